/*
 * Context shortcuts that forward toast requests to ToastCompat, for text given either as a
 * CharSequence or as an Int. The fixed-arity overloads fill in the same defaults as the
 * default-argument forms (duration 3500, mode 2, dupDelay 0) and delegate to them.
 */
package cn.galritra.common.extensions

import android.content.Context

import cn.galritra.common.utils.ToastCompat

fun Context.toastLong(text: CharSequence) = ToastCompat.showLong(this, text)
fun Context.toastLong(text: Int) = ToastCompat.showLong(this, text)

fun Context.toastShort(text: CharSequence) = ToastCompat.showShort(this, text)
fun Context.toastShort(text: Int) = ToastCompat.showShort(this, text)

fun Context.toast(text: Int, duration: Int = 3500, mode: Int = 2, dupDelay: Long = 0) =
    ToastCompat.show(this, text, duration, mode, dupDelay)

fun Context.show(text: CharSequence, duration: Int = 3500, mode: Int = 2, dupDelay: Long = 0) =
    ToastCompat.show(this, text, duration, mode, dupDelay)

/**
 * Calls that leave out trailing arguments resolve to these fixed-arity overloads rather than to
 * the default-argument form, since Kotlin prefers the candidate that needs no defaults.
 */
fun Context.show(text: CharSequence) = show(text, duration = 3500, mode = 2, dupDelay = 0)
fun Context.show(text: CharSequence, duration: Int) = show(text, duration = duration, mode = 2, dupDelay = 0)
fun Context.show(text: CharSequence, duration: Int, mode: Int) = show(text, duration = duration, mode = mode, dupDelay = 0)

fun Context.toast(text: Int) = toast(text, duration = 3500, mode = 2, dupDelay = 0)
fun Context.toast(text: Int, duration: Int) = toast(text, duration = duration, mode = 2, dupDelay = 0)
fun Context.toast(text: Int, duration: Int, mode: Int) = toast(text, duration = duration, mode = mode, dupDelay = 0)
