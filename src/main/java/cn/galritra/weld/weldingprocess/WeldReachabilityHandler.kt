/*
 * Handles a reachability response whose data is a list of error-code strings. The success flag
 * goes first to onFinishCheckReachability. On success, a non-empty list goes to
 * onSingularityAppears and then to model.updateErrorList, while a null or empty list calls
 * onNoSingularityAppears. On failure, it toasts a timeout notice or the server message.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse
import java.net.SocketTimeoutException

internal class WeldReachabilityHandler(
    private val onFinishCheckReachability: (Boolean) -> Unit,
    private val onSingularityAppears: (List<String>) -> Unit,
    private val model: WeldProcessViewModel,
    private val onNoSingularityAppears: () -> Unit,
) : (ApiResponse<List<String>>) -> Unit {
    override fun invoke(response: ApiResponse<List<String>>) {
        val handResult = response.isSuccess
        // This runs before any branch, so the caller learns the check finished on every path.
        onFinishCheckReachability.invoke(handResult)
        if (handResult) {
            val errorList = response.data
            if (!errorList.isNullOrEmpty()) {
                onSingularityAppears.invoke(errorList)
                model.updateErrorList(errorList)
            } else {
                // 故障列表为0
                onNoSingularityAppears.invoke()
            }
        } else {
            // message_cn is preferred, and message is used when it is null or empty.
            val errorMessage =
                if (response.message_cn.isNullOrEmpty()) {
                    response.message
                } else {
                    response.message_cn
                }
            // Only a timeout is logged, and it gets a fixed toast in place of the server message.
            if (response.error is SocketTimeoutException) {
                Logger.e(WeldProcessViewModel.TAG, "weldReachability, SocketTimeoutException")
                ToastUtil.showToast("此程序运行不了，焊点可达接口访问超时")
            } else {
                ToastUtil.showToast("焊点可达接口访问失败，$errorMessage")
            }
        }
    }
}
