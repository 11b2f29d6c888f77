/*
 * Stateless handler for a pause-welding response. It toasts success, or on failure a prefix plus
 * message_cn, falling back to message when message_cn is null or empty.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

internal object WeldPauseResultHandler : (ApiResponse<Void>) -> Unit {
    override fun invoke(response: ApiResponse<Void>) {
        if (response.isSuccess) {
            ToastUtil.showToast("暂停焊接成功")
        } else {
            ToastUtil.showToast(
                if (response.message_cn.isNullOrEmpty()) {
                    "暂停焊接失败，" + response.message
                } else {
                    "暂停焊接失败，" + response.message_cn
                },
            )
        }
    }
}
