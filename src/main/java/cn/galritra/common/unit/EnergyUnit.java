package cn.galritra.common.unit;

/**
 * Every constant overrides each method; the base versions throw AbstractMethodError only for a
 * constant that lacks one. convert asks the source unit for this unit, e.g. KJ.convert(10, KCAL)
 * gives 41.858516.
 */
public enum EnergyUnit {
    KCAL {
        public float convert(float sourceDuration, EnergyUnit sourceUnit) {
            return sourceUnit.toKcal(sourceDuration);
        }

        public float toKcal(float d) { return d; }
        public float toKJ(float d) {  return Util.xf(d, 4.1858516f); }
    },
    KJ{
        public float convert(float sourceDuration, EnergyUnit sourceUnit) {
            return sourceUnit.toKJ(sourceDuration);
        }
        public float toKcal(float d)    { return d / 4.1858516f; }
        public float toKJ(float d) { return d; }
    };

    static final float  C0 = 1;
    static final float  C1 = 0.2389f;

    /**
     * Converts the given value in the given unit to this unit.
     *
     * @param sourceDuration the value
     * @param sourceUnit the unit of the value argument
     * @return the converted value in this unit
     */
    public float convert(float sourceDuration, EnergyUnit sourceUnit) {
        throw new AbstractMethodError();
    }

    public float toKcal(float duration) {
        throw new AbstractMethodError();
    }
    public float toKJ(float duration) {
        throw new AbstractMethodError();
    }


}
