/*
 * Handles the weld-start response: success shows a toast and calls weldProcedureStepNo on the view
 * model; failure toasts message_cn, or message when message_cn is null or empty.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

class WeldStartResultCallback (
    private val viewModel : WeldProcessViewModel
) : (ApiResponse<String>) -> Unit  {
    override fun invoke(it : ApiResponse<String>) {
        if (it.isSuccess) {
            ToastUtil.showToast("启动焊接成功")
            viewModel.weldProcedureStepNo()
        } else {
            if (it.message_cn.isNullOrEmpty()) {
                ToastUtil.showToast("启动焊接失败，${it.message}")
            } else {
                ToastUtil.showToast("启动焊接失败，${it.message_cn}")
            }
        }
    }
}
