/*
 * Robot modes, from no controller through booting and power states to running, error and firmware
 * update. Each constant's string value equals its own name, so getValue() and name() return the
 * same text.
 */
package cn.galritra.connect;

public enum RobotModeType {
    NoController("NoController"), // 无控制器状态
    Disconnected("Disconnected"), // 机器人与控制器断开连接
    ConfirmSafety("ConfirmSafety"), // 使用配置文件中配置的参数来确认安全防护
    Booting("Booting"), // 控制器引导启动
    PowerOff("PowerOff"), // 机器人关闭电源
    PowerOn("PowerOn"), // 机器人开机
    Idle("Idle"), // 系统空闲
    BrakeReleasing("BrakeReleasing"), // 机器人正在释放抱闸
    BackDrive("BackDrive"), // 拖动机器人
    Running("Running"), // 机器人正在运行
    Maintaince("Maintaince"),
    Error("Error"),
    UpdatingFirmware("UpdatingFirmware"); // 更新控制器的固件
    private String value;

    RobotModeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
