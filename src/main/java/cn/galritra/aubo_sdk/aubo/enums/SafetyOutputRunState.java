/*
 * Conditions a safety output can reflect: emergency stop, motion, reduced mode, safe home.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Safety output run state
 */
public enum SafetyOutputRunState {
    Unassigned,
    SystemEmergencyStop,
    NotSystemEmergencyStop,
    RobotMoving,
    RobotNotMoving,
    ReducedMode,
    NotReducedMode,
    SafeHome,
    RobotNotStopping
}
