/*
 * View model that keeps one first-show flag per extinguish-arc tab. The flags start true and are
 * all set back to true whenever a different extinguish configuration is passed in.
 */
package cn.galritra.weld.processmanagement

import cn.galritra.weld.ui.BaseViewModel

class SetProcessDialogViewModel :
    BaseViewModel() {
    val TAG = "SetProcessDialogViewModel"

    var firstShowExtinguishArcCurrent = true
    var firstShowExtinguishArcVoltage = true
    var firstShowExtinguishArcTime = true
    var firstShowBurnBackAttenuation = true

    private var extinguishConfig = 0

    fun resetExtinguishArcTabStatus(extinguishConfig: Int) {
        // An unchanged configuration returns early, so flags already cleared stay cleared. With
        // the stored value starting at 0, a first call with 0 changes nothing, while a call with 1
        // resets all four flags.
        if (this.extinguishConfig == extinguishConfig) {
            return
        }
        this.extinguishConfig = extinguishConfig
        firstShowExtinguishArcCurrent = true
        firstShowExtinguishArcVoltage = true
        firstShowExtinguishArcTime = true
        firstShowBurnBackAttenuation = true
    }


    // 熄弧配置的 当前选项卡 及取值范围
    companion object {
        // 熄弧参数配置
        const val EXTINGUISH_CONFIG_SET_CURRENT_AND_VOLTAGE = 0
        const val EXTINGUISH_CONFIG_SET_BURNBACK_ATTENUATION = 1
    }
}
