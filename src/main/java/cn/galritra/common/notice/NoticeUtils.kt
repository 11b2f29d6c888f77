/*
 * Helpers for creating notification channels and cancelling notifications. createChannelIfNeed
 * checks the channel id and, on API 26 and above, gets the NotificationManager and passes it to
 * createNotificationChannel. That method builds a channel only when no channel with that id is
 * registered yet, and the caller registers whatever it returns. Repeated calls therefore leave an
 * existing channel as it is.
 */
package cn.galritra.common.notice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.text.TextUtils

object NoticeUtils {

    const val KEY_SHOW_BUTTON = "miui.showAction"

    fun createChannelIfNeed(context: Context, channelId: String, channelName: String,
        channelDesc: String, importance: Int) {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so a missing id
        // fails here before any system service is looked up.
        if (TextUtils.isEmpty(channelId)) {
            throw NullPointerException("context or channelId is null")
        }
        // Notification channels exist only from Android O (API 26), so on older versions the call
        // does nothing.
        if (SDK_INT >= O) {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            if (null != notificationManager) {
                createNotificationChannel(
                    notificationManager,
                    channelId,
                    channelName,
                    channelDesc,
                    importance
                )?.let {
                    notificationManager.createNotificationChannel(it)
                }
            }
        }
    }

    fun cancelNotification(context: Context, notificationId: Int) {
        // Ids of zero or below are ignored, so only positive notification ids reach cancel.
        if (notificationId > 0) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(notificationId)
        }
    }

    fun createNotificationChannel(
        manager: NotificationManager,
        channelId: String,
        channelName: String,
        channelDesc: String,
        importance: Int
    ): NotificationChannel? {
        return if (SDK_INT >= O) {
            // Returning null for an id that is already registered means a later call with a
            // different name or description never reaches createNotificationChannel for that id.
            if (manager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(channelId, channelName, importance)
                channel.description = channelDesc
                channel
            } else null
        } else null
    }
}
