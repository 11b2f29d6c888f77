package cn.galritra.common.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/** The device maker, read from Build.MANUFACTURER. */
object RomUtils {

    /** The maker in lower case: "huawei", "xiaomi", "vivo", "oppo", … */
    fun getBrandSpecial(): String = Build.MANUFACTURER.lowercase()

    fun isXiaomi(): Boolean = getBrandSpecial() == "xiaomi"

    /** MIUI on a low-RAM device, where MIUI runs as its Lite edition. */
    fun isMiuiLite(): Boolean = isXiaomi() &&
        (AppUtil.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    @JvmStatic
    fun isSamSung(): Boolean = getBrandSpecial() == "samsung"

    @JvmStatic
    fun isSony(): Boolean = getBrandSpecial() == "sony"
}
