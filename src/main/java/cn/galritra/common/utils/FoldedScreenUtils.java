/*
 * Static checks of device and screen state. isFoldedDevice matches Build.DEVICE against the two
 * device names, and the fold checks pair that match with the configuration's screen-size class. PC
 * mode tests one uiMode bit, and unfolded mode compares the display width in pixels against a
 * fixed threshold.
 */
package cn.galritra.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

public class FoldedScreenUtils {
    public static final String DEVICE_CETUS = "cetus";

    public static final String DEVICE_ZIZHAN = "zizhan";

    /**
     * 电脑模式对应的 uiMode 标志位
     */
    private static final int UI_MODE_PC_YES = 0x00002000;

    private FoldedScreenUtils() {}

    /**
     * 是否为折叠屏状态
     */
    public static boolean isFolded(Context context) {
        boolean isFoldedDevice = isFoldedDevice();
        if (!isFoldedDevice) {
            return false;
        }

        if (context == null) {
            return false;
        }

        Configuration config = context.getResources().getConfiguration();
        // Masking keeps only the size-class bits, so only NORMAL counts as folded, while SMALL,
        // LARGE and XLARGE give false.
        int screenLayout = new Configuration(config).screenLayout;
        // 屏幕尺寸为 NORMAL 时视为折叠状态
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    /**
     * 是否为大折叠屏状态
     */
    public static boolean isLargeFolded(Context context) {
        boolean isFoldedDevice = isFoldedDevice();
        if (!isFoldedDevice) {
            return false;
        }

        if (context == null) {
            return false;
        }

        Configuration config = context.getResources().getConfiguration();
        int screenLayout = new Configuration(config).screenLayout;
        // Only LARGE matches; XLARGE gives false.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 是否为折叠屏设备，根据 Build.DEVICE 判断是否为 `cetus` 或 `zizhan`。
     */
    public static boolean isFoldedDevice() {
        return TextUtils.equals(DEVICE_CETUS, Build.DEVICE) || TextUtils.equals(DEVICE_ZIZHAN, Build.DEVICE);
    }

    /**
     * 是否为电脑模式
     * @param context 活动中的上下文
     * @return 是否为电脑模式
     */
    public static boolean isPcMode(@Nullable Context context) {
        if (context == null) {
            return false;
        }

        int uiMode = context.getResources().getConfiguration().uiMode;
        // Tests just the single bit in UI_MODE_PC_YES, whatever the other uiMode bits are set to.
        return (uiMode & UI_MODE_PC_YES) != 0;
    }

    /**
     * 折叠屏设备是否处于展开模式（屏幕宽度不小于 1860 像素）
     */
    public static boolean isCetusUnfoldMode(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // widthPixels follows the current orientation, so the same device can answer differently
        // after rotation.
        return isFoldedDevice() && dm.widthPixels >= 1860;
    }

}
