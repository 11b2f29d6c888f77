package cn.galritra.common.utils

import android.content.Context

object DisplayUtil {

    /** px as dp at ctx's density, rounded. */
    fun px2dp(ctx: Context, px: Int): Int = UIUtils.px2dip(ctx, px.toFloat())
}
