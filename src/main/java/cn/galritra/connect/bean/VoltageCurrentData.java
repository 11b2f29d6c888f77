/*
 * Pairs a voltage reading with a current reading, both BigDecimal, in one serializable object.
 */
package cn.galritra.connect.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class VoltageCurrentData implements Serializable {
    public BigDecimal voltage;
    public BigDecimal current;
    public VoltageCurrentData(BigDecimal voltage, BigDecimal current) {
        this.voltage = voltage;
        this.current = current;
    }
}
