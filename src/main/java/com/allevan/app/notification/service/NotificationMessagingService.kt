/*
 * Turns Firebase Cloud Messaging callbacks into local notifications and token registration. A
 * message with a notification payload becomes a notification on the default channel. Its optional
 * onTap data entry is decoded as a JSON Route, which MainActivity receives when the notification
 * is tapped. A refreshed token is registered through NotificationManager2 on a shared coroutine
 * scope, and the app's remote state is then dispatched.
 */
package com.allevan.app.notification.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allevan.app.MainActivity
import com.allevan.core.notification.manager.NotificationManager2
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.core.remotestate.models.AppRemoteStateEntry
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.longitude.R
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.exception
import com.allevan.toolkit.logging.failure
import com.allevan.toolkit.logging.trace
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@SuppressLint("NewApi")
class NotificationMessagingService : FirebaseMessagingService() {

    /**
     * Resolved lazily, so the named scope is looked up only when the first token refresh launches
     * work on it.
     */
    private val scope by lazy {
        app.resolve<CoroutineScope>("singleThreadScope")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        app.logger.trace("Notification Message received")

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // Messages without a notification payload are only logged. A missing or undecodable
            // onTap value leaves the route null.
            showNotification(
                title = remoteMessage.notification?.title,
                body = remoteMessage.notification?.body,
                route = remoteMessage.data["onTap"]?.parseRoute()
            )
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent the system already
     * holds is updated with the newest route extras, rather than a new one being created.
     */
    private fun createContentIntent(route: Route?): PendingIntent =
        PendingIntent.getActivity(
            this,
            0,
            MainActivity.createIntent(this, route),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    override fun onNewToken(newToken: String) {
        app.logger.trace("Refreshed Firebase FCM token: $newToken")

        val api = app.resolve<NotificationManager2>()
        // Registration runs asynchronously, so sendRemoteState below does not wait for it to
        // finish or succeed.
        scope.launch {
            api.register(newToken)
        }
        sendRemoteState()
    }

    override fun onSendError(message: String, error: Exception) {
        app.logger.exception("Error $message happened: $error", error = error)
    }

    private fun showNotification(title: String?, body: String?, route: Route?) {
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notif)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)

        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager

        notificationBuilder.setContentIntent(
            createContentIntent(
                route = route
            )
        )
        // The fixed id 0 makes each new message replace the notification already shown instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Any decoding error, such as malformed JSON or a shape that does not match Route, is logged
     * and turned into null. The notification is then still shown, without a route.
     */
    private fun String.parseRoute(): Route? = try {
        Json.decodeFromString(Route.serializer(), this)
    } catch (error: Throwable) {
        app.logger.failure("Couldn't resolve route", error = error)
        null
    }

    /**
     * Collects telephony and version details into an AppRemoteStateEntry and hands it to the
     * resolved dispatcher.
     */
    private fun sendRemoteState() {
        val telephonyManager = applicationContext.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager

        val remoteStateDispatcher = app.resolve<RemoteStateDispatcher>()
        val versionProvider = app.resolve<VersionProvider>()

        val appState = AppRemoteStateEntry(
            appVersion = "1",
            telephonyManager = telephonyManager,
            buildConfig = versionProvider
        )

        appState.dispatchTo(remoteStateDispatcher)
    }

    companion object
}
