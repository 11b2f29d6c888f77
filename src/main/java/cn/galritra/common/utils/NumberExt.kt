/*
 * String parsing helpers plus range checks for process parameters; each check is inclusive at both
 * bounds.
 */
package cn.galritra.common.utils

import android.text.TextUtils

/**
 * 将字符串转为double
 * 无法转换时返回0.0
 */
fun String.toDouble(): Double {
    return this.toDoubleOrNull() ?: 0.0
}

/**
 * 判断字符串是否为double
 */
fun String.isDouble(): Boolean {
    // Splits on dots and needs at most two parts, each made only of digits, so "3.14" passes while
    // "1.2.3", "-1" and "1e3" fail.
    val s = this.split(".")
    if(s.size>2){
        return false
    }
    s.forEach {
        if (!TextUtils.isDigitsOnly(it)) return false
    }
    return true
}

/**
 * 将字符串转换为int
 * 无法转换时返回null
 */
fun String.toInt(): Int? {
    return this.toIntOrNull()
}

/**
 * 工艺摆幅 0-50
 */
fun Double.isAmplitudeLegal(): Boolean {
    // NaN fails both comparisons, so it is never legal.
    return 0.0<=this&&this<=50.0
}

/**
 * 回烧衰减 0-100
 */

fun Int.isBurnBackAttenuationLegal(): Boolean {
    return this in 0..100
}

/**
 * 电流 1-999
 */

fun Double.isCurrentLegal(): Boolean {
    return 1.0<=this&&this<=999.0
}


/**
 * Int overload with the same inclusive bounds as the Double check, e.g. 999 passes and 1000 fails.
 */
fun Int.isCurrentLegal(): Boolean {
    return this in 1..999
}

/**
 * 熄弧时间 0-10
 */
fun Double.isExtinguishArcTimeLegal(): Boolean {
    return 0.0<=this&&this<=10.0
}

/**
 * 摆动频率 0.1-10
 */
fun Double.isFrequencyLegal(): Boolean {
    return 0.1<=this&&this<=10.0
}

/**
 * 最左侧停留时间 0-30000
 */
fun Int.isLeftStayLegal(): Boolean {
    return this in 0..30000
}

/**
 * 最右侧停留时间 0-30000
 */
fun Int.isRightStayLegal(): Boolean {
    return this in 0..30000
}

/**
 * 电机速度 1-100
 */
fun Int.isSpeedLegal(): Boolean {
    return this in 1..100
}

/**
 * 工件厚度 0.1-200
 */
fun Double.isThicknessLegal(): Boolean {
    return 0.1<=this&&this<=200.0
}

/**
 * 电压 1-999
 */
fun Double.isVoltageLegal(): Boolean {
    return 1.0<=this&&this<=999.0
}

fun Int.isVoltageLegal(): Boolean {
    return this in 1..999
}
