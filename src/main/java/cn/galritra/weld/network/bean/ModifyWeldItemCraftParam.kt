/*
 * Holds the editable welding craft parameters of one weld item, with a readable type label, a
 * debug string and an emptiness check. The companion converter builds an instance from a WeldItem
 * by copying fields into a default object. After that, callers can change the mutable fields and
 * test isEmpty on the result.
 */
package cn.galritra.weld.network.bean

data class ModifyWeldItemCraftParam(
    var procedureId: Int = 0,// 工序Id
    var id: Long = 0L,// WeldItemId
    var craftParamId: Long = 0L,// 焊接参数Id
    var thickness: Double = 0.0,// 板厚
    var type: Int = 0,// 焊接类型(平焊/立焊)
    var speed: Int = 0,// 焊接速度
    var current: Int = 0,// 焊接电流
    var voltage: Int = 0,// 焊接电压
    var enableSwing: Int = 0,// 是否启用摆动
    var shape: Int = 0,// 摆动形状
    var frequency: Double = 0.0,// 摆动频率Hz
    var amplitude: Double = 0.0,// 摆动幅度
    var leftStay: Int = 0,// 左停留
    var rightStay: Int = 0,// 右停留
    var offCurrent: Int = 0,// 收弧电流
    var offVoltage: Int = 0,// 收弧电压
    var burnBackTime: Double = 0.0,// 烧圴时间
    var burnBackAttenuation: Int = 0// 烧均衰减时间
) {
    /**
     * Type 0 maps to the flat label, and every other value, not only 1, maps to the vertical
     * label.
     */
    fun getTypeStr() = if (type == 0) "平焊" else "立焊"

    override fun toString(): String {
        return "WeldItem{" +
                "id=" + id +
                ", craftParamId=" + craftParamId +
                ", procedureId=" + procedureId +
                ", thickness=" + thickness + "', type=" + type +
                ", speed=" + speed +
                ", current=" + current +
                ", voltage=" + voltage +
                ", enableSwing=" + enableSwing +
                ", shape=" + shape +
                ", frequency=" + frequency +
                ", amplitude=" + amplitude +
                ", leftStay=" + leftStay +
                ", rightStay=" + rightStay +
                ", offCurrent=" + offCurrent +
                ", offVoltage=" + offVoltage +
                ", burnBackTime=" + burnBackTime +
                ", burnBackAttenuation=" + burnBackAttenuation +
                '}'
    }

    /**
     * Checks only procedureId through rightStay. The arc-off current and voltage and the two
     * burn-back fields are not compared, so an instance with only those set still reports true.
     */
    fun isEmpty() = (procedureId == 0 && id == 0L &&
            craftParamId == 0L && thickness == 0.0 &&
            type == 0 && speed == 0 &&
            current == 0 && voltage == 0 &&
            enableSwing == 0 && shape == 0 &&
            frequency == 0.0 && amplitude == 0.0 &&
            leftStay == 0 && rightStay == 0)

    companion object {
        // Copies field by field into a fresh default instance. procedureId is not taken from the
        // item and stays 0.
        fun WeldItemToModifyWeldItemCraftParam(it: WeldItem): ModifyWeldItemCraftParam {
            val param = ModifyWeldItemCraftParam()
            param.id = it.id
            param.craftParamId = it.craftParamId
            param.thickness = it.thickness
            param.type = it.type
            // A null speed, voltage or amplitude on the item falls back to zero, so these non-null
            // fields always get a value.
            param.speed = it.speed ?: 0
            param.current = it.current
            param.voltage = it.voltage ?: 0
            param.enableSwing = it.enableSwing
            param.shape = it.shape
            param.frequency = it.frequency
            param.amplitude = it.amplitude ?: 0.0
            param.leftStay = it.leftStay
            param.rightStay = it.rightStay
            param.offCurrent = it.offCurrent
            param.offVoltage = it.offVoltage
            param.burnBackTime = it.burnBackTime
            param.burnBackAttenuation = it.burnBackAttenuation
            return param
        }
    }
}
