/*
 * Shows a toast when starting or stopping wire retraction fails; status true selects the start
 * wording, false the stop wording.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

internal class DrawingResponseHandler(
    private val status: Boolean,
) : (ApiResponse<Void>) -> Unit {
    override fun invoke(it: ApiResponse<Void>) {
        if (!it.isSuccess) {
            // Uses message_cn unless it is null or empty, then message.
            ToastUtil.showToast(if (it.message_cn.isNullOrEmpty()) "${if (status) "开始" else "停止"}退丝失败,${it.message}" else "${if (status) "开始" else "停止"}退丝失败,${it.message_cn}")
        }
    }
}
