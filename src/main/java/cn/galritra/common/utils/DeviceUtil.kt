/*
 * Supplies device and locale values for request parameters and keeps one device ID, created on
 * first use. getDeviceID first checks a cached field under a lock, then reads a stored ID, and
 * only if none is stored builds a new one from VAID, OAID or a random UUID, saving it back to the
 * same store.
 */
package cn.galritra.common.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.ArrayMap

import cn.galritra.common.BuildConfig
import cn.galritra.common.extensions.getApplication
import cn.galritra.common.log.Logger

import com.miui.deviceid.IdentifierManager

import java.io.IOException
import java.util.Locale
import java.util.UUID

object DeviceUtil {
    private const val TAG = "DeviceUtils"
    private const val PREF_NAME_GUID: String = ".guid"
    private const val KEY_SETTINGS_ID: String = "galritra_id"
    private const val PARAM_KEY_LOCALE = "l"
    private const val PARAM_KEY_LANGUAGE = "la"
    private const val PARAM_KEY_FLAVOR = "fl"
    private const val PARAM_KEY_MIUI_VERSION = "v"
    private const val PARAM_KEY_APP_VERSION = "av"
    private const val PARAM_KEY_DEVICE_ID = "d"
    private const val PARAM_KEY_MODEL = "m"

    val appVersion: Int
        get() = 1

    /**
     * Holds values that can change while the app runs: language under "la" and region under "l";
     * getMiuiRegion never returns null, so the region entry is always added.
     */
    fun getUpdateFrequentlyParam(): Map<String, String> {
        return ArrayMap<String, String>(2).apply {
            put(PARAM_KEY_LANGUAGE, getLanguage())
            getMiuiRegion()?.let { put(PARAM_KEY_LOCALE, it) }
        }
    }

    fun getLanguage(): String {
        return Locale.getDefault().toString()
    }

    fun getMiuiRegion(): String {
        return ""
    }

    fun getDeviceModel() = Build.MODEL
    fun getMiuiVersion() = Build.VERSION.INCREMENTAL

    /**
     * Any exception from the identifier library is logged and turned into null, so initAsNewDevice
     * moves on to the next source.
     */
    fun getVAID(context: Context): String? {
        return try {
            IdentifierManager.getVAID(context)
        } catch (e: Exception) {
            Logger.e(TAG, "can't get vaid")
            null
        }
    }


    fun getOAID(context: Context): String? {
        return try {
            IdentifierManager.getOAID(context)
        } catch (e: Exception) {
            Logger.e(TAG, "can't get oaid")
            null
        }
    }

    fun getDeviceName(cnt: Context): String {
        return ""
    }

    private fun getLegacyGUID(cnt: Context): String? {
        return cnt.getSharedPreferences(PREF_NAME_GUID, 0).getString("id", null)
    }

    /**
     * Cached device ID shared by all callers; null or empty means not yet initialised.
     */
    private var weakDeviceID: String? = null

    /**
     * 获取设备 ID，首次调用时初始化
     */
    fun getDeviceID(context: Context): String? {

        // Double-checked: the outer test skips the lock once the ID is set, and the inner test
        // stops two threads that both saw it empty from both generating an ID.
        if (TextUtils.isEmpty(weakDeviceID)) {
            synchronized(DeviceUtil::class.java) {
                if (TextUtils.isEmpty(weakDeviceID)) {
                    checkSettingsId(context)
                }
            }
        }

        return weakDeviceID
    }

    /**
     * 优先从 SharePreferences 或 Settings 读取
     */
    private fun checkSettingsId(context: Context) {

        // Debug builds use private preferences and other builds SettingsPropertiesUtil, under the
        // same key updateSettingsId writes, so an ID saved earlier is found on the next start.
        val localCachedId = if (BuildConfig.DEBUG) {
            context.getSharedPreferences(PREF_NAME_GUID, 0).getString(KEY_SETTINGS_ID, null)
        } else {
            SettingsPropertiesUtil.getString(context, KEY_SETTINGS_ID, null)
        }

        if (!TextUtils.isEmpty(localCachedId)) {
            weakDeviceID = localCachedId
            return
        }

        checkLocalCache(context)
    }

    /**
     * Always reads SettingsPropertiesUtil with the application context, whatever the build type,
     * and leaves the cache untouched.
     */
    fun getOldHealthUniqueId(): String? {
        return SettingsPropertiesUtil.getString(getApplication(), KEY_SETTINGS_ID, null)
    }

    private fun checkLocalCache(context: Context) {
        try {
            initAsNewDevice(context)
        } catch (e: IOException) {
            Logger.d(TAG, "get local cache failed, %s", e.message)
            initAsNewDevice(context)
        } catch (e: InterruptedException) {
            Logger.d(TAG, "get local cache failed, %s", e.message)
            initAsNewDevice(context)
        }
    }

    private fun initAsNewDevice(context: Context) {
        // Sources are tried in order VAID, OAID, then "guid-" plus a random UUID; a null or empty
        // result moves on to the next.
        val vaid = getVAID(context)
        if (!TextUtils.isEmpty(vaid)) {
            updateSettingsId(context, vaid)
            Logger.d(TAG, "init deviceId with vaid")
        } else {
            val oaid = getOAID(context)
            if (!TextUtils.isEmpty(oaid)) {
                updateSettingsId(context, oaid)
                Logger.d(TAG, "init deviceId with oaid")
            } else {
                updateSettingsId(context, "guid-" + UUID.randomUUID().toString())
                Logger.d(TAG, "init deviceId with guid")
            }
        }
    }

    private fun updateSettingsId(context: Context, id: String?) {
        // Once an ID is set it is kept: later calls change neither the field nor the store.
        if (!TextUtils.isEmpty(weakDeviceID))
            return

        weakDeviceID = id

        if (BuildConfig.DEBUG) {
            context.getSharedPreferences(PREF_NAME_GUID, 0).edit()
                .putString(KEY_SETTINGS_ID, weakDeviceID).apply()
        } else {
            SettingsPropertiesUtil.setString(context, KEY_SETTINGS_ID, weakDeviceID)
        }

    }

    private fun removeLegacyGUID(context: Context) {
        context.getSharedPreferences(PREF_NAME_GUID, 0).edit().remove(KEY_SETTINGS_ID).apply()
    }

    /**
     * 是否是 cetus 设备
     */
    fun isCetus(): Boolean {
        return "cetus" == Build.DEVICE
    }

    fun isCetusUnfoldMode(context: Context): Boolean {
        val m = context.resources.displayMetrics
        // Reads the current width from display metrics, so the result can change with
        // configuration; both conditions must hold.
        return isCetus() && m.widthPixels >= 1860
    }
}
