/*
 * Converts weights among grams, kilograms, tons, liang, jin and pounds. target.convert(value,
 * source) calls the source constant's to-method for the target, so each constant implements all
 * six to-methods; the base versions throw AbstractMethodError. Most factors are ratios of the gram
 * constants below. Conversions to or from pounds use literal factors, except the two gram ones.
 */
package cn.galritra.common.unit;

public enum WeightUnit {

    GRAM {
        public float convert(float sourceDuration, WeightUnit sourceUnit) {
            return sourceUnit.toGram(sourceDuration);
        }

        public float toGram(float d) { return d; }
        public float toKilogram(float d)    { return d / C1; }
        public float toTon(float d)   { return d / C2; }
        public float toLiang(float d)   { return d / C3; }
        public float toJin(float d)   { return d / C4; }
        public float toPound(float d)   { return d / C5; }
    },
    KILOGRAM{
        public float convert(float sourceDuration, WeightUnit sourceUnit) {
            return sourceUnit.toKilogram(sourceDuration);
        }
        public float toGram(float d)    { return Util.xf(d, C1); }
        public float toKilogram(float d) { return d; }
        public float toTon(float d)   { return d / C1; }
        // The factor is 1000/50 = 20, so 1 kg gives 20 liang. The multiply goes through Util.xf,
        // which clamps a product too large for a float to Float.MAX_VALUE.
        public float toLiang(float d)   { return Util.xf(d, C1/C3); }
        // Dividing by 500/1000 = 0.5 doubles the value: 3 kg gives 6 jin.
        public float toJin(float d)   { return d / (C4/C1); }
        public float toPound(float d)   { return Util.xf(d, 2.2046225f); }
    },
    TON{
        public float convert(float sourceDuration, WeightUnit sourceUnit) {
            return sourceUnit.toTon(sourceDuration);
        }
        public float toGram(float d)    { return Util.xf(d, C2); }
        public float toKilogram(float d) { return Util.xf(d, C1); }
        public float toTon(float d)   { return d; }
        // Dividing by 50/1000000 multiplies by 20000, the number of liang in one ton.
        public float toLiang(float d)   { return d / (C3/C2); }
        public float toJin(float d)   { return d / (C4/C2); }
        public float toPound(float d)   { return d / 0.00045359237f; }
    },
    LIANG{
        public float convert(float sourceDuration, WeightUnit sourceUnit) {
            return sourceUnit.toLiang(sourceDuration);
        }
        public float toGram(float d)    { return Util.xf(d, C3); }
        // Dividing by 1000/50 = 20, so 40 liang gives 2 kg.
        public float toKilogram(float d)   { return d / (C1/C3); }
        public float toTon(float d)   { return d / (C2/C3); }
        public float toLiang(float d)   { return d; }
        public float toJin(float d)   { return d / (C4/C3); }
        public float toPound(float d)   { return d / 9.071848f; }
    },
    JIN{
        public float convert(float sourceDuration, WeightUnit sourceUnit) {
            return sourceUnit.toJin(sourceDuration);
        }
        public float toGram(float d)    { return Util.xf(d, C4); }
        public float toKilogram(float d)   { return d / (C1/C4); }
        public float toTon(float d)   { return d / (C2/C4); }
        // 500/50 = 10 liang per jin, so 3 jin gives 30 liang.
        public float toLiang(float d)   { return Util.xf(d, C4/C3); }
        public float toJin(float d)   { return d; }
        public float toPound(float d)   { return Util.xf(d, 1.1023113f); }
    },
    POUND{
        public float convert(float sourceDuration, WeightUnit sourceUnit) {
            return sourceUnit.toPound(sourceDuration);
        }
        public float toGram(float d)    { return Util.xf(d, C5); }
        public float toKilogram(float d)   { return d / 2.2046225f; }
        public float toTon(float d)   { return d / 2204.6226f; }
        public float toLiang(float d)   { return Util.xf(d, 9.071848f); }
        public float toJin(float d)   { return Util.xf(d, 0.9071848f); }
        public float toPound(float d)   { return d; }
    };

    static final float  C0 = 1;
    static final float  C1 = 1000;
    /**
     * C1 is grams per kilogram and C2 is grams per ton, 1000000.
     */
    static final float  C2 = C1 * 1000;
    static final float  C3 = 50;//両　liang 0.05kg
    static final float  C4 = 500;//斤 jin 0.5kg
    /**
     * Grams in one pound, used only by GRAM.toPound and POUND.toGram.
     */
    static final float  C5 = 453.59238f;//磅 bang
    /**
     * Converts the given value in the given unit to this unit.
     *
     * @param sourceDuration the value
     * @param sourceUnit the unit of the value argument
     * @return the converted value in this unit
     */
    public float convert(float sourceDuration, WeightUnit sourceUnit) {
        throw new AbstractMethodError();
    }

    public float toGram(float duration) {
        throw new AbstractMethodError();
    }
    public float toKilogram(float duration) {
        throw new AbstractMethodError();
    }
    public float toTon(float duration) {
        throw new AbstractMethodError();
    }
    public float toLiang(float duration) {
        throw new AbstractMethodError();
    }
    public float toJin(float duration) {
        throw new AbstractMethodError();
    }
    public float toPound(float duration) {
        throw new AbstractMethodError();
    }


}
