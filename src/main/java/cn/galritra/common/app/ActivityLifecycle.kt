/*
 * Receives the application's activity lifecycle callbacks and records each activity's latest
 * event. Most callbacks write the event name into ActivityStack.ACTIVITIES and build an
 * "id->event" string. That string goes to the LifecycleReceiver directly under action "put" and is
 * also broadcast through ActivityStack. Destruction removes the activity and broadcasts "remove"
 * with its id instead. Resume and pause keep a foreground counter, and resume and stop maintain
 * AppManager.instance.currentActivity.
 */
package cn.galritra.common.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cn.galritra.common.log.Logger

internal class ActivityLifecycle(private val mReceiver: LifecycleReceiver) :
    Application.ActivityLifecycleCallbacks {
    /**
     * Incremented on resume and decremented on pause, so it holds the number of currently resumed
     * activities.
     */
    private var mForegroundActivityCount = 0
    private var mFragmentLifecycle: FragmentLifecycle? = null

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The pre- and post-created callbacks are default interface methods that the platform
        // calls only on API 29 and later.
        super.onActivityPreCreated(activity, savedInstanceState)
        logi("onActivityPreCreated->$activity")
        putLifecycleEvent(activity, "onPreCreated")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logi("onActivityCreated->$activity")
        putLifecycleEvent(activity, "onCreated")
    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPostCreated(activity, savedInstanceState)
        logi("onActivityPostCreated->$activity")
        putLifecycleEvent(activity, "onPostCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        logi("onActivityStarted->$activity")
        putLifecycleEvent(activity, "onStart")
    }

    override fun onActivityResumed(activity: Activity) {
        AppManager.instance.currentActivity = activity
        mForegroundActivityCount++
        logi("onActivityResumed->$activity")
        putLifecycleEvent(activity, "onResume")
    }

    override fun onActivityPaused(activity: Activity) {
        logi("onActivityPaused->$activity")
        mForegroundActivityCount--
        putLifecycleEvent(activity, "onPause")
    }

    override fun onActivityStopped(activity: Activity) {
        // The identity check matters because the next activity resumes before the previous one
        // stops. Going from A to B, B's resume sets current to B, and A's later stop then leaves B
        // in place.
        if (AppManager.instance.currentActivity === activity) {
            AppManager.instance.currentActivity = null
        }
        logi("onActivityStopped->$activity")
        putLifecycleEvent(activity, "onStop")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        logi("onActivityDestroyed->$activity")
        // A destroyed activity is removed rather than given an event, and only the broadcast
        // carries "remove"; the local receiver is not called directly here.
        ActivityStack.ACTIVITIES.remove(activity)
        ActivityStack.sendBroadcast(
            0,
            "remove",
            ActivityStack.getUniqueId(activity)
        )
    }

    /**
     * 把Activity生命周期事件缓存到ACTIVITIES里
     * @param act
     * @param event
     */
    private fun putLifecycleEvent(act: Activity, event: String) {
        // The event must be stored first because getData reads it back from the same map.
        ActivityStack.ACTIVITIES[act] = event
        val data: String = getData(act)
        // The local receiver gets the data synchronously, in addition to the copy sent by
        // broadcast.
        mReceiver.handleAction("put", data)
        ActivityStack.sendBroadcast(0, "put", data)
    }

    private fun getData(act: Activity): String {
        // Produces strings such as "<unique id>->onResume".
        return ActivityStack.getUniqueId(act) + "->" + ActivityStack.ACTIVITIES[act]
    }

    val isAppForeground: Boolean
        get() = mForegroundActivityCount > 0

    /**
     * 注册框架内部已实现的 `Fragment` 的生命周期回调
     *
     * @param activity
     */
    private fun registerFragmentCallbacks(activity: Activity) {
        if (activity is FragmentActivity) {
            val fragments: List<Fragment> =
                (activity as FragmentActivity).getSupportFragmentManager().getFragments()
            fragments.isEmpty()
            // A single FragmentLifecycle is created lazily and reused for every activity; the true
            // flag also covers fragments nested in child fragment managers.
            if (mFragmentLifecycle == null) {
                mFragmentLifecycle = FragmentLifecycle()
            }
            activity.getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(mFragmentLifecycle!!, true)
        }
    }

    private fun logi(string: String) {
        Logger.i(TAG, string)
    }

    companion object {
        private const val TAG = "ActivityLifecycle"
    }
}
