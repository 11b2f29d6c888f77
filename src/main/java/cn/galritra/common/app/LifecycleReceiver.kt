/*
 * Handles activity lifecycle broadcasts so that the main process and the other app processes share
 * one view of each activity's lifecycle state. The main process answers an init request by sending
 * every cached entry back to the requesting pid as a put action. Other processes act only on
 * broadcasts addressed to their own pid, or to none. For those broadcasts they finish activities,
 * update ActivityCache, or notify the listeners registered here and AppManager. The listener list
 * is shared across threads, and every access to it is guarded by a lock on the list.
 */
package cn.galritra.common.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.galritra.common.extensions.getApplication
import cn.galritra.common.extensions.getProcessName
import cn.galritra.common.extensions.isMainProcess
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil

internal class LifecycleReceiver : BroadcastReceiver() {
    /**
     * Each listener is called with an activity name and a lifecycle name.
     */
    private val mLifecycleListeners: MutableList<(String,String)->Unit> = mutableListOf()
    override fun onReceive(context: Context?, intent: Intent) {
        try {
            val type = intent.getStringExtra(EXTRA_TYPE)
            val action = intent.getStringExtra(EXTRA_ACTION)
            Logger.i(
                "${getApplication().getProcessName()} receive lifecycle event, $action: $type"
            )
            when (type) {
                TYPE_ACTIVITY -> {
                    // A missing pid reads as 0, and other processes treat 0 as addressed to every
                    // process.
                    val pid = intent.getIntExtra(EXTRA_PID, 0)
                    // The main process handles only init and ignores all other actions.
                    if (getApplication().isMainProcess()) {
                        when (action) {
                            ACTION_INIT -> {
                                // Each entry becomes name->lifecycle data, and the requesting
                                // process's pid goes with it.
                                ActivityCache.CACHE.keys.forEach { activity ->
                                    ActivityStack.sendBroadcast(
                                        pid,
                                        ACTION_PUT,
                                        "$activity$DATA_DELIMITER${ActivityCache.CACHE[activity]}"
                                    )
                                }
                            }

                            else -> {
                                // do nothing
                            }
                        }
                    } else if (pid == 0 || pid == android.os.Process.myPid()) {
                        Logger.i("onReceive: handleAction:$pid->$action")
                        // Exceptions thrown from here, such as put data without a delimiter, are
                        // caught and logged below.
                        handleAction(action, intent.getStringExtra(EXTRA_DATA))
                    }
                }

                else -> {
                    // do nothing
                }
            }
        } catch (e: Exception) {
            Logger.e("handle lifecycle exception, $e")
        }
    }

    fun handleAction(action: String?, data: String?) {
        // Every action needs non-empty data, so a null or empty value drops the event.
        if (action.isNullOrEmpty() || data.isNullOrEmpty()) {
            return
        }
        when (action) {
            ACTION_FINISH -> {
                // The data may be a class name or the id from ActivityStack.getUniqueId, and every
                // activity that matches either one is finished.
                ActivityStack.activities.forEach { activity ->
                    if (TextUtils.equals(data, activity.javaClass.name) || TextUtils.equals(
                            data, ActivityStack.getUniqueId(
                                activity
                            )
                        )
                    ) {
                        activity.finish()
                    }
                }
            }

            ACTION_REMOVE -> {
                ActivityCache.remove(data)
                // Listeners hear about a removal as onDestroy for that activity name.
                dispatchLifecycle(data, ON_DESTROY)
            }

            ACTION_PUT -> {
                // With limit 2, only the first delimiter splits, so "A->onStart" gives "A" and
                // "onStart". Data that has no delimiter makes split[1] throw.
                val split = data.split(DATA_DELIMITER, limit = 2)
                ActivityCache.put(split[0], split[1])
                dispatchLifecycle(split[0], split[1])
                AppManager.instance.onLifecycleReceive(split[0], split[1])
            }

            ACTION_EXIT -> {
                if (!TextUtils.isEmpty(data)) {
                    // Exit applies only in the process whose name equals the data.
                    if (!TextUtils.equals(data, getApplication().getProcessName())) {
                        return
                    }
                }
                ActivityStack.activities.forEach {
                    it.finish()
                }
            }
        }
    }

    private fun dispatchLifecycle(activity: String, lifecycle: String) {
        // The listeners are called on a snapshot taken outside the lock. A listener can then
        // register or unregister without changing the list being iterated.
        val callbacks = collectActivityLifecycleCallbacks()
        callbacks?.let {
            for (i in it.indices) {
                val begin = System.currentTimeMillis()
                callbacks[i].invoke(activity, lifecycle)
                val cost = System.currentTimeMillis() - begin
                // Report listeners that take longer than 10 ms
                if (cost > 10) {
                    Logger.e(
                        "LifecycleReceiver",
                        "dispatchLifecycle: $activity, isMain=${AppUtil.isMainThread()}, cost=$cost"
                    )
                }
            }
        }
    }

    /**
     * Returns null when no listener is registered, and dispatchLifecycle then does nothing.
     */
    private fun collectActivityLifecycleCallbacks(): Array<(String,String)->Unit>? {
        var callbacks: Array<(String,String)->Unit>? = null
        synchronized(mLifecycleListeners) {
            if (mLifecycleListeners.size > 0) {
                callbacks = mLifecycleListeners.toTypedArray()
            }
        }
        return callbacks
    }

    fun registerListener(listener: (String,String)->Unit) {
        synchronized(mLifecycleListeners) {
            mLifecycleListeners.add(listener)
        }
    }

    fun unregisterListener(listener: (String,String)->Unit) {
        synchronized(mLifecycleListeners) {
            mLifecycleListeners.remove(listener)
        }
    }
}
