/*
 * Actions a safety input can be assigned: none, emergency or safeguard stop and reset,
 * hand-guiding, reduced mode.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Safety inputAction
 */
public enum SafetyInputAction {
    Unassigned,
    EmergencyStop,
    SafeguardStop,
    SafeguardReset,
    ThreePositionSwitch,
    OperationalMode,
    HandGuide,
    ReducedMode,
    AutomaticModeSafeguardStop,
    AutomaticModeSafeguardReset
}
