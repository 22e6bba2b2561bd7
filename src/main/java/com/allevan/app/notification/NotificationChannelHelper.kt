/*
 * Registers the app's default notification channel with the system, using the channel id kept in a
 * string resource.
 */
package com.allevan.app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.allevan.longitude.R

/**
 * Must run before a notification is posted to this channel id. Calling it again with the same id
 * does not change the importance of a channel that already exists.
 */
fun createDefaultChannel(context: Context) {
    val channelId = context.getString(R.string.default_notification_channel_id)
    val channelName = "Default"
    val channel = NotificationChannel(
        channelId,
        channelName,
        NotificationManager.IMPORTANCE_DEFAULT
    )

    val notificationManager = context.applicationContext
        .getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
    notificationManager.createNotificationChannel(channel)
}

/**
 * Holds [createDefaultChannel] for callers that name it through this object.
 */
object NotificationChannelHelper {
    fun createDefaultChannel(context: Context): Unit = com.allevan.app.notification.createDefaultChannel(context)
}
