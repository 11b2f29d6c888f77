/*
 * Bundles trajectory settings as a Lombok object with a builder, accessors, toString and
 * field-wise equals/hashCode: enveloping surfaces, payload-identification move axis, starting
 * joint position and joint limits.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import cn.galritra.aubo_sdk.aubo.enums.PayloadIdentifyMoveAxis;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString
@Builder
@EqualsAndHashCode
public class TrajConfig {
    /**
     * 包络面信息
     */
    private List<Enveloping> envelopings;
    /**
     * 关节负载辨识运动轴
     */
    private PayloadIdentifyMoveAxis move_axis;
    /**
     * 初始关节位置
     */
    private List<Double> init_joint;

    /**
     * Neither the builder nor the setters check these lists, so null or mismatched lengths pass
     * through.
     */
    private List<Double> upper_joint_bound;
    private List<Double> lower_joint_bound;
    private List<Double> max_velocity;
    private List<Double> max_acceleration;
}
