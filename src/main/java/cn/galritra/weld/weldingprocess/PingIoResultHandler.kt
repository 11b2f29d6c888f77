/*
 * Callback for an ioPing response: it stays silent on success and, on failure, logs an error
 * tagged with the caller's methodName.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger
import cn.galritra.network.entity.ApiResponse

internal class PingIoResultHandler(
    private val methodName: String,
) : (ApiResponse<String>) -> Unit {
    override fun invoke(response: ApiResponse<String>) {
        if (!response.isSuccess) {
            Logger.e(WeldProcessViewModel.TAG, methodName + ", weldProcessProvider.ioPing failed")
        }
    }
}
