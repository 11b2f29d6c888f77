/*
 * Lists robot status message kinds, each holding a key string beginning with "robot." that getType
 * returns. Constant names differ in form from their keys, for example RUN_LINE_NUMBER_NOW holds
 * "robot.runLineNumberNow", so matching by key must go through getType rather than name().
 */
package cn.galritra.connect.bean;

public enum MessageTypeEnum {
    TARGET_SPEED_FRACTION("robot.target_speed_fraction"),
    MODETYPE("robot.modeType"),
    EXPAND_POSE_STATUS("robot.expandPoseStatus"),//起弧信息
    RETRACT_POSE_STATUS("robot.retractPoseStatus"),//收弧信息
    ARC_STATUS("robot.arcStatus"),
    CURRENT_JOINT_POSITIONS("robot.currentJointPositions"),
    CURRENT_TCP_POSE("robot.currentTcpPose"),
    WELD_VOLTAGE("robot.weld_voltage"),
    WELD_CURRENT("robot.weld_current"),
    RUN_LINE_NUMBER_NOW("robot.runLineNumberNow"),
    ROBOT_STATUS_NOW("robot.robotStatusNow"),
    SAFETY_MODE_TYPE_NOW("robot.safetyModeTypeNow"),
    RUN_STATUS_NOW("robot.runStatusNow");

    private String type;

    MessageTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
