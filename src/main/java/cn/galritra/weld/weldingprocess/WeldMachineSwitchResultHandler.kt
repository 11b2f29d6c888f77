/*
 * Shows a toast only when turning the welding machine on or off fails, taking the action word from
 * status.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

internal class WeldMachineSwitchResultHandler(
    private val status: Boolean,
) : (ApiResponse<Void>) -> Unit {
    override fun invoke(response: ApiResponse<Void>) {
        if (!response.isSuccess) {
            // message_cn is preferred, and message is used when it is null or empty.
            ToastUtil.showToast(
                if (response.message_cn.isNullOrEmpty()) {
                    "${if (status) "开启" else "关闭"}焊机失败," + response.message
                } else {
                    "${if (status) "开启" else "关闭"}焊机失败," + response.message_cn
                },
            )
        }
    }
}
