/*
 * Sets of joints that move during payload identification, as used by TrajConfig.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 负载辨识运动轴
 */
public enum PayloadIdentifyMoveAxis {
    Joint_2_6,
    Joint_3_6,
    Joint_4_6,
    Joint_4_5_6,
}
