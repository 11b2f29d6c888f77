/*
 * Reads and writes Settings.Global values, logging exceptions so that reads fall back to the
 * supplied default. Booleans are stored as the ints 1 and 0. The fold helpers combine the int key
 * device_posture with SystemProperties.isFoldDisplay.
 */
package cn.galritra.common.utils

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import cn.galritra.common.extensions.getApplication
import cn.galritra.common.log.Logger

object SettingsPropertiesUtil {
    private const val TAG = "SettingsPropertiesUtil"
    private const val TRUE = 1
    private const val FALSE = 0

    fun setInt(context: Context, key: String, value: Int) {
        try {
            val success = Settings.Global.putInt(context.contentResolver, key, value)
            Log.e(TAG, "setInt: success=$success")

        } catch (ex: Exception) {
            Logger.e(TAG, "setInt, error:" + ex.message, ex)
        }
    }
    /**
     * Returns deValue both when the key is absent and when the read throws.
     */
    fun getInt(context: Context, key: String, deValue: Int): Int {
        return try {
            Settings.Global.getInt(context.contentResolver, key, deValue)
        } catch (ex: Exception) {
            Logger.e(TAG, "getInt, error:" + ex.message, ex)
            deValue

        }
    }
    fun setBool(context: Context, key: String, value: Boolean): Unit {
        setInt(context,key,if (value) TRUE else FALSE)
    }
    /**
     * Only a stored 1 reads as true; for example a stored 2 gives false, while an absent key gives
     * defValue.
     */
    fun getBool(context: Context, key: String, defValue: Boolean): Boolean {
        return TRUE == getInt(context,key,if (defValue) TRUE else FALSE)
    }
    fun setString(context: Context, key: String, value: String?) {
        try {
            Settings.Global.putString(context.contentResolver, key, value)
        } catch (ex: Exception) {
            Logger.e(TAG, "setString, error " + ex.message, ex)
        }
    }
    fun getString(context: Context, key: String, defValue: String?): String? {
        var result: String? = null
        try {
            result = Settings.Global.getString(context.contentResolver, key)
        } catch (ex: Exception) {
            Logger.e(TAG, "getString error: " + ex.message, ex)
        }
        // An empty stored string is treated like a missing one and yields defValue.
        return if (!TextUtils.isEmpty(result)) result else defValue
    }
    fun getPosture(context: Context) = getInt(context,"device_posture",0)

    /**
     * True on any device that is not a fold display, whatever its posture; otherwise true only
     * when the posture equals 1.
     */
    fun isFolded(context: Context): Boolean {
        return !SystemProperties.isFoldDisplay() || getPosture(context) == 1
    }

    fun isExpand(context: Context): Boolean {
        return getPosture(context) == 3
    }

    /**
     * Reads through getApplication, so no caller context is needed. Because isFolded already
     * returns true off fold displays, the leading isFoldDisplay check is what makes non-fold
     * devices give false.
     */
    fun isFoldDisplayAndFolded(): Boolean {
        return SystemProperties.isFoldDisplay() && isFolded(getApplication())
    }

    fun isFoldDisplayAndExpand(): Boolean {
        return SystemProperties.isFoldDisplay() && isExpand(getApplication())
    }

}
