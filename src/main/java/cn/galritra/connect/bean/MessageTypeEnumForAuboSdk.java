/*
 * Counterpart of MessageTypeEnum with mostly different keys: ARC_STATUS holds
 * "standard_digital_output_bits" and CURRENT_TCP_POSE holds "actual_TCP_pose". It lacks the weld
 * voltage and current entries, adds analog input values and message, and keeps three
 * "robot."-prefixed keys unchanged.
 */
package cn.galritra.connect.bean;

public enum MessageTypeEnumForAuboSdk {
    TARGET_SPEED_FRACTION("target_speed_fraction"),
    MODETYPE("robot.modeType"),
    EXPAND_POSE_STATUS("robot.expandPoseStatus"),//起弧信息
    RETRACT_POSE_STATUS("robot.retractPoseStatus"),//收弧信息
    ARC_STATUS("standard_digital_output_bits"),
    CURRENT_JOINT_POSITIONS("actual_q"),
    CURRENT_TCP_POSE("actual_TCP_pose"),
    STANDARD_ANALOG_INPUT_VALUES("standard_analog_input_values"),//模拟信号的变量
    RUN_LINE_NUMBER_NOW("line_number"),
    ROBOT_STATUS_NOW("robot_mode"),//机器人动作模式
    SAFETY_MODE_TYPE_NOW("safety_mode"),
    MESSAGE("message"),
    RUN_STATUS_NOW("runtime_state");

    private String type;

    MessageTypeEnumForAuboSdk(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
