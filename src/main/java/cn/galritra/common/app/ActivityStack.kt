package cn.galritra.common.app

import android.app.Activity
import android.content.Intent
import android.os.Process
import cn.galritra.common.utils.AppUtil
import java.util.Collections

/**
 * The live activities of this process in creation order, each with its latest lifecycle event, and
 * the broadcast that tells the app's other processes about them.
 */
object ActivityStack {

    @JvmField
    val ACTIVITIES: MutableMap<Activity, String> = Collections.synchronizedMap(LinkedHashMap())

    @JvmField
    val activities: MutableSet<Activity> = ACTIVITIES.keys

    /** Starts recording activity lifecycles; events of this process also go to receiver. */
    internal fun init(receiver: LifecycleReceiver) {
        AppUtil.getApp().registerActivityLifecycleCallbacks(ActivityLifecycle(receiver))
    }

    /** Sends a lifecycle message to the app's processes (pid 0: all of them). */
    fun sendBroadcast(pid: Int, action: String, data: String) {
        val app = AppUtil.getApp()
        val intent = Intent("${app.packageName}.action.PROCESS_MESSAGE")
            .setPackage(app.packageName)
            .putExtra(EXTRA_TYPE, TYPE_ACTIVITY)
            .putExtra(EXTRA_PID, pid)
            .putExtra(EXTRA_ACTION, action)
            .putExtra(EXTRA_DATA, data)
        app.sendBroadcast(intent, "${app.packageName}.permission.RECEIVER_PROCESS_MESSAGE")
    }

    /** "<class name>;<instance hash>;<pid>", the key form ActivityCache reads. */
    fun getUniqueId(activity: Activity): String =
        "${activity.javaClass.name};${System.identityHashCode(activity)};${Process.myPid()}"

    fun getActivities(): List<Activity> = synchronized(ACTIVITIES) { ACTIVITIES.keys.toList() }

    fun getTopActivity(): Activity? = getActivities().lastOrNull()

    fun contains(cls: Class<*>): Boolean = getActivities().any { it.javaClass == cls }

    fun exit() = getActivities().forEach { it.finish() }
}
