/*
 * Converts lengths among centimeters, meters and kilometers as floats. target.convert(value,
 * source) calls the source constant's to-method for the target, e.g. METER.convert(250,
 * CENTIMETER) calls CENTIMETER.toMeter(250) and returns 2.5. Each constant overrides every method,
 * and the base versions throw AbstractMethodError.
 */
package cn.galritra.common.unit;

public enum LengthUnit {
    CENTIMETER {
        public float convert(float sourceDuration, LengthUnit sourceUnit) {
            return sourceUnit.toCentimeter(sourceDuration);
        }

        public float toCentimeter(float d) { return d; }
        public float toMeter(float d)    { return d / C1; }
        public float toKilometer(float d)   { return d / C2; }
    },
    METER{
        public float convert(float sourceDuration, LengthUnit sourceUnit) {
            return sourceUnit.toMeter(sourceDuration);
        }
        // Multiplications go through Util.xf, which returns Float.MAX_VALUE when the product would
        // exceed it; the divisions need no such guard.
        public float toCentimeter(float d)    { return Util.xf(d, C1); }
        public float toMeter(float d) { return d; }
        public float toKilometer(float d)   { return d / 1000; }
    },
    KILOMETER{
        public float convert(float sourceDuration, LengthUnit sourceUnit) {
            return sourceUnit.toKilometer(sourceDuration);
        }
        public float toCentimeter(float d)    { return Util.xf(d, C2); }
        public float toMeter(float d)   { return Util.xf(d, 1000); }
        public float toKilometer(float d)   { return d; }
    };

    static final float  C0 = 1;
    static final float  C1 = 100;
    /**
     * C1 is centimeters per meter and C2 is centimeters per kilometer, 100000.
     */
    static final float  C2 = C1 * 1000;

    /**
     * Converts the given value in the given unit to this unit.
     *
     * @param sourceDuration the value
     * @param sourceUnit the unit of the value argument
     * @return the converted value in this unit
     */
    public float convert(float sourceDuration, LengthUnit sourceUnit) {
        throw new AbstractMethodError();
    }

    public float toCentimeter(float duration) {
        throw new AbstractMethodError();
    }
    public float toMeter(float duration) {
        throw new AbstractMethodError();
    }
    public float toKilometer(float duration) {
        throw new AbstractMethodError();
    }


}
