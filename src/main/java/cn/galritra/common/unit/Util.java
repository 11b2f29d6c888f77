package cn.galritra.common.unit;

class Util {

    private Util() {}
    static final float MAX =  Float.MAX_VALUE;
    /**
     * Scales val by mul, clamping the result on overflow.
     * This has a short name to make the unit conversion code more readable.
     */
    static float xf(float val, float mul) {
        // Largest val whose product with mul stays finite. mul is expected to be positive.
        float ovflow = MAX / mul;
        if (val > ovflow)
            return MAX;
        else if (val < -ovflow)
            return Float.MIN_VALUE;
        else
            return val * mul;
    }
}
