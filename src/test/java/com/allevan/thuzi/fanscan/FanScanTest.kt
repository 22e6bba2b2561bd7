/*
 * Drives the fan-scan and account-deletion screens end to end under Robolectric, against a
 * StubServer reached over plain HTTP. Each test starts the widgets activity with the camera
 * granted and a registration saved. It then opens a route link through RouteNavigator and acts on
 * the bound view; the scanner's decode(code) feeds in a scanned code. The call helper lets tests
 * seed and read server state directly, and network fires the connectivity callbacks. The last test
 * runs FanscanDeferredCommand against a JDK HttpServer to see which status codes lead to a retry.
 * Any StubServer started is stopped after each test.
 */
package com.allevan.thuzi.fanscan

import android.Manifest
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.allevan.core.CoreStart.context
import com.allevan.core.CoreStart.eventually
import com.allevan.core.deferredcommand.DeferredCommandKey
import com.allevan.core.deferredcommand.DeferredCommandState
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.event.activity.ui.activitylist.ActivitiesListFragment
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.thuzi.registration.model.PTData
import com.allevan.thuzi.registration.model.RegistrationData
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.ticketing.legacy.databinding.FragmentDetailBinding
import com.allevan.ticketing.legacy.databinding.MainScreenBinding
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork

/**
 * J14, J15, J18 through the bundled `fanscan` and `deleteAccount` links. The scanner stand-in's
 * decode(code) stands for the camera reading a check-in point's code.
 */
@RunWith(RobolectricTestRunner::class)
class FanScanTest {
    /**
     * Nullable because some tests start the server only after the app, or not at all; stopServer
     * skips a null.
     */
    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * A getter, so each use reads the project storage from the container as it is at that moment,
     * not one captured before start.
     */
    private val thuzi get() = BadgeLocalStorage.of(App.resolve<UrlParameterSubstitutor>().projectStorage)

    /**
     * Returns the response body as text. For status 400 and above it returns just the code, e.g.
     * "401", because HttpURLConnection throws when the input stream of an error response is read.
     */
    private fun call(method: String, path: String, body: String? = null, token: String? = null): String =
        (URL("http://127.0.0.1:${StubServer.port()}$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                doOutput = true
                // doOutput must be set before the output stream is used. Without a body nothing is
                // written and the request goes out bare.
                outputStream.use { it.write(body.toByteArray()) }
            }
            // Reading responseCode is what sends the request and waits for the answer.
            if (responseCode >= 400) "$responseCode" else inputStream.use { String(it.readBytes()) }
        }

    /** The app started with the camera granted and [registration] saved as the registration page saves it. */
    private fun start(registration: String? = null): ActivityController<out AppCompatActivity> {
        val controller = WidgetsStart.start()
        // Granted on the application shadow after WidgetsStart.start() but before open() shows any
        // screen.
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        // With no JSON given, a default RegistrationData holding the code "QR-7" is saved. The
        // check-in tests later expect the server to have recorded exactly that code.
        App.resolve<RegistrationManager>().saveRegistration(
            registration?.let { App.resolve<Json>().decodeFromString(RegistrationData.serializer(), it) }
                ?: RegistrationData("Registration", PTData("QR-7", "7", "token-7", "2030-01-01T00:00:00Z"))
        )
        return controller
    }

    private fun open(controller: ActivityController<out AppCompatActivity>, link: String): View {
        // The link is resolved with no extra argument. The UI is then idled so the route's
        // fragment is on top before its view is read.
        App.resolve<RouteNavigator>().resolveRouteLink(link, null)
        WidgetsStart.idle()
        return controller.top.requireView()
    }

    private fun scan(controller: ActivityController<out AppCompatActivity>, code: String): MainScreenBinding =
        MainScreenBinding.bind(open(controller, "fanscan")).also { it.scanner.scanner.decode(code) }

    /** The device's network changes; the connectivity probe (the stand-in server's address) tells whether it is online. */
    private fun network(available: Boolean) = shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach {
        // Every registered callback gets the same ShadowNetwork, so all listeners see one change
        // at the same moment.
        if (available) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1))
    }

    /**
     * Waits until the title equals text, then returns the title as it is then shown, which the
     * caller compares with text.
     */
    private fun MainScreenBinding.shows(text: String) = idleUntil { panel.titleText.text.toString() == text }.let { panel.titleText.text.toString() }

    @Test
    fun aScannedCheckInPointChecksTheAttendeeInAndLeadsToTheSuccessPage() {
        // The server is started before the app, so the scan can reach it while online.
        server = StubServer(StubServer.port()).start()
        val controller = start()
        // Creates the check-in point main-stage before it is scanned. In failuresAreShown the code
        // "nowhere" is never created and is refused.
        call("PUT", "/checkin/main-stage")
        val screen = scan(controller, "main-stage")
        assertEquals("You're checked in", screen.shows("You're checked in"))
        // The server's list for main-stage holds the registration code exactly once.
        assertEquals("[\"QR-7\"]", call("GET", "/checkin/main-stage"))
        // On the default screen the panel lies between the header and the "Scan again" button.
        assertTrue(screen.switcher.top >= screen.header.root.bottom && screen.switcher.bottom <= screen.help.top)
        screen.panel.secondaryActionButton.performClick()
        // Idling after the click lets the navigation commit before controller.top is read.
        WidgetsStart.idle()
        assertTrue(controller.top is ActivitiesListFragment)
    }

    @Test
    fun aCheckInMadeOfflineIsKeptAndSentOnceBackOnline() {
        val controller = start()
        // The network is lost and no server is running yet, so the scanned check-in cannot be sent
        // and has to be kept.
        network(available = false)
        val screen = scan(controller, "main-stage")
        assertEquals("Your check-in will be sent once you're back online", screen.shows("Your check-in will be sent once you're back online"))

        // The server and the check-in point both exist before the network comes back, so the kept
        // check-in has somewhere to land.
        server = StubServer(StubServer.port()).start()
        call("PUT", "/checkin/main-stage")
        network(available = true)
        // eventually retries until the block returns non-null. takeIf turns the empty list "[]"
        // into null, so polling continues until the deferred send has arrived.
        assertEquals("[\"QR-7\"]", eventually { call("GET", "/checkin/main-stage").takeIf { it != "[]" } })
    }

    @Test
    fun confirmingDeletionDeletesTheAttendeeAndSignsTheUserOut() {
        server = StubServer(StubServer.port()).start()
        // The registration JSON is the server's /thuzi/register response, so the saved token is
        // one the server knows.
        val controller = start(call("POST", "/thuzi/register", "firstName=Ada&email=ada%40example.org"))
        // The token is kept before deletion so it can be tried against the server afterwards.
        val token = thuzi.jwt.get()
        App.resolve<AttendeeService>().refresh()
        // Waits until the refreshed attendee state carries an email, which the delete step relies
        // on, as failuresAreShown shows with the default registration.
        eventually { thuzi.state.value.email }
        val screen = FragmentDetailBinding.bind(open(controller, "deleteAccount"))
        screen.button.performClick()
        idleUntil { screen.description.text.toString() == "Your account was deleted" }
        assertEquals("Your account was deleted", screen.description.text.toString())
        assertNull(thuzi.jwt.get())
        // The old token is now answered with 401 by the attendee endpoint, so the server side was
        // removed too, not just the local jwt.
        assertEquals("401", call("GET", "/thuzi/brands/b/events/e/attendee", token = token))
    }

    @Test
    fun failuresAreShown() {
        server = StubServer(StubServer.port()).start()
        val controller = start()
        assertEquals("This is no check-in point", scan(controller, "nowhere").shows("This is no check-in point"))

        // Registered without the attendee's email: nothing to delete, the registration stays.
        val screen = FragmentDetailBinding.bind(open(controller, "deleteAccount"))
        screen.button.performClick()
        idleUntil { screen.description.text.toString() == "Your account could not be deleted" }
        assertEquals("Your account could not be deleted", screen.description.text.toString())
        // The failed deletion leaves the stored jwt in place.
        assertNotNull(thuzi.jwt.get())
    }

    @Test
    fun statusCodesDecideWhetherADeferredCheckInIsRetried() {
        start()
        // The check-in API's host answering each module id as its status code.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The status code is taken from the first path segment: a request to /500 is answered
            // 500, and the length -1 sends no body.
            createContext("/") { it.sendResponseHeaders(it.requestURI.path.split("/")[1].toInt(), -1); it.close() }
            start()
        }
        val command = App.resolve<FanscanDeferredCommand>()
        val project = App.resolve<UrlParameterSubstitutor>().projectStorage.appId()
        // Builds a stored check-in with the given attempt count and runs the command once. It
        // returns null when the command hands back nothing to keep; otherwise it decodes the
        // single returned entry, which is the check-in kept for another try.
        fun retried(module: String, attempts: Int = 0, url: String = "http://127.0.0.1:${host.address.port}/"): FanscanCheckIn? {
            val state = DeferredCommandState(DeferredCommandKey.fanscanKey, Json.encodeToString(FanscanCheckIn(url, module, project, attempts)).encodeToByteArray())
            return runBlocking { command.execute(state) }.singleOrNull()?.let { Json.decodeFromString<FanscanCheckIn>(it.data!!.decodeToString()) }
        }
        try {
            // A 500 on a first try is kept, with the attempt count raised from 0 to 1.
            assertEquals(1, retried("500")?.retryAttemptNumber)
            // With 2 attempts already made, a further 500 is dropped instead of kept.
            assertNull(retried("500", attempts = 2))
            // A 404 is dropped at once, with no retry.
            assertNull(retried("404"))
            // With the URL pointing at port 1 instead of the host, the check-in comes back with
            // its count still 0, even though the module id is 200.
            assertEquals(0, retried("200", url = "http://127.0.0.1:1/")?.retryAttemptNumber)
            // A 403 keeps the check-in without counting an attempt.
            assertEquals(0, retried("403")?.retryAttemptNumber)
            // The jwt is null at this point, which the next case depends on.
            assertNull(thuzi.jwt.get())
            // Without a token the check-in waits, whatever the host would answer.
            assertEquals(0, retried("404")?.retryAttemptNumber)
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            host.stop(0)
        }
    }
}
