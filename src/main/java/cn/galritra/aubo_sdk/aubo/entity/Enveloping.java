/*
 * Pairs an EnvelopingShape with a list of Double arguments and a path string, built and read
 * through Lombok-generated methods.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import cn.galritra.aubo_sdk.aubo.enums.EnvelopingShape;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class Enveloping {
    private EnvelopingShape shape;
    private List<Double> ep_args;
    private String stl_path;
}
