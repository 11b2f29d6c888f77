/*
 * Applies each polled welding state to the view model and to the global welding flag. A STOPPED
 * state clears the flag and resets the current weld item. Any other state makes the weld at
 * realPosition current and sets the flag. The new state is stored last, so the change check
 * compares against the previous poll. A failed response only logs and leaves every state
 * untouched.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceManager
import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.models.WeldingState
import cn.galritra.weld.network.bean.WeldItem

internal class LoopWeldingStateResponseHandler(
    private val model: WeldProcessViewModel,
) : (ApiResponse<String>) -> Unit {

    override fun invoke(it: ApiResponse<String>) {
        if (it.isSuccess) {
            val weldingState = it.data
            if (model.weldingState != weldingState) {
                Logger.i("loopWeldingState welding_state changed, state: $weldingState")
            }
            if (WeldingState.STOPPED.value == weldingState) {
                // 更新焊接状态，未焊接
                DeviceManager.setIsWelding(false)
                // 重置焊接信息
                model.weldScheduleInfoState = model.weldScheduleInfoState
                    .copy(currentItem = WeldItem())
            } else {
                // When realPosition is outside weldList, for example -1 or exactly size, neither
                // the current item nor the flag changes.
                if (model.realPosition >= 0 && model.realPosition < model.weldProcessState.weldList.size) {
                    // 更新当前焊缝进度
                    val weldItem: WeldItem = model.weldProcessState.weldList[model.realPosition]
                    model.weldScheduleInfoState = model.weldScheduleInfoState
                        .copy(currentItem = weldItem)
                    // 更新焊接状态，焊接中
                    DeviceManager.setIsWelding(true)
                }
            }
            // Null data is stored as an empty string.
            model.weldingState = weldingState ?: ""
        } else {
            Logger.e(WeldProcessViewModel.TAG, "loopWeldingState, weldProcessProvider.getWeldingState failed", it.error)
        }
    }

}
