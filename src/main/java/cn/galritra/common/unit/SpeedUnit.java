package cn.galritra.common.unit;

public enum SpeedUnit {
    KM_PER_HOUR {
        public float convert(float sourceDuration, SpeedUnit sourceUnit) {
            return sourceUnit.toKMPerHour(sourceDuration);
        }

        public float toKMPerHour(float d) { return d; }
        // Divides by 3.6, so 36 km/h gives 10 m/s.
        public float toMeterPerSecond(float d)    { return d / C1; }
    },
    METER_PER_SECOND{
        public float convert(float sourceDuration, SpeedUnit sourceUnit) {
            return sourceUnit.toMeterPerSecond(sourceDuration);
        }
        public float toKMPerHour(float d)    { return Util.xf(d, C1); }
        public float toMeterPerSecond(float d) { return d; }
    };

    static final float  C0 = 1;
    /**
     * 1 m/s equals 3.6 km/h, e.g. 10 m/s gives 36 km/h.
     */
    static final float  C1 = 3.6f;

    /**
     * Converts the given value in the given unit to this unit.
     *
     * @param sourceDuration the value
     * @param sourceUnit the unit of the value argument
     * @return the converted value in this unit
     */
    public float convert(float sourceDuration, SpeedUnit sourceUnit) {
        throw new AbstractMethodError();
    }

    public float toKMPerHour(float duration) {
        throw new AbstractMethodError();
    }
    public float toMeterPerSecond(float duration) {
        throw new AbstractMethodError();
    }


}
