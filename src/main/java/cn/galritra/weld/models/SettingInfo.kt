/*
 * Holds one weld setting for a welder host: timings, speed percentage, control mode, control and
 * feedback current/voltage ranges with defaults, mounting, arc monitoring and wire-reel poses.
 */
package cn.galritra.weld.models

data class SettingInfo(
    var id: Comparable<*>,

    val name: String, // 焊接设置名称
    val host: String, // 焊机主机

    val stayTime: Float, // 停留时间
    val pauseBack: Float, // 回弹
    val speedFraction: Int = 0, // 焊接速度百分比
    val controlMode: Int = 1, // 控制模式
    var controlCurrentRange: Int = 550, // 控制电流范围
    var controlVoltageRange: Int = 50, // 控制电压范围
    var feedbackCurrentRange: Int = 1000, // 反馈电流范围
    var feedbackVoltageRange: Int = 100, // 反馈电压范围

    val mounting: Int = 0, // 安装方向

    val arcDetectionStatus: Int, // 起弧失败监测
    var expandPose: List<Double> = listOf(), // 焊丝盘松开状态位姿
    var retractPose: List<Double> = listOf(), // 焊丝盘收紧状态位姿

    val updateTime: String, // 更新时间
    val arcsVersion: String // 焊接协议版本
) {
    /**
     * Turns the numeric mounting code into display text through MountingDirection.
     */
    fun getMountingStateStr(): String {
        return MountingDirection.getMountingStateStr(mounting)
    }

    /**
     * Support depends only on the protocol version string, checked by an extension function on
     * String.
     */
    fun supportMountingDirection(): Boolean {
        return arcsVersion.supportMountingDirection()
    }
}
