/*
 * Posts messages to StubServer's inbox endpoint, opens the inbox through its route link and checks
 * the list InboxFragment shows, what inbox local storage keeps, and how a stopped server is
 * handled. Messages are posted before WidgetsStart.start, so the first fetch after opening finds
 * them. openInbox notes the top fragment beforehand and waits for a different InboxFragment, which
 * lets the second test open one inbox over another. stored() reads persisted notifications apart
 * from what the list shows.
 */
package com.allevan.interfacekit.inbox

import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.R
import com.allevan.interfacekit.common.commonStorage
import com.allevan.interfacekit.fullscreenmedia.ui.FullScreenMediaFragment
import com.allevan.interfacekit.inbox.localstorage.inboxLocalStorage
import com.allevan.interfacekit.inbox.ui.InboxAdapter
import com.allevan.interfacekit.inbox.ui.InboxFragment
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J12: the inbox reached by its route link, fed by the stand-in server's inbox API.
 */
@RunWith(RobolectricTestRunner::class)
class InboxTest {
    private var server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    private fun post(message: String) {
        val connection = URL("http://127.0.0.1:${StubServer.port()}/inbox/main").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(message.toByteArray()) }
        // Requires 201 Created, so a rejected message fails here rather than later as a missing
        // row.
        assertEquals(201, connection.responseCode)
    }

    /**
     * Reads the notifications persisted in the project's common storage.
     */
    private fun stored() = inboxLocalStorage(App.resolve<UrlParameterSubstitutor>().projectStorage.commonStorage).notifications.get()

    private fun openInbox(activity: org.robolectric.android.controller.ActivityController<out androidx.appcompat.app.AppCompatActivity>): RecyclerView {
        // top may throw before any screen is shown; null then lets any InboxFragment count as new.
        val before = runCatching { activity.top }.getOrNull()
        App.resolve<RouteNavigator>().resolveRouteLink("inbox", null)
        // The identity check makes a second call wait for a newly pushed inbox, not the one
        // already on top.
        idleUntil { activity.top is InboxFragment && activity.top !== before }
        return activity.top.requireView().findViewById(R.id.ik_inbox_list)
    }

    @Test
    fun inboxListsTheServedMessagesNewestFirstByDayKeepsThemAndATapFollowsTheRoute() {
        post("""{"id":"a","title":"Doors open","date":"2026-12-14T09:00:00+00:00"}""")
        post("""{"id":"b","title":"Main stage","message":"Starts soon","date":"2026-12-15T18:00:00+00:00","onTap":{"routeLink":"media","analytics":{"itemId":"b"}}}""")
        post("""{"id":"c","title":"Lunch","date":"2026-12-15T12:00:00+00:00"}""")
        val activity = WidgetsStart.start()
        val list = openInbox(activity)
        // Five rows: a day header, the two messages of the later day, a header, then the older
        // message; the wait also needs five laid-out children before clicking.
        idleUntil { (list.adapter?.itemCount ?: 0) == 5 && list.childCount == 5 }
        val items = (list.adapter as InboxAdapter).currentList
        // Newest first within a day: b at 18:00 sorts above c at 12:00.
        assertEquals(listOf("header", "b", "c", "header", "a"), items.map { (it as? InboxAdapter.NotificationItem)?.id ?: "header" })
        assertEquals(setOf("a", "b", "c"), stored().map { it.id }.toSet())

        // Advances the main looper's clock two seconds before the tap; child 1 is b, whose onTap
        // routeLink is media.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        list.getChildAt(1).performClick()
        idleUntil { activity.top is FullScreenMediaFragment }
        assertTrue(activity.top is FullScreenMediaFragment)
    }

    @Test
    fun aFailedFetchKeepsTheStoredMessagesAndAnUnsignedRequestIsRefused() {
        post("""{"id":"a","title":"Doors open","date":"2026-12-14T09:00:00+00:00"}""")
        val activity = WidgetsStart.start()
        val first = openInbox(activity)
        idleUntil { first.adapter?.itemCount == 2 }
        server.stop()
        // The server is gone: the second inbox shows what the first fetch stored.
        val list = openInbox(activity)
        idleUntil { list.adapter?.itemCount == 2 }
        assertEquals(2, list.adapter?.itemCount)
        // Storage still holds only a, so the failed fetch did not clear it.
        assertEquals(listOf("a"), stored().map { it.id })

        server = StubServer(StubServer.port()).start()
        val unsigned = URL("http://127.0.0.1:${StubServer.port()}/inbox/main").openConnection() as HttpURLConnection
        // A request opened directly to the inbox URL, with no method, body or headers set, is
        // answered 401.
        assertEquals(401, unsigned.responseCode)
    }
}
