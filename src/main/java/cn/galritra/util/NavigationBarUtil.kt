/*
 * Helpers for the system navigation bar: one makes it transparent with content laid out beneath
 * it, one detects it by comparing real and usable display heights, and one reads its height from
 * the platform dimension resource.
 */
package cn.galritra.util

import android.graphics.Point
import android.view.View
import android.view.Window
import android.view.WindowManager

object NavigationBarUtil {

    // 处理系统导航栏的透明效果
    fun handleNavigation(window: Window) {
        // 清除半透明导航栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        // 布局延伸到导航栏下方
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                );

        // 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 设置导航栏颜色为透明
        window.navigationBarColor = window.context.resources.getColor(android.R.color.transparent)
    }

    fun hasNavigationBar(window: Window): Boolean {
        val display = window.windowManager.defaultDisplay
        val point = Point()
        val realDisplaySize = Point()

        // getSize excludes system decorations while getRealSize does not, so a gap in height
        // signals a bar.
        display.getSize(point)
        display.getRealSize(realDisplaySize)

        // 实际屏幕高度与可用高度不同，说明有导航栏
        return realDisplaySize.y != point.y
    }

    fun getNavigationBarHeight(window: Window): Int {
        val resources = window.context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        // An id of 0 means the resource was not found, so the height is reported as 0.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
