package cn.galritra.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {

    /** v rounded half-up to digit decimals. */
    public static float getDecimalFloat(int digit, float v) {
        return round(digit, v).floatValue();
    }

    /** v rounded half-up to digit decimals, without trailing zeros: (2, 1.5f) gives "1.5". */
    public static String getDecimalFloatStr(int digit, float v) {
        return round(digit, v).stripTrailingZeros().toPlainString();
    }

    /** The quantity that picks a plural form: 1 only for exactly one. */
    public static int getPluralsCount(float v) {
        return v == 1f ? 1 : 2;
    }

    private static BigDecimal round(int digit, float v) {
        return new BigDecimal(Float.toString(v)).setScale(digit, RoundingMode.HALF_UP);
    }
}
