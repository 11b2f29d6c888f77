/*
 * Carries the settings of one data subscription request, shaped like the JSON in the class
 * comment, with Lombok supplying accessors, a builder and toString.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.util.List;

/**
 * @description
 * 传入数据
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;{
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"to_server": true,
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"chanel": 1,
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"frequency": 10, // 推送数据的频率
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"trigger": 0,
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"segments": [
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"actual_q",
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"actual_current",
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"robot_mode",
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"safety_mode",
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;"runtime_state"
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;]
 * <br>&emsp;&emsp;&emsp;&emsp;&emsp;}
 **/
@Data
@Builder
@ToString
public class RtdeRecipe {
    /**
     * A primitive, so it is false when the builder is not given a value.
     */
    private boolean to_server;
    /**
     * Spelled as the key in the example; renaming it would change the accessor names Lombok
     * generates.
     */
    private int chanel;
    /**
     * Declared double although the example passes the whole number 10.
     */
    private double frequency;
    private int trigger;
    /**
     * Each name in the example is also a key in the map built by RtdeTopic.getTopicPool.
     */
    private List<String> segments;
}
