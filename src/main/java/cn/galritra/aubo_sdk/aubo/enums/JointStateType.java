/*
 * States a joint can be in, from Poweroff through Bootload.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 关节状态
 */
public enum JointStateType {
    Poweroff,
    Idle,
    Fault,
    Running,
    Bootload
}
