/*
 * Wraps a caller's add-weld callback so failures are also logged and shown as a toast; the
 * callback always runs first, whatever the outcome.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.ContainerUtil

internal class AddWeldResponseHandler(
    private val callback: (ApiResponse<Void>) -> Unit,
) : (ApiResponse<Void>) -> Unit {
    override fun invoke(it: ApiResponse<Void>) {
        callback(it)
        if (!it.isSuccess) {
            Logger.d(WeldProcessViewModel.TAG, "addWeld，添加失败，reponse：$it")
            // The toast prefers message_cn and falls back to message when ContainerUtil reports
            // message_cn empty.
            if (ContainerUtil.isEmpty(it.message_cn)) {
                ToastUtil.showToast("添加失败，${it.message}")
            } else {
                ToastUtil.showToast("添加失败，${it.message_cn}")
            }
        }
    }
}
