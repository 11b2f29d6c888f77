/*
 * Describes one subscribable data topic and supplies a fixed catalogue of them keyed by name.
 * getTopicPool builds that catalogue afresh on each call, pairing every name with a numeric id and
 * a needPrefix flag. A caller can therefore turn a name, such as one listed in
 * RtdeRecipe.segments, into its id with a single map lookup. The class holds no shared or static
 * state.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import com.google.common.collect.Maps;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.util.Map;

/**
 * @description topic订阅的内容
 **/
@Data
@Builder
@ToString
public class RtdeTopic {
    /**
     * Same string as the map key under which getTopicPool stores the entry.
     */
    private String topicName;
    /**
     * Numeric id, unique across the 29 catalogue entries, which span 0 to 501 with gaps.
     */
    private Integer topicId;
    /**
     * Never set by getTopicPool, so it is null in every catalogue entry.
     */
    private Object dataType;
    /**
     * Boxed, so a topic built without it yields null rather than false.
     */
    private Boolean needPrefix;

    /**
     * Returns a new mutable HashMap on each call, so changes made by one caller never reach
     * another; looking up a name that is not in the catalogue returns null from get.
     */
    public static Map<String, RtdeTopic> getTopicPool() {
        // HashMap keeps no insertion order, so iterating the result does not follow the order of
        // the put calls below.
        Map<String, RtdeTopic> rtdeTopics = Maps.newHashMap();
        // Key and topicName must stay identical; a second put with the same key would silently
        // replace the earlier entry.
        rtdeTopics.put("message", RtdeTopic.builder().topicName("message").topicId(0).needPrefix(true).build());
        // needPrefix is false only here and for runtime_state (102), modbus_signals (500) and
        // modbus_signals_errors (501); every other entry sets it true.
        rtdeTopics.put("line_number", RtdeTopic.builder().topicName("line_number").topicId(101).needPrefix(false).build());
        rtdeTopics.put("runtime_state", RtdeTopic.builder().topicName("runtime_state").topicId(102).needPrefix(false).build());
        rtdeTopics.put("robot_mode", RtdeTopic.builder().topicName("robot_mode").topicId(14).needPrefix(true).build());
        rtdeTopics.put("safety_mode", RtdeTopic.builder().topicName("safety_mode").topicId(15).needPrefix(true).build());
        rtdeTopics.put("actual_q", RtdeTopic.builder().topicName("actual_q").topicId(6).needPrefix(true).build());
        rtdeTopics.put("actual_TCP_pose", RtdeTopic.builder().topicName("actual_TCP_pose").topicId(21).needPrefix(true).build());
        rtdeTopics.put("actual_current", RtdeTopic.builder().topicName("actual_current").topicId(8).needPrefix(true).build());
        rtdeTopics.put("joint_temperatures", RtdeTopic.builder().topicName("joint_temperatures").topicId(10).needPrefix(true).build());
        rtdeTopics.put("joint_mode", RtdeTopic.builder().topicName("joint_mode").topicId(12).needPrefix(true).build());
        rtdeTopics.put("actual_main_voltage", RtdeTopic.builder().topicName("actual_main_voltage").topicId(31).needPrefix(true).build());
        rtdeTopics.put("actual_robot_voltage", RtdeTopic.builder().topicName("actual_robot_voltage").topicId(32).needPrefix(true).build());
        rtdeTopics.put("standard_digital_input_bits", RtdeTopic.builder().topicName("standard_digital_input_bits").topicId(43).needPrefix(true).build());
        rtdeTopics.put("tool_digital_input_bits", RtdeTopic.builder().topicName("tool_digital_input_bits").topicId(44).needPrefix(true).build());
        rtdeTopics.put("configurable_digital_input_bits", RtdeTopic.builder().topicName("configurable_digital_input_bits").topicId(45).needPrefix(true).build());
        rtdeTopics.put("link_digital_input_bits", RtdeTopic.builder().topicName("link_digital_input_bits").topicId(47).needPrefix(true).build());
        rtdeTopics.put("standard_digital_output_bits", RtdeTopic.builder().topicName("standard_digital_output_bits").topicId(48).needPrefix(true).build());
        rtdeTopics.put("tool_digital_output_bits", RtdeTopic.builder().topicName("tool_digital_output_bits").topicId(49).needPrefix(true).build());
        rtdeTopics.put("configurable_digital_output_bits", RtdeTopic.builder().topicName("configurable_digital_output_bits").topicId(50).needPrefix(true).build());
        rtdeTopics.put("link_digital_output_bits", RtdeTopic.builder().topicName("link_digital_output_bits").topicId(52).needPrefix(true).build());
        rtdeTopics.put("standard_analog_input_values", RtdeTopic.builder().topicName("standard_analog_input_values").topicId(53).needPrefix(true).build());
        rtdeTopics.put("tool_analog_input_values", RtdeTopic.builder().topicName("tool_analog_input_values").topicId(54).needPrefix(true).build());
        rtdeTopics.put("standard_analog_output_values", RtdeTopic.builder().topicName("standard_analog_output_values").topicId(55).needPrefix(true).build());
        rtdeTopics.put("tool_analog_output_values", RtdeTopic.builder().topicName("tool_analog_output_values").topicId(56).needPrefix(true).build());
        rtdeTopics.put("modbus_signals", RtdeTopic.builder().topicName("modbus_signals").topicId(500).needPrefix(false).build());
        rtdeTopics.put("modbus_signals_errors", RtdeTopic.builder().topicName("modbus_signals_errors").topicId(501).needPrefix(false).build());
        rtdeTopics.put("target_speed_fraction", RtdeTopic.builder().topicName("target_speed_fraction").topicId(20).needPrefix(true).build());
        rtdeTopics.put("actual_TCP_speed", RtdeTopic.builder().topicName("actual_TCP_speed").topicId(22).needPrefix(true).build());
        rtdeTopics.put("actual_joint_voltage", RtdeTopic.builder().topicName("actual_joint_voltage").topicId(11).needPrefix(true).build());
        return rtdeTopics;
    }

}
