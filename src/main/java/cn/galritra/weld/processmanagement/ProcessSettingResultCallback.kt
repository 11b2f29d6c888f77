package cn.galritra.weld.processmanagement

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

internal class ProcessSettingResultCallback(
    private val processManagementViewModel: ProcessManagementViewModel
) : (ApiResponse<Void?>) -> Unit {
    override fun invoke(apiResponse: ApiResponse<Void?>) {
        // Both the success flag and a code of "200" are required; anything else counts as failure.
        if (apiResponse.isSuccess && apiResponse.code == "200") {
            ToastUtil.showToast("设置成功")
            processManagementViewModel.refreshCraftList()
        } else {
            ToastUtil.showToast("设置失败")
        }
    }
}
