/*
 * Collects stateless Android UI helpers on one singleton: unit conversion, screen and display
 * metrics, system-bar appearance through either WindowInsetsController or legacy
 * systemUiVisibility flags, orientation toggling and global system settings reads. Most methods
 * read the passed Context, Window or Activity directly and keep no state of their own. The
 * layout-wait helpers form the one multi-step flow: waitLayoutComplete either answers at once or
 * attaches a SingleViewLayoutCompleteNotifier, which reports once, from either the first sized
 * global layout or a 200 ms timeout, whichever runs first.
 */
package cn.galritra.common.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import cn.galritra.common.R
import cn.galritra.common.extensions.postDelayedInMainThread
import cn.galritra.common.log.Logger
import java.util.Locale
import java.util.Objects

object UIUtils {
    private const val TAG = "UIUtils"

    private const val FORCE_FSG_NAV_BAR = "force_fsg_nav_bar"
    private const val HIDE_GESTURE_LINE = "hide_gesture_line"
    /**
     * Compares loopers, so a background thread without a looper (myLooper null) also counts as not
     * main.
     */
    fun isInMainThread() = Looper.getMainLooper() == Looper.myLooper()

    fun checkContext(context: Context?) {
        Objects.requireNonNull(context, "context can not be null")
    }

    /**
     * 尝试从Context获取application，避免持有短周期的activity引用
     */
    @JvmStatic
    fun getSafeContext(context: Context): Context {
        // Returns the Context itself when it already is the Application; otherwise uses its
        // applicationContext, so callers never keep an Activity alive.
        val application = context as? Application
        return application ?: context.applicationContext
    }

    @JvmStatic
    fun checkInMainThread() = check(isInMainThread()) { "must call in main thread" }

    fun checkNotInMainThread() = check(!isInMainThread()) { "can't call in main thread" }

    /**
     * 设置状态栏字体颜色
     */
    @Suppress("DEPRECATION")
    fun setStatusBarFontColor(activity: Activity?, darkFont: Boolean) {
        if (activity == null || activity.window == null) {
            return
        }
        val decorView = activity.window.decorView
        // Read-modify-write so only the light-status-bar bit changes and any other visibility
        // flags already set survive.
        var visibility = decorView.systemUiVisibility
        if (darkFont) {
            visibility = visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            visibility = visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = visibility
    }

    @Suppress("DEPRECATION")
    fun hideStatusBar(window: Window?) {
        window ?: return
        val peekDecorView = window.peekDecorView() ?: return
        // Assigns rather than ORs, so every other systemUiVisibility flag is cleared; does nothing
        // if the decor view has not been created yet.
        peekDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * 设置弹窗位置
     */
    fun setAlertDialogGravity(alertDialog: AlertDialog, gravity: Int) {
        val window: Window? = alertDialog.window
        if (window == null) {
            return
        }
        window.setGravity(gravity)
    }

    /**
     * dp转px
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Same conversion as the overload above, but takes density from the Application returned by
     * AppUtil.getApp(), so no Context is needed.
     */
    fun dip2px(dpValue: Float): Int {
        val scale = AppUtil.getApp().resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * px转dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * sp转px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        // scaledDensity includes the user's font scale, so the result changes when the system font
        // size setting changes.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * px转sp
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * 是否为巨兽字号
     */
    fun isGodzillaScale(context: Context): Boolean {
        // True when the font scale is at least 1.4, e.g. 1.4 gives true and 1.3 gives false.
        return context.resources.configuration.fontScale - 1.4f >= 0
    }

    @JvmStatic
    fun isNightMode(context: Context): Boolean {
        // Masks uiMode to its night bits; UI_MODE_NIGHT_UNDEFINED counts as not night.
        val currentNightMode = Objects.requireNonNull(context)
            .resources
            .configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * check if intent action can be start
     */
    fun isIntentAvailable(context: Context?, intent: Intent?): Boolean {
        // Null context or intent gives false; otherwise true only if some activity resolves the
        // intent.
        return intent != null && context != null && intent.resolveActivity(context.packageManager) != null
    }

    fun isRtl(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        val windowManager = Objects.requireNonNull(context)
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // getMetrics reports the area available to the app, excluding system decorations; if
        // defaultDisplay is null, dm keeps its zero defaults and 0 is returned.
        windowManager.defaultDisplay?.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context): Int {
        val windowManager = Objects.requireNonNull(context)
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay?.getMetrics(dm)
        return dm.heightPixels
    }

    /**
     * 获取屏幕真实高度
     */
    fun getScreenRealHeight(context: Context): Int {
        val windowManager = Objects.requireNonNull(context)
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // getRealMetrics covers the whole display including system bars, so this can exceed
        // getScreenHeight.
        windowManager.defaultDisplay?.getRealMetrics(dm)
        return dm.heightPixels
    }

    /**
     * 获取默认屏幕的物理宽度
     */
    fun physicalScreenWidth(context: Context): Int {
        // Reads the default display's current Display.Mode rather than DisplayMetrics, giving the
        // mode's physical pixel width.
        return (Objects.requireNonNull(context).getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(
            Display.DEFAULT_DISPLAY
        ).mode.physicalWidth
    }

    /**
     * 获取默认屏幕的物理高度
     */
    fun physicalScreenHeight(context: Context): Int {
        return (Objects.requireNonNull(context).getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(
            Display.DEFAULT_DISPLAY
        ).mode.physicalHeight
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources = Objects.requireNonNull(context).resources
        // Looks up the framework dimen by name; getIdentifier returns 0 when it does not exist, so
        // the method then returns 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 全面屏是否开启全面屏手势
     */
    fun fullScreenGestureEnabled(context: Context): Boolean {
        return try {
            // A missing setting defaults to 0, so this is false unless the global value is
            // nonzero; any read failure is logged and also gives false.
            Settings.Global.getInt(Objects.requireNonNull(context).contentResolver, FORCE_FSG_NAV_BAR, 0) != 0
        } catch (e: Exception) {
            Logger.e(TAG, "fullScreenGestureEnabled: $e")
            false
        }
    }

    /**
     * 手势提示线是否显示
     */
    fun gestureLineEnabled(context: Context): Boolean {
        return try {
            // Inverted check: the line is reported visible when the hide setting is 0 or absent,
            // while a read failure gives false.
            Settings.Global.getInt(Objects.requireNonNull(context).contentResolver, HIDE_GESTURE_LINE, 0) == 0
        } catch (e: Exception) {
            Logger.e(TAG, "gestureLineEnabled: $e")
            false
        }
    }

    fun getNavigationBarHeight(context: Context): Int {
        return 0
    }

    @Suppress("DEPRECATION")
    fun isHasNavigationBar(activity: Activity?): Boolean {
        // Probes for the framework's navigation-bar background view in the decor view; a null
        // activity or window gives false.
        return activity != null && activity.window != null && activity.window.decorView
            .findViewById<View>(android.R.id.navigationBarBackground) != null
    }

    /**
     * 隐藏系统UI效果
     */
    @Suppress("DEPRECATION")
    fun hideSystemUI(window: Window) {
        val decorView: View = Objects.requireNonNull(window).decorView
        // Replaces all existing flags; IMMERSIVE (not IMMERSIVE_STICKY) keeps the bars hidden
        // until the user swipes them back.
        val flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        decorView.systemUiVisibility = flag
    }

    fun updateBarColor(activity: Activity) {
        // Light bars (dark icons) are used exactly when the configuration is not in night mode.
        val lightMode = !isNightMode(activity)
        val window = activity.window
        setLightNavigationBar(window, lightMode)
        setLightStatusBar(window, lightMode)
    }

    /**
     * 设置状态栏图标主题
     *
     * @param window 当前Window
     * @param light true：黑色(Light)，false：白色
     */
    @Suppress("DEPRECATION")
    fun setLightStatusBar(window: Window, light: Boolean) {
        // On API 30+ the insets controller is used; older releases toggle the legacy flag while
        // keeping other visibility bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = light
        } else {
            val decorView = window.decorView
            var systemUiVisibility = decorView.systemUiVisibility
            systemUiVisibility = if (light) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.systemUiVisibility = systemUiVisibility
        }
    }

    /**
     * 设置导航栏图标主题
     *
     * @param window 当前Window
     * @param light true：黑色(Light)，false：白色
     */
    @Suppress("DEPRECATION")
    fun setLightNavigationBar(window: Window, light: Boolean) {
        // Mirrors setLightStatusBar, but for the navigation bar's light-appearance bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightNavigationBars = light
        } else {
            val decorView = window.decorView
            var vis = decorView.systemUiVisibility
            vis = if (light) {
                vis or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                vis and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
            decorView.systemUiVisibility = vis
        }
    }

    fun setNavigationBarColor(activity: Activity, @ColorRes colorResId: Int) {
        val window = activity.window
        // The window must draw system bar backgrounds, or the navigationBarColor assigned next has
        // no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = activity.resources.getColor(colorResId)
    }

    fun setNavigationBarTranslucent(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    fun setNavigationBar(
        activity: Activity?,
        @ColorRes navigationColorRes: Int,
        isLightNavigationBar: Boolean
    ) {
        // Passes 0 as the window background, which the four-argument overload treats as leaving
        // the background unchanged.
        setNavigationBar(activity, navigationColorRes, 0, isLightNavigationBar)
    }

    fun setNavigationBar(
        activity: Activity?,
        @ColorRes navigationColorRes: Int,
        @DrawableRes windowBgRes: Int,
        isLightNavigationBar: Boolean
    ) {
        activity ?: return
        setNavigationBarColor(activity, navigationColorRes)
        val window = activity.window
        // 0 means no drawable resource, so the current window background is kept.
        if (windowBgRes != 0) {
            window.setBackgroundDrawable(activity.getDrawable(windowBgRes))
        }
        setLightNavigationBar(window, isLightNavigationBar)
    }

    /**
     * 更改屏幕方向
     *
     * @return 当前方向
     */
    fun changeOrientation(fragment: Fragment): Int {
        // Without an attached activity nothing changes and UNSPECIFIED is returned.
        val activity = fragment.activity ?: return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Only an exact LANDSCAPE request flips to PORTRAIT; any other value, e.g. UNSPECIFIED or
        // SENSOR, becomes LANDSCAPE.
        val orientation =
            if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.requestedOrientation = orientation
        return orientation
    }

    fun checkMultiWindow(activity: Activity?): Boolean {
        return activity != null && activity.isInMultiWindowMode
    }

    fun isLargeScreen(context: Context): Boolean {
        // Compares for SIZE_LARGE exactly, so SIZE_XLARGE screens return false.
        return ((Objects.requireNonNull(context).resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
    }

    fun interface OnLayoutCompleteListener {
        /**
         * 监听View布局完成的回调，当View有尺寸时回调为true， 设置超时WAIT_LAYOUT_DELAY_MILLIS
         * 超时后回调为false
         */
        fun onLayoutComplete(wasLayoutComplete: Boolean)
    }

    /**
     * 等待View尺寸设置完成的超时时间
     */
    private const val WAIT_LAYOUT_DELAY_MILLIS = 200L

    @JvmStatic
    fun waitLayoutComplete(onGlobalLayoutListener: OnLayoutCompleteListener?, view: View) {
        // An already-sized view is answered synchronously with true and no listener is attached.
        if (isLayoutComplete(view)) {
            onGlobalLayoutListener?.onLayoutComplete(true)
        } else {
            // The notifier schedules its own timeout on construction, so creating it starts the
            // 200 ms wait.
            val layoutListener: OnGlobalLayoutListener =
                SingleViewLayoutCompleteNotifier(onGlobalLayoutListener, view)
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    private fun isLayoutComplete(v: View): Boolean {
        // A view counts as laid out only when both dimensions are nonzero.
        return v.width != 0 && v.height != 0
    }

    /**
     * 等待单个View布局完成
     */
    private class SingleViewLayoutCompleteNotifier(
        private val onGlobalLayoutListener: OnLayoutCompleteListener?, private val view: View
    ) : OnGlobalLayoutListener {

        /**
         * Guards notifyResult so the callback fires at most once, whichever of timeout or layout
         * comes first.
         */
        var isNotified = false
            private set
        override fun onGlobalLayout() {
            // After a timeout has already reported false, the listener stays attached until the
            // view gets a size and then only removes itself without notifying again.
            if (isLayoutComplete(view)) {
                if (onGlobalLayoutListener != null && !isNotified) {
                    notifyResult()
                }
                try {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        init {
            // Timeout path: after WAIT_LAYOUT_DELAY_MILLIS it reports the current sized state,
            // which is false unless layout finished in the meantime.
            postDelayedInMainThread({ notifyResult() }, WAIT_LAYOUT_DELAY_MILLIS)
        }

        private fun notifyResult() {
            if (isNotified) return
            onGlobalLayoutListener?.onLayoutComplete(isLayoutComplete(view))
            isNotified = true
        }
    }

    @JvmStatic
    fun getCornerRadius(): Int {
        // Converts the shared R.dimen.size_26dp resource to whole pixels using the Application's
        // resources.
        return AppUtil.getApp().resources.getDimensionPixelSize(R.dimen.size_26dp)
    }
}
