/*
 * Groups three lists of Double values, created through the Lombok builder with generated getters
 * and setters.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class PayloadCalibData {
    private List<Double> q;
    private List<Double> qd;
    private List<Double> current;
}
