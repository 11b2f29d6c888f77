/*
 * Tracks the activities that callers add and remove, so that closeAllExcept can finish every
 * tracked activity except the one passed in.
 */
package cn.galritra.common.app

import android.app.Activity

object XActivityManager {
    val TAG: String = "XActivityManager"
    private val activities: MutableList<Activity> = ArrayList()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun closeAllExcept(currentActivity: Activity) {
        for (activity in activities) {
            if (activity != currentActivity) {
                // Finishing does not remove the activity from the list; only removeActivity does.
                activity.finish()
            }
        }
    }
}
