package cn.galritra.common;

import android.content.Context;

import cn.galritra.common.utils.AppInfoUtils;

public class BuildSettings {

    /** The release channel named by the manifest's CHANNEL meta-data, or null. */
    public static String getReleaseChannel(Context ctx) {
        return AppInfoUtils.getAppMetaData(ctx, "CHANNEL");
    }
}
