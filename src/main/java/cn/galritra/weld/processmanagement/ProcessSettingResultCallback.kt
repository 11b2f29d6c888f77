package cn.galritra.weld.processmanagement

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

internal class ProcessSettingResultCallback(
    private val processManagementViewModel: ProcessManagementViewModel
) : (ApiResponse<Void?>) -> Unit {
    override fun invoke(apiResponse: ApiResponse<Void?>) {
        // The success flag alone decides; the controller's success code is the one ApiResponse checks.
        if (apiResponse.isSuccess) {
            ToastUtil.showToast("设置成功")
            processManagementViewModel.refreshCraftList()
        } else {
            ToastUtil.showToast("设置失败")
        }
    }
}
