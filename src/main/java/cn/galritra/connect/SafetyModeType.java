/*
 * Safety modes of the robot, from normal, reduced and recovery modes through violation, protective
 * and safeguard stops to emergency stops and faults. Each string value equals its constant's name,
 * so getValue() matches name().
 */
package cn.galritra.connect;

public enum SafetyModeType {
    Undefined("Undefined"),         // 未定义
    Normal("Normal"),               // 机器人运行状态正常
    ReducedMode("ReducedMode"),     // 机器人现在处于简化模式
    Recovery("Recovery"),           // 机器人现在处于恢复模式
    Violation("Violation"),         // 机器人现在处于违规模式
    ProtectiveStop("ProtectiveStop"), // 机器人现在处于保护停止状态
    SafeguardStop("SafeguardStop"),   // 机器人现在处于安全停止状态。先去解除安全信号，然后将机器人下电再上电以解除安全停止。
    SystemEmergencyStop("SystemEmergencyStop"), // 机器人现在处于系统急停状态，短接急停按钮引脚以解除急停
    RobotEmergencyStop("RobotEmergencyStop"),   // 机器人现在处于机器人急停状态，松开急停按钮以解除急停
    Fault("Fault");                    // 机器人现在发生故障

    private final String value;

    SafetyModeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
