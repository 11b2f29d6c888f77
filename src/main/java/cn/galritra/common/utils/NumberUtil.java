/*
 * Static helpers for choosing float formats, rounding to a given number of decimals and reading
 * bytes as unsigned values.
 */
package cn.galritra.common.utils;

import java.math.BigDecimal;

public final class NumberUtil {
    private NumberUtil() {
    }

    public static String removeZeros(float value) {
        String str=String.valueOf(value);
        // Trailing zeros are trimmed only when a decimal point exists and there is no exponent, then
        // any dangling point.
        // E.g. 1.50f gives "1.5" and 2.0f gives "2".
        return str.contains(".") && !str.contains("E")? str.replaceAll("0+?$", "").replaceAll("[.]$", "") : str;
    }
    /**
     * bit is a power of ten giving the maximum precision. Trailing zero digits of the fraction are
     * dropped from the pattern. For bit 100: 1.25f gives "%.2f", 1.5f gives "%.1f" and 2.0f gives
     * "%.0f".
     */
    public static String getFloatFormat(float src, int bit) {
        float f = src;
        int decimalV = (int) f;
        int decimalL = Math.round(Math.abs(decimalV - f)*bit);

        int bitV = 0;
        while(bit > 1) {
            bit = bit/10;
            bitV++;
        }

        while((decimalL%10 == 0) && (bitV > 0)) {
            bitV--;
            decimalL = decimalL/10;
        }


        return "%."+bitV+"f";
    }

    public static float keepPrecision(Number number, int bit) {
        // A null number becomes "null", which fails to parse and gives 0.
        return keepPrecision(String.valueOf(number), bit);
    }

    public static float keepPrecision(String value, int bit) {
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            // Rounds half up, so "2.345" with 2 decimals becomes 2.35 before the conversion to
            // float.
            bigDecimal = bigDecimal.setScale(bit, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.floatValue();
        } catch (NumberFormatException e) {
        }

        return 0;
    }

    public static int toUnsignedInt(byte value) {
        // For example, (byte) -1 gives 255.
        return value & 0xFF;
    }

    public static short toUnsignedShort(byte value) {
        return (short) (value & 0xFF);
    }
}
