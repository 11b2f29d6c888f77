package cn.galritra.common.utils

import androidx.core.content.ContextCompat
import cn.galritra.common.extensions.getApplication

/** This colour resource id as an ARGB value. */
fun Int.getColor(): Int = ContextCompat.getColor(getApplication(), this)
