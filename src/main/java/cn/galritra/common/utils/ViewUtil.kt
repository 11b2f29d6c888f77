/*
 * Small view helpers: enlarging a child's touch area through its parent's TouchDelegate, and
 * debouncing clicks through a single shared timestamp that all callers update.
 */
package cn.galritra.common.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ViewUtil {
    /**
     * Shared by every caller, so a click on one view can mark a click on another as fast.
     */
    private var lastClickTime: Long = 0
    private const val spaceTime: Int = 500 //间隔时间 1000 = 1秒

    /**
     * 通过在父View上设置TouchDelegate使view的有效点击范围增大
     * @param view 要扩大点击范围的View，其父View必须是View
     * @param expandTouchWidth 四周各要增大的像素
     */
    @JvmStatic
    fun setTouchDelegate(view: View, expandTouchWidth: Int) {
        // Throws ClassCastException if the parent is not a View; setting touchDelegate replaces
        // any delegate the parent already had.
        val parentView = view.parent as View
        // Posted so the hit rect is read after the view has been laid out.
        parentView.post {
            val bounds = Rect()
            view.getHitRect(bounds)
            bounds.top -= expandTouchWidth
            bounds.bottom += expandTouchWidth
            bounds.left -= expandTouchWidth
            bounds.right += expandTouchWidth
            parentView.touchDelegate = TouchDelegate(bounds, view)
        }
    }

    /**
     * 判断是否为快速点击
     */
    fun isFastClick(): Boolean {
        val currentTime: Long = System.currentTimeMillis() //当前系统时间
        // Clicks at 1000 ms and 1400 ms differ by 400, at most 500, so the second is fast; the
        // time is stored either way.
        val isFast: Boolean = currentTime - lastClickTime <= spaceTime //是否为快速点击
        lastClickTime = currentTime
        return isFast
    }
}
