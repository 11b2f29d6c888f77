package cn.galritra.weld.statusbar.battery;

/**
 * 电池信息变化接口
 */
public interface BatteryChangeListener {
    /**
     * 设备电量信息变化回调
     *
     * @param batteryLevel 电量值
     * @param isCharging   是否是充电状态,true 表示在充电
     */
    void onBatteryChanged(float batteryLevel, boolean isCharging);
}
