package com.allevan.app.notification

import android.app.NotificationManager
import android.os.Bundle
import com.allevan.app.MainActivity
import com.allevan.app.notification.service.NotificationMessagingService
import com.allevan.core.CoreStart
import com.allevan.core.CoreStart.eventually
import com.allevan.core.CoreStart.posted
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.core
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.getRoute
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationMessagingServiceTest {
    /** A message as Firebase Cloud Messaging delivers it: notification keys plus data. */
    private fun message(notification: Boolean, onTap: String) = RemoteMessage(Bundle().apply {
        if (notification) {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Doors open")
        }
        putString("onTap", onTap)
    })

    @Test
    fun notificationMessagesArePostedOnTheDefaultChannelAndTheirTapOpensTheRoute() {
        CoreStart.start()
        NotificationChannelHelper.createDefaultChannel(CoreStart.context)
        val service = Robolectric.buildService(NotificationMessagingService::class.java).create().get()
        val notifications = shadowOf(CoreStart.context.getSystemService(NotificationManager::class.java))
        val route = Route.Push(FeatureInfo(FeatureKey("schedule", 1)))

        service.onMessageReceived(message(notification = false, Json.encodeToString(Route.serializer(), route)))
        // A data-only message posts nothing, even when its route is valid.
        assertEquals(0, notifications.size())

        service.onMessageReceived(message(notification = true, Json.encodeToString(Route.serializer(), route)))
        val posted = notifications.getNotification(0)
        // The title is read from the notification extras under the standard title key, and the
        // channel must be "default".
        assertEquals("default" to "Doors open", posted.channelId to posted.extras.getString("android.title"))
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // The route goes through the intent extras and comes back equal to the Route.Push that was
        // encoded.
        assertEquals(route, tap.extras!!.getRoute("onTap"))

        // A malformed route still shows the notification.
        CoreStart.context.getSystemService(NotificationManager::class.java).cancelAll()
        // "{" is not a valid Route. The cancelAll above empties the shadow's list, so the count of
        // 1 counts only this notification.
        service.onMessageReceived(message(notification = true, "{"))
        assertEquals(1, notifications.size())
    }

    @Test
    fun aNewTokenIsRegisteredWithTheServerAndTheAppStateQueued() {
        val server = StubServer(StubServer.port()).start()
        try {
            CoreStart.start()
            Robolectric.buildService(NotificationMessagingService::class.java).create().get().onNewToken("token-9")
            // This polls every 50 ms, for up to 10 s, until the server holds exactly one
            // registration. singleOrNull keeps the wait going while none is posted, and also while
            // more than one is.
            val sent = eventually { posted("/push/main").singleOrNull() }.jsonObject["body"]!!.jsonObject
            assertEquals("token-9", sent["registration_token"]!!.jsonPrimitive.content)
            // The app's state goes out again: queued, or already sent if a flush came after it.
            val sentKeys = { posted("/remote-state/main").flatMap { it.jsonObject["body"]!!.jsonArray.map { e -> e.jsonObject["key"]!!.jsonPrimitive.content } } }
            // The queued keys and the posted keys are joined because a flush can move app_version
            // from the queue to the server between two reads. The block waits until either side
            // has it.
            eventually { (App.resolve<LocalStorage>().core.appRemoteStateQueue.get().map { it.key } + sentKeys()).takeIf { "app_version" in it } }
        } finally {
            // The server is stopped in finally, so it stops even when an assertion fails.
            server.stop()
        }
    }
}
