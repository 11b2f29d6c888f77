/*
 * States a standard output can reflect: stop level, running, paused, at home, hand-guiding,
 * power-on, emergency stops.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Standard output run state
 */
public enum StandardOutputRunState {
    None,
    StopLow,
    StopHigh,
    RunningHigh,
    PausedHigh,
    AtHome,
    Handguiding,
    PowerOn,
    RobotEmergencyStop,
    SystemEmergencyStop
}
