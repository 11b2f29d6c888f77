/*
 * Looks up a color resource through AppUtil.getApp(), logs any exception, and then returns
 * 0xFFFFFF, whose zero alpha draws as transparent.
 */
package cn.galritra.common.utils;

import cn.galritra.common.log.Logger;

public class ColorUtil {
    public static int getResourcesColor(int resourceId) {
        // fallback: white without alpha
        int color = 0xFFFFFF;
        try {
            color = AppUtil.getApp().getResources().getColor(resourceId);
        } catch (Exception e) {
            Logger.e("ColorUtil", "getResourcesColor error, " + e.getMessage());
        }
        return color;
    }
}
