/*
 * Holds a Double mass, two Double lists and an Integer error code, built and read via
 * Lombok-generated methods.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class PayloadCalibResult {
    private Double mass;
    private List<Double> com;
    private List<Double> inertia;
    private Integer error_code;
}
