/*
 * Stateless singleton for single-step simulation responses that only shows toasts: one for
 * success, a drag-teaching-in-progress notice when the code equals "9012", or a generic failure.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

/**
 * 单步模拟回调
 */
object WeldSingleSimulationCallback : (ApiResponse<Void>) -> Unit  {
    override fun invoke(it: ApiResponse<Void>) {
        if (it.isSuccess) {
            ToastUtil.showToast("快速模拟成功")
        } else {
            if (it.code.equals("9012")) {
                ToastUtil.showToast("正在拖动示教，无法执行")
            } else {
                ToastUtil.showToast("快速模拟失败")
            }
        }
    }
}
