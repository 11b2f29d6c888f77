/*
 * Converts temperatures between Celsius and Fahrenheit. target.convert(v, source) calls the source
 * constant's to-method, e.g. FAHRENHEIT.convert(100, DEGREE_CENTIGRADE) gives 1.8×100+32 = 212.
 */
package cn.galritra.common.unit;

public enum TemperatureUnit {

    DEGREE_CENTIGRADE {
        public float convert(float sourceDuration, TemperatureUnit sourceUnit) {
            return sourceUnit.toDegreeCentigrade(sourceDuration);
        }

        public float toDegreeCentigrade(float v) { return v; }
        public float toFahrenheit(float v) { return 1.8f * v + 32; }
    },
    FAHRENHEIT {
        public float convert(float sourceDuration, TemperatureUnit sourceUnit) {
            return sourceUnit.toFahrenheit(sourceDuration);
        }

        // Inverts the formula above: 212 gives (212−32)/1.8 = 100.
        public float toDegreeCentigrade(float v) { return (v - 32) / 1.8f; }
        public float toFahrenheit(float d) { return d; }
    };

    public float convert(float sourceDuration, TemperatureUnit sourceUnit) {
        throw new AbstractMethodError();
    }

    public float toFahrenheit(float temp) {
        throw new AbstractMethodError();
    }
    public float toDegreeCentigrade(float temp) {
        throw new AbstractMethodError();
    }
}
