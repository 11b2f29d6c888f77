/*
 * Builds activity, broadcast, foreground service and task-stack PendingIntents. By default the
 * flags are FLAG_UPDATE_CURRENT plus the immutable bit. Flags pass through compatFlags, which on
 * Android S and later adds the immutable bit only when the caller set neither mutability flag. The
 * pre-O service branch skips compatFlags, which changes nothing there because that check needs S.
 */
package cn.galritra.common.extensions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.TaskStackBuilder

private const val FLAG_IMMUTABLE = 0x04000000 // same value as PendingIntent.FLAG_IMMUTABLE

private fun defaultFlags() = PendingIntent.FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE

fun Context.getActivityPendingIntent(
    requestCode: Int,
    intent: Intent,
    flags: Int = defaultFlags(),
): PendingIntent {
    return PendingIntent.getActivity(
        this,
        requestCode,
        intent,
        compatFlags(flags)
    )
}

fun Context.getBroadcastPendingIntent(
    requestCode: Int,
    intent: Intent,
    flags: Int = defaultFlags()
): PendingIntent {
    return PendingIntent.getBroadcast(this, requestCode, intent, compatFlags(flags))
}

fun Context.getForegroundServicePendingIntent(
    requestCode: Int,
    intent: Intent,
    flag: Int = defaultFlags()
): PendingIntent {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        PendingIntent.getForegroundService(this, requestCode, intent, compatFlags(flag))
    } else {
        PendingIntent.getService(this, requestCode, intent, flag)
    }
}

fun TaskStackBuilder.getPendingIntentCompat(
    requestCode: Int,
    flags: Int = defaultFlags()
) = getPendingIntent(requestCode, compatFlags(flags))

// From Android S on, a PendingIntent must declare its mutability; default to immutable.
private fun compatFlags(flags: Int) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    // For example, FLAG_UPDATE_CURRENT alone becomes FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE, while
    // FLAG_MUTABLE or FLAG_UPDATE_CURRENT is returned unchanged.
    if (!flags.hasFlag(FLAG_IMMUTABLE) && !flags.hasFlag(PendingIntent.FLAG_MUTABLE)) flags or FLAG_IMMUTABLE else flags
} else flags

/**
 * This parses as (this and flag) == flag, so it is true only when every bit of flag is set.
 */
private fun Int.hasFlag(flag: Int) = this and flag == flag
