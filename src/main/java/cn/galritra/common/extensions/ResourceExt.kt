/*
 * Reads strings, plurals, arrays, dimensions, colors, drawables and assets. The Context extensions
 * use the receiver's resources, while getString and openAsset use the context that
 * getApplication() returns.
 */
package cn.galritra.common.extensions

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.io.InputStream

/**
 * obj is passed as one format argument, so an array is not spread into several arguments.
 */
fun Context.getQuantityString(resId: Int, quantity: Int, obj: Any?): String =
    resources.getQuantityString(resId, quantity, obj)
/**
 * 得到String数组。
 */
fun Context.getStringArray(resId: Int): Array<String> = resources.getStringArray(resId)

/**
 * Returns the dimension converted to pixels for the current display metrics, as an unrounded
 * float.
 */
fun Context.getDimen(dimenRes: Int): Float = resources.getDimension(dimenRes)

fun Context.getResourceColor(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

/**
 * The result is nullable to match the return type of ContextCompat.getDrawable.
 */
fun Context.getResourceDrawable(@DrawableRes drawableRes: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableRes)

/**
 * Get the string for the specified resource ID.
 */
fun getString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
    getApplication().getString(stringRes, *formatArgs)

/**
 * A call with only an ID resolves to this overload rather than the vararg one, so the text comes
 * back unformatted.
 */
fun getString(@StringRes stringRes: Int): String =
    getApplication().getString(stringRes)

/**
 * Open an input stream for the specified asset.
 */
fun openAsset(filePath: String, assetMode: Int = AssetManager.ACCESS_STREAMING): InputStream =
    getApplication().assets.open(filePath, assetMode)
