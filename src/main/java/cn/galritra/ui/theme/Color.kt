/*
 * Defines the app's shared palette as top-level Compose Color constants in ARGB hex form, with the
 * alpha byte first. It also defines semantic aliases for button text, backgrounds and borders.
 */
package cn.galritra.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 白
 */
val white = Color.White

/***
 * 很浅的灰 分割线
 */
val dividerColor = Color(0x1A000000)


/**
 * 浅灰
 */
val colorF3 = Color(0xFFF3F3F3)

/**
 * 浅灰
 */
val colorF3F3F3 = Color(0xFFF3F3F3)



val colorEFEFEF = Color(0xffEFEFEF)
val colorEDEDED = Color(0xFFEDEDED)
val colorE8E8E8 = Color(0xFFE8E8E8)
val colorDFEBFF = Color(0xFFDFEBFF)
val colorD9D7D7 = Color(0xFFD9D7D7)
val colorC3C3C3 = Color(0xFFC3C3C3)
val colorA3A3A3 = Color(0xFFA3A3A3)
/**
 * 灰蓝
 */
val color54575C = Color(0xFF54575C)
/**
 * Same RGB as color54575C but with alpha 0x66, which is 102 of 255 or about 40% opacity, so it
 * tints what lies beneath instead of covering it.
 */
val color6654575C = Color(0x6654575C)

/**
 * 灰
 */
val color464646 = Color(0xFF464646)

/**
 * 灰
 */
val color333333 = Color(0xFF333333)

/**
 * 极浅橙
 */
val colorFFF7F1 = Color(0xFFFFF7F1)
val colorFFF1E6 = Color(0xFFFFF1E6)
val colorFFE4CE = Color(0xFFFFE4CE)
val colorFFDFC5 = Color(0xFFFFDFC5)

/**
 * 浅橙
 */
val colorFF9C52 = Color(0xFFFF9C52)

/**
 * 橙
 */
val colorFF7400 = Color(0xFFFF7400)

/**
 * 蓝灰
 */
val colorA4ACBD = Color(0xFFA4ACBD)

/**
 * 淡灰
 */
val color9A9A9A = Color(0xFF9A9A9A)

/**
 * 灰
 */
val color666666 = Color(0xFF666666)

/**
 * 浅蓝
 */
val color1CA3FF = Color(0xFF1CA3FF)

/**
 * 浅绿
 */
val colorC0ECBE = Color(0xFFC0ECBE)
/**
 * 绿
 */
val color2CBD27 = Color(0xFF2CBD27)

/**
 * 通用按钮的色值
 */
val commonRedTextColor = colorFF7400

/**
 * The button background reuses the text colour, which is colorFF7400, so changing
 * commonRedTextColor changes both.
 */
val commonRedBGColor = commonRedTextColor

/**
 * colorF3 and colorF3F3F3 hold the same value, but this alias follows colorF3F3F3 only.
 */
val commonGrayBGColor = colorF3F3F3

val commonBtnBorderColor = Color(0xFF5F759B)
