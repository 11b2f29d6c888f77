/*
 * Binds a listener to a captured integer-list response, and invoke hands that response to the
 * listener.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

class WeldCraftThicknessCallback(
    private val callback: (ApiResponse<List<Int>>) -> Unit,
    private val apiResponse: ApiResponse<List<Int>>
) {

    operator fun invoke() = callback(apiResponse)
}
