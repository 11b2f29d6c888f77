/*
 * Binds a listener to a captured response typed ApiResponse<Void>, which invoke delivers to it.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

class WeldPauseCallback(
    private val callback: (ApiResponse<Void>) -> Unit,
    private val apiResponse: ApiResponse<Void>
) {

    operator fun invoke() = callback(apiResponse)
}
