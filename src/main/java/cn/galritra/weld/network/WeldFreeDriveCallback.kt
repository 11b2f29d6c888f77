/*
 * Binds a listener to a captured Boolean response, and invoke hands it over unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

class WeldFreeDriveCallback(
    private val callback: (ApiResponse<Boolean>) -> Unit,
    private val apiResponse: ApiResponse<Boolean>
) {

    operator fun invoke() = callback(apiResponse)
}
