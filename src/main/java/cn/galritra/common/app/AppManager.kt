/*
 * A lazily created singleton, reached through instance, that tracks the app's activities and can
 * find, finish and exit them. init must run before appExit or the activity-name properties are
 * used, because those depend on lateinit fields. init registers the shared LifecycleReceiver for a
 * package-scoped broadcast on its own thread and hands the same receiver to ActivityStack. Lookups
 * and kills read ActivityStack.getActivities(). visibleActivityCount changes only through
 * onLifecycleReceive, while currentActivity is set by ActivityLifecycle.
 */
package cn.galritra.common.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Process

import cn.galritra.common.log.Logger

import javax.inject.Singleton

import kotlin.LazyThreadSafetyMode
import kotlin.system.exitProcess

@Singleton
class AppManager private constructor() {
    /**
     * Reading either name before init throws UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: String
    lateinit var launcherActivity: String

    var currentActivity: Activity? = null

    private lateinit var app: Application

    /**
     * Activity生命周期广播管理者
     */
    private val mLifecycleReceiver = LifecycleReceiver()

    /**
     * 记录所有已启动且可见的Activity的数量
     */
    @Volatile
    var visibleActivityCount = 0

    fun init(application: Application, mainActivity: String, launcherActivity: String) {
        app = application
        this.mainActivity = mainActivity
        this.launcherActivity = launcherActivity
        // The same receiver object goes to both the broadcast registration and ActivityStack, so
        // one object handles both local and broadcast lifecycle messages.
        application.registerLifecycleReceiver(mLifecycleReceiver)
        ActivityStack.init(mLifecycleReceiver)
    }

    /**
     * 在独立的线程上注册接收进程间生命周期消息的广播
     */
    fun Application.registerLifecycleReceiver(receiver: BroadcastReceiver) {
        // Both strings derive from the package name; only senders holding that permission can
        // deliver this action to the receiver.
        val action = "$packageName.action.PROCESS_MESSAGE"
        val permission = "$packageName.permission.RECEIVER_PROCESS_MESSAGE"
        val filter = IntentFilter(action)
        // The thread must be started before its looper is requested, and onReceive then runs on
        // this thread rather than on the main thread.
        val thread = HandlerThread("lifecycle")
        thread.start()
        // From Android 13 the receiver is registered explicitly as exported, so the permission is
        // what limits who may send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver, filter, permission, Handler(thread.looper, null),
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(receiver, filter, permission, Handler(thread.looper, null))
        }
    }

    val isAppForeground: Boolean
        get() {
            Logger.i(TAG, "visibleActivityCount: $visibleActivityCount")
            return visibleActivityCount > 0
        }

    /**
     * 监听Activity生命周期
     *
     * @param lifecycle
     */
    fun onLifecycleReceive(activity: String, lifecycle: String) {
        Logger.i(
            TAG,
            "onLifecycleReceive() called with: activity = $activity, lifecycle = $lifecycle"
        )
        // Only onStart and onStop change the count. For example, A starts (1), then B starts (2),
        // then A stops (1), and the app still reports foreground.
        if (lifecycle == "onStart") {
            visibleActivityCount++
        } else if (lifecycle == "onStop") {
            visibleActivityCount--
        }
    }

    fun getTopActivity(): Activity? {
        return ActivityStack.getTopActivity()
    }

    fun killActivity(activityClass: Class<*>) {
        val activity = findActivity(activityClass)
        // Only the first activity of that exact class is finished; other instances stay alive.
        activity?.finish()
    }

    /**
     * 当前Activity实例是否依然存活
     *
     * @param activity
     * @return
     */
    fun activityInstanceIsLive(activity: Activity): Boolean {
        // Only the class is passed to ActivityStack.contains, not the instance itself.
        return ActivityStack.contains(activity.javaClass)
    }

    /**
     * 当前Activity类是否依然存活
     * 缺点: 当一个Activity启动多个实例时, 此方法不能判断出所有存活的实例
     *
     * @param activityClass Activity类
     * @return 当前Activity是否依然存活
     */
    fun activityClassIsLive(activityClass: Class<*>): Boolean {
        return findActivity(activityClass) != null
    }

    fun findActivity(activityClass: Class<*>): Activity? {
        val activities = ActivityStack.getActivities()
        for (activity in activities) {
            // Uses exact class equality, so subclasses of activityClass do not match.
            if (activity.javaClass == activityClass) {
                return activity
            }
        }
        return null
    }

    fun getActivityList(): List<Activity> {
        return ActivityStack.getActivities()
    }

    fun killAll() {
        logi("killAll")
        ActivityStack.exit()
    }

    fun killAll(vararg excludeActivityClasses: Class<*>) {
        val activityClasses = excludeActivityClasses.toList()

        // Each activity not excluded is removed from the returned list and then finished. With
        // [Main, Detail, Settings] and Main excluded, Detail and Settings are finished.
        val iterator: MutableIterator<Activity> =
            getActivityList().iterator() as MutableIterator<Activity>
        while (iterator.hasNext()) {
            val next: Activity = iterator.next()
            if (activityClasses.contains(next.javaClass)) {
                continue
            }
            iterator.remove()
            next.finish()
        }
    }

    fun killAll(vararg excludeActivityName: String) {
        val activityClasses = excludeActivityName.toList()

        val iterator: MutableIterator<Activity> =
            getActivityList().iterator() as MutableIterator<Activity>
        while (iterator.hasNext()) {
            val next: Activity = iterator.next()
            // Compares fully qualified names such as "cn.galritra.MainActivity", not simple names.
            if (activityClasses.contains(next.javaClass.name)) {
                continue
            }
            iterator.remove()
            next.finish()
        }
    }

    /**
     * 退出应用程序
     */
    fun appExit() {
        try {
            logi("appExit")
            // The shutdown order is: finish every tracked activity, kill each listed process other
            // than this one, then kill this process.
            getActivityList().forEach {
                it.finish()
            }
            val activityMgr: ActivityManager = app
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val infos: List<ActivityManager.RunningAppProcessInfo>? = activityMgr.runningAppProcesses
            if (infos != null) {
                for (appProcessInfo in infos) {
                    if (appProcessInfo.pid != Process.myPid()) {
                        Process.killProcess(appProcessInfo.pid)
                    }
                }
            }
            Process.killProcess(Process.myPid())
            activityMgr.killBackgroundProcesses(app.getPackageName())
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册Activity生命周期监听
     *
     * @param listener
     */
    fun registerLifecycleListener(listener: (activity: String, lifecycle: String) -> Unit) {
        // Registers on the same shared receiver that gets both the local and the broadcast
        // lifecycle messages.
        mLifecycleReceiver.registerListener(listener)
    }

    /**
     * 解注册Activity生命周期监听
     *
     * @param listener
     */
    fun unregisterLifecycleListener(listener: (activity: String, lifecycle: String) -> Unit) {
        mLifecycleReceiver.unregisterListener(listener)
    }

    fun onTerminate() {}

    private fun logi(string: String) {
        Logger.i(TAG, string)
    }

    companion object {
        private const val TAG = "AppManager"
        /**
         * The synchronized lazy delegate creates exactly one instance on first access, even when
         * several threads reach it at once.
         */
        val instance: AppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppManager() }
    }

}
