/*
 * Holds one pending exact alarm and schedules it when the exact-alarm permission state changes,
 * then unregisters itself. registerReceiver must run first, since it stores the context that
 * onReceive unregisters from. The alarm fields must be set before a broadcast arrives.
 */
package cn.galritra.common.extensions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.AlarmManagerCompat
import cn.galritra.common.log.Logger

class AlarmBroadcastReceiver :  BroadcastReceiver() {

    var alarmManager: AlarmManager? = null

    var type = 0

    var triggerAtMillis: Long? = null

    var operation: PendingIntent? = null

    private var mContext: Context? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // If permission is still missing, the alarm is dropped with only a log, yet the receiver
        // unregisters anyway.
        val canScheduleExactAlarms = alarmManager?.canScheduleExactAlarms() == true
        if (canScheduleExactAlarms) {
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager!!,
                type,
                triggerAtMillis!!,
                operation!!
            )
        } else
            Logger.e("AlarmBroadcastReceiver", "cannot schedule exact alarms")
        mContext?.unregisterReceiver(this@AlarmBroadcastReceiver)
    }

    fun registerReceiver(context: Context) {
        mContext = context
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")
        context.registerReceiver(this@AlarmBroadcastReceiver, intentFilter)
    }
}
