/*
 * Turns the response of a stop request into a toast, and can be passed wherever a function from
 * ApiResponse<Void> to Unit is expected.
 */
package cn.galritra.weld.ui

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

internal object StopWeldCallback : (ApiResponse<Void>) -> Unit {
    override fun invoke(it: ApiResponse<Void>) {
        if (it.isSuccess) {
            ToastUtil.showToast("停止成功")
        } else {
            // A null or empty Chinese message falls back to the generic message after a fixed
            // failure prefix.
            if (it.message_cn.isNullOrEmpty()) {
                ToastUtil.showToast("停止失败，${it.message}")
            } else {
                ToastUtil.showToast(it.message_cn)
            }

        }
    }

}
