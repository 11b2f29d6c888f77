/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties get and getInt
 * methods through reflection, found once when the object initializes. If that lookup fails, the
 * method handles stay null, every read logs an error and returns its default, and no exception
 * reaches the caller. Region, ROM version, fingerprint and display queries sit on top of getString
 * and getInt. Three flags cache their first answer in nullable fields, so a property change after
 * the first read is not seen.
 */
package cn.galritra.common.utils

import android.annotation.SuppressLint
import android.graphics.Point
import android.text.TextUtils
import cn.galritra.common.log.Logger
import java.lang.reflect.Method

object SystemProperties {
    private const val TAG = "SystemProperties"

    private const val KEY_LINEAR_MOTOR_VIBRATE = "sys.haptic.motor"
    private const val KEY_FP_FOD_LOCATION = "persist.vendor.sys.fp.fod.location.X_Y"
    private const val KEY_ROM_REGION = "ro.product.mod_device"
    private const val KEY_MIUI_REGION = "ro.miui.region"
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private const val KEY_FP_HEART_RATE_ENABLE = "persist.vendor.sys.fp.heartbeat"

    private const val REGION_CN = "CN"

    /**
     * A null value means not yet computed. After the first call, the cached Boolean is returned.
     */
    private var sIsMiui11: Boolean? = null
    private var sIsInternational: Boolean? = null

    private var sFpHeartRateEnable: Boolean? = null

    @SuppressLint("PrivateApi")
    private var sClazz: Class<*>? = null
    private var sMethodGet: Method? = null
    private var sMethodGetInt: Method? = null

    /**
     * This block runs before the multiDisplayType initializer below, because Kotlin initializes
     * members in declaration order.
     */
    init {
        try {
            sClazz = Class.forName("android.os.SystemProperties")
            sMethodGet = sClazz?.getDeclaredMethod("get", String::class.java, String::class.java)
            sMethodGetInt =
                sClazz?.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
        } catch (e: Exception) {
            Logger.e(TAG, "has no android.os.SystemProperties", e)
        }
    }

    // multi display type, 2 means a foldable display; read after the reflection lookup above
    private val multiDisplayType = getInt("persist.sys.muiltdisplay_type", 0)
    private val isFoldDisplay: Boolean = multiDisplayType == 2

    fun isChina(): Boolean {
        // The default is CN, so the device counts as China when the region property is unreadable
        // or empty.
        return REGION_CN.equals(getMiuiRegion(REGION_CN), ignoreCase = true)
    }

    fun getString(key: String, defValue: String?): String? {
        var sProp: String? = defValue
        try {
            if (null == sMethodGet) {
                Logger.e(TAG, "SystemProperties can't access. @getString")
            } else {
                // The method is static, so the receiver argument is ignored. An empty result keeps
                // defValue, so a missing property never comes back as "".
                val value = sMethodGet!!.invoke(sClazz, key, defValue) as String?
                if (!TextUtils.isEmpty(value)) {
                    sProp = value
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message, e)
        }
        return sProp
    }

    fun getInt(key: String, defValue: Int): Int {
        var sProp: Int = defValue
        try {
            if (null == sMethodGetInt) {
                Logger.e(TAG, "SystemProperties can't access. @getInt")
            } else {
                val value = sMethodGetInt!!.invoke(sClazz, key, defValue) as Int?

                if (value != null) {
                    sProp = value
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message, e)
        }
        return sProp
    }

    fun getMiuiRegion(def: String?): String? {
        return getString(KEY_MIUI_REGION, def)
    }

    fun isMiui11(): Boolean {
        sIsMiui11?.let { return it }
        val result = "V11".equals(systemRomVersion, ignoreCase = true)
        sIsMiui11 = result
        return result
    }


    /**
     * Removes every "V" and parses the rest, so "V12" gives 12, and 0 remains if parsing fails.
     */
    val miuiRomVersion: Int
        get() {
            val systemRomVersionStr = systemRomVersion ?: "V10"
            Logger.i(TAG, "systemRomVersionStr: $systemRomVersionStr")
            val versionStr = systemRomVersionStr.replace("V", "")
            var systemRomVersionLong = 0
            try {
                systemRomVersionLong = versionStr.toInt() ?: 0
            } catch (e: Exception) {
                Logger.i(TAG, "miuiRomVersion $versionStr format $e")
            }
            return systemRomVersionLong
        }


    val systemRomVersion: String?
        get() = getString(KEY_MIUI_VERSION_NAME, "V10")

    /**
     * 是否海外Rom，根据ro.product.mod_device编码里是否有"_global"字段判断
     */
    val isGlobalMiuiRom: Boolean
        get() {
            sIsInternational?.let { return it }
            // The empty default never contains "_global", so an unreadable property reports a
            // non-global ROM.
            val result = getString(KEY_ROM_REGION, "")!!.contains("_global")
            sIsInternational = result
            return result
        }

    // 判断设备是否支持强制开启线性马达震动
    val isSupportLinearMotorVibrate: Boolean
        get() {
            // Only the exact value "linear" enables this, and a missing property returns null,
            // which compares false.
            return "linear" == getString(KEY_LINEAR_MOTOR_VIBRATE, null)
        }

    val fpFodLocation: Point
        get() {
            // The property must hold "x,y". The default "-1000,-1000" yields Point(-1000, -1000)
            // when the key is unset.
            val fpFodLocation = getString(KEY_FP_FOD_LOCATION, "-1000,-1000")!!.split(",")
                .toTypedArray()
            val x = fpFodLocation[0].toInt() ?: 0
            val y = fpFodLocation[1].toInt() ?: 0
            return Point(x, y)
        }

    /**
     * 是否支持双开心率模式
     * @return true:支持 false:不支持
     */
    fun getFpHeartRateEnable(): Boolean {
        sFpHeartRateEnable?.let { return it }

        // parseBoolean is true only for "true", in any case, so any other value or the default
        // "false" caches false.
        val heartRateEnable = java.lang.Boolean.parseBoolean(
            getString(KEY_FP_HEART_RATE_ENABLE, "false")
        )
        sFpHeartRateEnable = heartRateEnable
        return heartRateEnable

    }

    fun getMultiDisplayType(): Int {
        return multiDisplayType;
    }

    fun isFoldDisplay(): Boolean {
        return isFoldDisplay;
    }
}
