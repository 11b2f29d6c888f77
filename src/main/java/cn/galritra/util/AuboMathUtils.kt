/*
 * Rounds a double to two decimals with HALF_EVEN via BigDecimal.
 */
package cn.galritra.util

import java.math.BigDecimal
import java.math.RoundingMode

object AuboMathUtils {

    fun Double.roundTo2Decimal(): Double {
        // Uses the exact binary value, so 2.675 rounds to 2.67.
        val bd = BigDecimal(this)
        val rounded = bd.setScale(2, RoundingMode.HALF_EVEN) // 控制精度
        return rounded.toDouble()
    }

}
