/*
 * Schedules exact alarms that may fire while idle, and on API 31+ falls back to a permission
 * request when exact alarms are not allowed. In that case the alarm details are parked in an
 * AlarmBroadcastReceiver and the exact-alarm settings screen opens; the receiver sets the alarm
 * once the permission state changes. One variant shares a receiver registered on application,
 * another creates one per call tied to an Activity or Fragment lifecycle.
 */
package cn.galritra.common.extensions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.galritra.common.log.Logger

/**
 * Created and registered once, then every later call overwrites its fields, so only the latest
 * pending alarm is kept.
 */
private var mAlarmBroadcastReceiver: AlarmBroadcastReceiver? = null

fun AlarmManager.setExactAndAllowWhileIdleCompat(
    triggerAtMillis: Long,
    operation: PendingIntent,
    type: Int = AlarmManager.RTC_WAKEUP
) {
    var start = false
    // Before API 31 there is no exact-alarm permission, so start stays false and the alarm is set
    // directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (!canScheduleExactAlarms()) {
            if (mAlarmBroadcastReceiver == null) {
                mAlarmBroadcastReceiver = AlarmBroadcastReceiver()
                mAlarmBroadcastReceiver?.registerReceiver(application)
            }
            mAlarmBroadcastReceiver?.alarmManager = this
            mAlarmBroadcastReceiver?.type = type
            mAlarmBroadcastReceiver?.triggerAtMillis = triggerAtMillis
            mAlarmBroadcastReceiver?.operation = operation
            start = true
        }
    }
    if (start) {
        Logger.i("No permission to schedule exact alarm, request permission!")
        application.requestAlarmPermission()
    } else {
        AlarmManagerCompat.setExactAndAllowWhileIdle(this, type, triggerAtMillis, operation)
    }
}

fun Context.setExactAndAllowWhileIdleIfCan(
    triggerAtMillis: Long,
    operation: PendingIntent,
    type: Int = AlarmManager.RTC_WAKEUP
) {
    // Never asks for permission: without it the alarm is skipped with a warning. On API 31+ an
    // earlier alarm with the same PendingIntent is cancelled first.
    val alarmManager = getSystemService(AlarmManager::class.java) ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (!alarmManager.canScheduleExactAlarms()) {
            Logger.w("No permission to schedule exact alarm, break!")
            return
        }
        alarmManager.cancel(operation)
    }
    AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, type, triggerAtMillis, operation)
}

fun FragmentActivity.setExactAndAllowWhileIdle(
    triggerAtMillis: Long,
    operation: PendingIntent,
    type: Int = AlarmManager.RTC_WAKEUP
) {
    val context = this
    val lifecycle = this.lifecycle
    setExactAndAllowWhileIdle(context, lifecycle, triggerAtMillis, operation, type)
}

fun Fragment.setExactAndAllowWhileIdle(
    triggerAtMillis: Long,
    operation: PendingIntent,
    type: Int = AlarmManager.RTC_WAKEUP
) {
    // A fragment without a context schedules nothing.
    val context = this.context ?: return
    val lifecycle = this.lifecycle
    setExactAndAllowWhileIdle(context, lifecycle, triggerAtMillis, operation, type)
}

private fun setExactAndAllowWhileIdle(
    context: Context,
    lifecycle: Lifecycle,
    triggerAtMillis: Long,
    operation: PendingIntent,
    type: Int = AlarmManager.RTC_WAKEUP
) {
    val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
    var start = false
    // A fresh receiver per call, so each screen waits for permission with its own alarm.
    val alarmBroadcastReceiver = AlarmBroadcastReceiver()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (!alarmManager.canScheduleExactAlarms()) {
            // Unregisters the receiver when the owner is destroyed, so it does not outlive the
            // screen whose context it holds.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    Log.e("", "onDestroy: ")
                    // The receiver may already have unregistered itself in onReceive
                    try {
                        context.unregisterReceiver(alarmBroadcastReceiver)
                    } catch (e: IllegalArgumentException) {
                    }
                    lifecycle.removeObserver(this)
                }
            })
            alarmBroadcastReceiver.registerReceiver(context)
            alarmBroadcastReceiver.alarmManager = alarmManager
            alarmBroadcastReceiver.type = type
            alarmBroadcastReceiver.triggerAtMillis = triggerAtMillis
            alarmBroadcastReceiver.operation = operation
            start = true
        }
    }
    if (start) {
        Logger.i("No permission to schedule exact alarm, request permission!")
        context.requestAlarmPermission()
    } else {
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, type, triggerAtMillis, operation)
    }
}

/**
 * Opens the system screen where the user allows exact alarms for this package; NEW_TASK lets a
 * non-Activity context such as application start it.
 */
fun Context.requestAlarmPermission() {
    val intent = Intent().apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        data = Uri.fromParts("package", packageName, null)
    }
    startActivity(intent)
}

/**
 * Below API 31 exact alarms need no permission, so true; a missing AlarmManager counts as not
 * allowed.
 */
fun Context.canScheduleExactAlarms(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val alarmManager = getSystemService(AlarmManager::class.java) ?: return false
        return alarmManager.canScheduleExactAlarms()
    }
    return true
}
