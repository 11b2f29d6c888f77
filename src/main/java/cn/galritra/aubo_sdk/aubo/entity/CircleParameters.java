/*
 * Holds two pose lists, several Double settings and an Integer loop count, built through the
 * Lombok builder and read through generated getters and setters.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class CircleParameters {
    private List<Double> pose_via;
    private List<Double> pose_to;
    private Double a;
    private Double v;
    private Double blend_radius;
    private Double duration;
    private Double helix;
    private Double spiral;
    private Double direction;
    private Integer loop_times;
}
