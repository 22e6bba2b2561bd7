/*
 * Opens the screens behind registration through the bundled content's links and checks what each
 * shows. That covers the event pass code and name, the back or close button of each pushed or
 * presented screen, the badges list and its offline copy, and the survey's cookie and answers.
 * startRegistered posts to the registration endpoint, starts the core and saves the answer, so
 * most screens open directly; the last test goes through the registration gate instead. Server
 * data is seeded with HTTP PUT calls, with the attendee's bearer token where the API needs one.
 */
package com.allevan.thuzi

import com.allevan.core.CoreStart
import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.CoreStart.eventually
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.databinding.WebViewScreenBinding
import com.allevan.ids.ThuziViewIds
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idle
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.thuzi.badges.ui.ThuziBadgesFragment
import com.allevan.thuzi.eventpass.ui.EventPassFragment
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.registration.RegistrationJsBridge
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.thuzi.registration.model.RegistrationData
import com.allevan.thuzi.registration.ui.RegistrationFragment
import com.allevan.thuzi.survey.ui.SurveyFragment
import com.allevan.ticketing.legacy.databinding.BarcodeScreenBinding
import com.allevan.ticketing.legacy.databinding.ListItemBinding
import com.allevan.ticketing.legacy.databinding.ListScreenBinding
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Thuzi screens behind registration (J12 badges, J13 event pass, J17 survey), opened by the
 * bundled content's links for an attendee registered on the stand-in server. Robolectric's WebView
 * fetches nothing: the survey test sends the page's form itself, with the cookie the screen set.
 */
@RunWith(RobolectricTestRunner::class)
class ThuziScreensTest {
    /**
     * This is a var because the badges test stops the server to check offline listing and then
     * starts a new one.
     */
    private var server = StubServer(StubServer.port()).start()
    private val base = "http://127.0.0.1:${StubServer.port()}"

    @After
    fun stopServer() = server.stop()

    /**
     * Sends a raw body with the given method and headers and returns the response text. Reading
     * the input stream throws on an error status, which fails the test.
     */
    private fun call(url: String, method: String, body: ByteArray, headers: Map<String, String> = emptyMap()) =
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = method; doOutput = true
            headers.forEach { (name, value) -> setRequestProperty(name, value) }
            outputStream.use { it.write(body) }
            inputStream.use { String(it.readBytes()) }
        }

    /** Starts the app with an attendee registered as the registration page registers one; its token. */
    private fun startRegistered(): String {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        val page = call("$base/thuzi/register", "POST", "firstName=Ada&email=ada@example.org".toByteArray())
        // The core starts after the register call and before saving, because RegistrationManager
        // is resolved from the container it builds.
        CoreStart.start()
        App.resolve<RegistrationManager>().saveRegistration(Json.decodeFromString(RegistrationData.serializer(), page))
        // Returns the token, trimming the quotes that toString keeps on a JSON string.
        return Json.parseToJsonElement(page).jsonObject["Data"]!!.jsonObject["JwtToken"].toString().trim('"')
    }

    /**
     * Starts the widgets activity, follows the link and drains pending work. It returns the
     * activity so callers can read its top screen.
     */
    private fun open(link: String) = WidgetsStart.start().also { App.resolve<RouteNavigator>().resolveRouteLink(link, null); idle() }

    @Test
    fun j13EventPassShowsTheAttendeesCodeAndName() {
        startRegistered()
        val pass = BarcodeScreenBinding.bind((open("eventPass").top as EventPassFragment).requireView())
        // The code arrives after the screen shows, so the test idles until the identifier is
        // filled in.
        idleUntil { pass.identifier.text.isNotEmpty() }
        assertEquals("Ada", pass.title.text.toString())
        assertEquals("QR-1", pass.identifier.text.toString())
        // The barcode encodes the same QR code the identifier shows, and a drawable proves it was
        // rendered.
        assertEquals("QR-1", pass.barcode.value)
        assertNotNull(pass.barcode.drawable)
    }

    /** Badges, event pass, fan scan (J14) and account deletion (J18): each screen's own button leaves it. */
    @Test
    fun j12j13j14j18PushedOverHomeBackPopsPresentedCloseDismissesAndNoOtherButtonShows() {
        startRegistered()
        // Granted so the fan scan screen can show its scanner, which the height check below needs.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val activity = WidgetsStart.start()
        val home = activity.top
        for (link in listOf("badges", "eventPass", "fanscan", "deleteAccount")) {
            // Each link resolves to a push, and the same feature is then pushed and presented in
            // turn.
            val feature = (App.resolve<LinkResolver>().resolveRoute(link) as Route.Push).feature
            for (route in listOf(Route.Push(feature), Route.Present(feature))) {
                App.resolve<RouteNavigator>().navigate(route, null)
                idle()
                // A presented screen sits alone in a bottom sheet, so its single child is the
                // screen. A pushed screen is the top itself.
                val screen = activity.top.let { (it as? BottomSheetContainerFragment)?.childFragmentManager?.fragments?.single() ?: it }.requireView()
                val (shown, hidden) = listOf(ThuziViewIds.backButton, ThuziViewIds.closeButton).map { screen.findViewById<View>(it) }
                    .let { if (route is Route.Push) it else it.reversed() }
                // A push must show back and hide close. The pair is reversed for a present, so
                // there close must show and back must stay hidden.
                assertTrue("$link $route", shown.isVisible && !hidden.isVisible)
                // In the sheet too, the scanner shows, ending (with its instruction) within the screen, the
                // badges title clears the screen's edge, and the description stands above the Delete button.
                fun view(id: Int) = screen.findViewById<View>(id)
                when (link) {
                    "fanscan" -> assertTrue("$route", view(ThuziViewIds.codeScanner).height > 0 && view(ThuziViewIds.switcher).bottom <= screen.height)
                    "badges" -> assertTrue("$route", view(ThuziViewIds.listTitle).run { left + paddingLeft } > 0)
                    "deleteAccount" -> assertTrue("$route", view(ThuziViewIds.message).run { height > 0 && bottom <= view(ThuziViewIds.detailButton).top })
                }
                // The buttons drop taps closer than a second to the last.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                (shown as ViewGroup).getChildAt(0).performClick()
                // The tap above went to the first child of the visible button group. Idling lets
                // the navigation finish.
                idle()
                // Either way, leaving returns to the exact home fragment instance that was on top
                // before.
                assertTrue("$link $route", activity.top === home)
            }
        }
    }

    @Test
    fun j12BadgesListedFromTheServerKeptForOfflineAndNoneSaysSo() {
        val token = startRegistered()
        // Nothing is seeded yet, so the first open lists no badges and shows the empty hint.
        val empty = ListScreenBinding.bind((open("badges").top as ThuziBadgesFragment).requireView())
        idleUntil { empty.emptyHint.isVisible }
        assertEquals("No badges yet", empty.emptyHint.text.toString())

        // A 4 by 4 PNG, uploaded under both image names so every badge icon can load.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        listOf("early.png", "early-grey.png").forEach { call("$base/files/$it", "PUT", png) }
        // The second badge is unearned, so its row should show the unearned description and be
        // dimmed.
        call("$base/thuzi/brands/kiba/events/fest/attendee/badges", "PUT", """{"id": "fest", "name": "Fest", "badges": [
            {"badgeId": "1", "name": "Early bird", "earnedDescription": "Came early", "isEarned": true, "earnedOn": "2026-12-01T09:00:00Z", "earnedImageUrl": "$base/files/early.png"},
            {"badgeId": "2", "name": "Night owl", "earnedDescription": "Stayed late", "unearnedDescription": "Stay late", "isEarned": false, "earnedImageUrl": "$base/files/early.png", "unearnedImageUrl": "$base/files/early-grey.png"}
        ]}""".toByteArray(), mapOf("Authorization" to "Bearer $token"))
        // Binds each child currently laid out in the list as a list item row.
        fun rows(list: ListScreenBinding) = (0 until list.list.childCount).map { ListItemBinding.bind(list.list.getChildAt(it)) }
        // Opened again so the screen fetches the badges just seeded.
        val listed = ListScreenBinding.bind((open("badges").top as ThuziBadgesFragment).requireView())
        idleUntil { listed.list.childCount == 2 }
        assertEquals(listOf("Early bird" to "Came early", "Night owl" to "Stay late"), rows(listed).map { it.label.text.toString() to it.text.text.toString() })
        // Earned rows are fully opaque, and unearned ones are drawn at 0.4 alpha.
        assertEquals(listOf(1f, 0.4f), rows(listed).map { it.root.alpha })
        assertTrue(rows(listed).all { it.icon.drawable != null })

        // Server gone: the kept badges are listed.
        server.stop()
        // With the server stopped, the screen lists the badges kept from the earlier fetch.
        val offline = ListScreenBinding.bind((open("badges").top as ThuziBadgesFragment).requireView())
        idleUntil { offline.list.childCount == 2 }
        assertEquals(listOf("Early bird", "Night owl"), rows(offline).map { it.label.text.toString() })
        // A new server on the same port, so one is running when the @After stop runs.
        server = StubServer(StubServer.port()).start()
    }

    @Test
    fun j17SurveySetsTheAttendeeCookieShowsThePageAndItsAnswersAreFetchedOnClose() {
        startRegistered()
        val activity = open("survey")
        val survey = activity.top as SurveyFragment
        val url = "https://127.0.0.1:${StubServer.port()}/thuzi/survey"
        assertEquals(url, shadowOf(WebViewScreenBinding.bind(survey.requireView()).webView).lastLoadedUrl)
        // The screen set this cookie for the survey URL, and it carries the attendee's QR code as
        // mobile.
        val cookie = CookieManager.getInstance().getCookie(url)
        assertTrue(cookie, cookie.contains("mobile=QR-1"))

        // Posts the form as the page would, with two answers under the same name and that cookie.
        call("$base/thuzi/survey", "POST", "answer=Yes&answer=Jazz".toByteArray(), mapOf("Cookie" to cookie))
        // Closing the survey is what fetches its answers.
        activity.get().onBackPressedDispatcher.onBackPressed()
        idle()
        val thuzi = BadgeLocalStorage.of(App.resolve<UrlParameterSubstitutor>().projectStorage)
        // Answers are keyed by their order in the form, so answer=Yes&answer=Jazz gives {"0":
        // "Yes", "1": "Jazz"}.
        assertEquals(mapOf("0" to "Yes", "1" to "Jazz"), eventually { thuzi.state.value.answers.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun j4j17SurveyReachedThroughTheRegistrationGateIsDestroyedByBackAndRefreshesTheAttendee() {
        // No registration is saved in this test, so the survey link first shows the registration
        // screen.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        val activity = open("survey")
        val registration = WebViewScreenBinding.bind((activity.top as RegistrationFragment).requireView()).webView
        (shadowOf(registration).getJavascriptInterface(RegistrationFragment.BRIDGE) as RegistrationJsBridge)
            .sendDataToPTWebView(call("$base/thuzi/register", "POST", "firstName=Ada&email=ada@example.org".toByteArray()))
        idle()
        // The survey's lifecycle is kept so its state can be checked after back closes the screen.
        val survey = (activity.top as SurveyFragment).lifecycle
        val cookie = CookieManager.getInstance().getCookie("https://127.0.0.1:${StubServer.port()}/thuzi/survey")
        call("$base/thuzi/survey", "POST", "answer=Yes".toByteArray(), mapOf("Cookie" to cookie))
        activity.get().onBackPressedDispatcher.onBackPressed()
        idle()
        // Back destroys the survey screen, not just stops it.
        assertEquals(Lifecycle.State.DESTROYED, survey.currentState)
        val thuzi = BadgeLocalStorage.of(App.resolve<UrlParameterSubstitutor>().projectStorage)
        // The answer posted before closing is in storage after the attendee refresh.
        assertEquals(mapOf("0" to "Yes"), eventually { thuzi.state.value.answers.takeIf { it.isNotEmpty() } })
    }
}
