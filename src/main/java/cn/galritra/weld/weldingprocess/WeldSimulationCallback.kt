/*
 * Handles the quick-simulation response: success shows a toast and calls weldProcedureStepNo on
 * the view model; failure toasts message_cn, or message when message_cn is null or empty.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

/**
 * 快速模拟回调
 */
class WeldSimulationCallback (
    private val viewModel : WeldProcessViewModel
) : (ApiResponse<Any>) -> Unit {
    override fun invoke(it : ApiResponse<Any>) {
        if (it.isSuccess) {
            ToastUtil.showToast("快速模拟成功")
            viewModel.weldProcedureStepNo()
        } else {
            if(it.message_cn.isNullOrEmpty()) {
                ToastUtil.showToast("快速模拟失败，${it.message}")
            } else {
                ToastUtil.showToast("快速模拟失败，${it.message_cn}")
            }
        }
    }
}
