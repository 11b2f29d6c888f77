/*
 * Safety modes, from Undefined and Normal through reduced, recovery, violation, stop and fault
 * states.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 安全模式
 */
public enum SafetyModeType {
    Undefined,
    Normal,
    ReducedMode,
    Recovery,
    Violation,
    ProtectiveStop,
    SafeguardStop,
    SystemEmergencyStop,
    RobotEmergencyStop,
    Fault
}
