/*
 * Robot control modes, from position and speed through force and collision.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 控制模式
 */
public enum RobotControlModeType {
    Unknown,
    Position,
    Speed,
    Servo,
    Freedrive,
    Force,
    Torque,
    Collision
}
