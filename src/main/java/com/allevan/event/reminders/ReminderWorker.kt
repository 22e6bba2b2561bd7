/*
 * Runs when a one-time request enqueued by DefaultReminderSelectionListener comes due. It reads
 * the item id, title, text and optional link from the input data, builds a tap intent, and posts a
 * notification keyed by the item id.
 */
package com.allevan.event.reminders

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.allevan.app.MainActivity
import com.allevan.app.notification.createDefaultChannel
import com.allevan.event.R
import com.allevan.event.reminders.ui.ReminderLinkHandler
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * A schedule item's reminder: a notification on the app's channel with the item's name and start
 * time; its tap opens the app on the reminders' link for the item.
 */
public class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // The id is -1 when the input carries none. The id also serves as the request code and the
        // notification id below.
        val itemId = inputData.getLong(ITEM_ID, -1)
        // With no link in the input, or one the handler cannot resolve, the route is null and is
        // still passed to MainActivity.createIntent.
        val route = inputData.getString(LINK)?.let { AppHolder.app.resolve<ReminderLinkHandler>().route(it, itemId) }
        createDefaultChannel(applicationContext)
        // The request code is the item id cut to Int, so each item gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier one for the same item.
        val tap = PendingIntent.getActivity(
            applicationContext,
            itemId.toInt(),
            MainActivity.createIntent(applicationContext, route),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // It notifies under the same cut item id, so a later reminder for the same item replaces
        // the one shown.
        val notification = NotificationCompat.Builder(applicationContext, applicationContext.getString(R.string.default_notification_channel_id))
            .setSmallIcon(R.drawable.ic_notif)
            .setContentTitle(inputData.getString(TITLE))
            .setContentText(inputData.getString(TEXT))
            .setAutoCancel(true)
            .setContentIntent(tap)
            .build()
        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(itemId.toInt(), notification)
        return Result.success()
    }

    public companion object {
        /**
         * Every reminder request carries this tag, and the listener cancels all work under it
         * before it reschedules.
         */
        public const val TAG: String = "scheduleReminder"
        /**
         * The listener writes these input keys and doWork reads them, so both sides must change
         * together.
         */
        internal const val ITEM_ID = "scheduleItemId"
        internal const val TITLE = "title"
        internal const val TEXT = "text"
        internal const val LINK = "link"
    }
}
