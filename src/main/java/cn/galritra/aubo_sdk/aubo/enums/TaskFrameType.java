/*
 * Force-control direction frame types: none, point, frame or motion based.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 力控方向性枚举类型
 */
public enum TaskFrameType {
    NONE,
    POINT_FORCE,
    FRAME_FORCE,
    MOTION_FORCE
}
