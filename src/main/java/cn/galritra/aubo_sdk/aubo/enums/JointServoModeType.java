/*
 * Joint servo motion modes, from Unknown and Open through Torque.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 关节伺服运动模式
 */
public enum JointServoModeType {
    Unknown,
    Open,
    Current,
    Velocity,
    Position,
    Torque
}
