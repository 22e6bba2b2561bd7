/*
 * Drives attendee registration through the real container. An unregistered user who opens a gated
 * link lands on a registration web screen. The page's answer, handed to that screen's JavaScript
 * bridge, is stored, and the gated feature then opens. Server calls use HttpURLConnection, and
 * attendee calls add a bearer token taken from the registration answer. Later tests skip the UI:
 * they save a registration directly through RegistrationManager and check the conditions, the
 * attendee refresh and the remote-state dispatch, all of which read the stored badge storage. Each
 * test instance starts its own server, and it is stopped after the test.
 */
package com.allevan.thuzi

import com.allevan.core.CoreStart
import android.app.Application
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.CoreStart.eventually
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.localstorage.core
import com.allevan.ids.ThuziViewIds
import com.allevan.interfacekit.databinding.WebViewScreenBinding
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.webview.ui.WebViewScreen
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idle
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.thuzi.conditions.CustomAnswerCondition
import com.allevan.thuzi.conditions.VirtualAccessCardCondition
import com.allevan.thuzi.eventpass.ui.EventPassFragment
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.microsite.MicrositeFeature
import com.allevan.thuzi.registration.RegistrationJsBridge
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.initializer.RegistrationAlreadyRegisteredException
import com.allevan.thuzi.registration.initializer.RegistrationFeature
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.thuzi.registration.model.RegistrationData
import com.allevan.thuzi.registration.ui.RegistrationFragment
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Thuzi registration (J4–J11) as the app joins it: the bundled content's `microsite` link, the
 * registration recipe, the stand-in server's registration page and attendee API. Robolectric's
 * WebView fetches nothing, so a test fetches the page's answer from the server (over plain HTTP,
 * as the stand-in serves it) and hands it to the bridge the screen gave the WebView, as the page's
 * script does.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val server = StubServer(StubServer.port()).start()
    private val base = "http://127.0.0.1:${StubServer.port()}/thuzi"

    @After
    fun stopServer() = server.stop()

    /**
     * Resolved again on every read, so it reflects the storage of whichever container the current
     * test has started. Read it only after a start.
     */
    private val thuzi get() = BadgeLocalStorage.of(App.resolve<UrlParameterSubstitutor>().projectStorage)

    /**
     * Parses the params text as JSON and evaluates the condition registered under key against it.
     */
    private fun check(key: Any, params: String) = App.resolve<ConditionEvaluator>(key).check(Json.parseToJsonElement(params))

    /** What the registration page hands the bridge once [email] registered. */
    private fun register(email: String) = call("$base/register", "POST", "firstName=Ada&email=$email")

    /**
     * Sends body with the given method, adds a bearer token when one is passed, and returns the
     * whole response as text. HttpURLConnection throws on an error status when the input stream is
     * read, so a refused call fails the test.
     */
    private fun call(url: String, method: String, body: String, token: String? = null) =
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = method; doOutput = true
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            outputStream.use { it.write(body.toByteArray()) }
            inputStream.use { String(it.readBytes()) }
        }

    /**
     * Returns the fragment itself followed by every descendant, depth first, so screens nested
     * inside sheets are found too.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /**
     * toString on a JSON string primitive keeps its quotes, hence the trim. The answer must carry
     * a Data object or the !! throws.
     */
    private fun tokenOf(page: String) = Json.parseToJsonElement(page).jsonObject["Data"]!!.jsonObject["JwtToken"].toString().trim('"')

    @Test
    fun j4j5j6j16GatedMicrositeShowsTheConfiguredRegistrationPageThenTheMicrosite() {
        // Makes Robolectric fail any startActivity whose intent no activity resolves.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        val activity = WidgetsStart.start()
        // No registration is stored yet, so the gated link opens the registration screen first.
        App.resolve<RouteNavigator>().resolveRouteLink("microsite", null)
        idle()
        val webView = WebViewScreenBinding.bind((activity.top as RegistrationFragment).requireView()).webView
        assertEquals("https://127.0.0.1:${StubServer.port()}/thuzi/register", shadowOf(webView).lastLoadedUrl)
        // Confirms the served page calls the bridge method. Below, the server's answer goes to the
        // object the screen registered under RegistrationFragment.BRIDGE, which stores the
        // registration and moves on to the microsite.
        assertTrue(URL("$base/register").readText().contains("Android.sendDataToPTWebView"))

        (shadowOf(webView).getJavascriptInterface(RegistrationFragment.BRIDGE) as RegistrationJsBridge).sendDataToPTWebView(register("ada@example.org"))
        idle()
        // J16: the microsite is the bundled page in a web view.
        val microsite = WebViewScreenBinding.bind((activity.top as WebViewScreen).requireView()).webView
        assertEquals("https://127.0.0.1:${StubServer.port()}/files/microsite.html", shadowOf(microsite).lastLoadedUrl)
        // The QR code and first name come from the server's registration answer.
        assertEquals("QR-1", thuzi.qrCode.value)
        assertEquals("Ada", thuzi.firstName.value)
        // Registered: the feature opens at once.
        App.resolve<RouteNavigator>().resolveRouteLink("microsite", null)
        idle()
        assertTrue(activity.top is WebViewScreen)
    }

    @Test
    fun j4j13AFeaturePresentedBehindTheGateKeepsTheSheetsCloseButtonAfterRegistering() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        val activity = WidgetsStart.start()
        // The link resolves to a push, but its feature is presented instead, so it opens in a
        // bottom sheet behind the registration gate.
        val eventPass = (App.resolve<LinkResolver>().resolveRoute("eventPass") as Route.Push).feature
        App.resolve<RouteNavigator>().navigate(Route.Present(eventPass), null)
        idle()
        val sheet = activity.top as BottomSheetContainerFragment
        val webView = WebViewScreenBinding.bind((sheet.childFragmentManager.fragments.single() as RegistrationFragment).requireView()).webView
        (shadowOf(webView).getJavascriptInterface(RegistrationFragment.BRIDGE) as RegistrationJsBridge).sendDataToPTWebView(register("ada@example.org"))
        idle()
        // After registering, the sheet's single child is the event pass itself. It still shows its
        // close button because it was presented.
        val pass = sheet.childFragmentManager.fragments.single() as EventPassFragment
        assertTrue(pass.requireView().findViewById<View>(ThuziViewIds.closeButton).isVisible)
    }

    @Test
    fun j7DeviceLinkingLoadsTheLinkInTheRegistrationScreenOrPresentsOne() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        val activity = WidgetsStart.start()
        val link = "https://127.0.0.1:${StubServer.port()}/thuzi/register?device=1"
        App.resolve<RouteNavigator>().resolveRouteLink("linkDevice", null, mapOf("url" to link))
        // The registration screen may sit inside a sheet, so the activity's whole fragment tree is
        // searched on each idle until one appears.
        val presented = eventually { idle(); activity.get().supportFragmentManager.fragments.flatMap { it.all() }.firstNotNullOfOrNull { it as? RegistrationFragment } }
        assertEquals(link, shadowOf(WebViewScreenBinding.bind(presented.requireView()).webView).lastLoadedUrl)

        // A second device link, sent while the screen is open, is loaded into that same screen
        // rather than a new one.
        App.resolve<RouteNavigator>().resolveRouteLink("linkDevice", null, mapOf("url" to "$link&again=1"))
        // Keeps idling until the existing web view's last loaded URL is the new link.
        eventually { idle(); shadowOf(WebViewScreenBinding.bind(presented.requireView()).webView).lastLoadedUrl.takeIf { it == "$link&again=1" } }
    }

    @Test
    fun j8RegisteredConditionFollowsTheStoredRegistration() {
        CoreStart.start()
        val condition = App.resolve<ConditionEvaluator>(ThuziRegisteredCondition.key)
        val registered = Json.parseToJsonElement("""{"isRegistered": true}""")
        assertFalse(condition.check(registered))
        // Saves the server's answer straight through the manager, with no bridge or screen
        // involved.
        App.resolve<RegistrationManager>().saveRegistration(Json.decodeFromString(RegistrationData.serializer(), register("ada@example.org")))
        assertTrue(condition.check(registered))
        // The flow form gives the same answer on its first emission.
        assertTrue(runBlocking { condition.checkFlow(registered).first() })
        App.resolve<RegistrationManager>().clear()
        assertTrue(check(ThuziRegisteredCondition.key, """{"isRegistered": false}"""))
    }

    @Test
    fun j9j10j11AttendeeRefreshStoresAndDispatchesAnswersAndCardsTheConditionsRead() {
        CoreStart.start()
        // The registration answer carries the bearer token that the attendee API calls below need.
        val page = register("ada@example.org")
        val attendee = "$base/brands/kiba/events/fest/attendee"
        // The null in the middle checks that empty answers are dropped while the others keep their
        // position.
        call("$attendee/customAnswers", "PUT", """["Red", null, "Blue"]""", tokenOf(page))
        call("$attendee/virtualAccessCards", "PUT", """[{"id": "VIP"}]""", tokenOf(page))
        call("$attendee/postalCode", "PUT", "\"H2X\"", tokenOf(page))
        // The token is saved before refresh, which then fetches the answers, cards and postal code
        // seeded above.
        App.resolve<RegistrationManager>().saveRegistration(Json.decodeFromString(RegistrationData.serializer(), page))
        App.resolve<AttendeeService>().refresh()

        val state = eventually { thuzi.state.value.takeIf { it.email != null } }
        assertEquals("ada@example.org", state.email)
        // ["Red", null, "Blue"] becomes {"0": "Red", "2": "Blue"}: keys are list positions, and
        // the null at position 1 is left out.
        assertEquals(mapOf("0" to "Red", "2" to "Blue"), state.answers)
        assertTrue(check(VirtualAccessCardCondition.KEY, """{"virtualAccessCard": "VIP"}"""))
        assertFalse(check(VirtualAccessCardCondition.KEY, """{"virtualAccessCard": "GA"}"""))
        assertTrue(check(CustomAnswerCondition.key, """{"customAnswer": "Blue"}"""))
        assertFalse(check(CustomAnswerCondition.key, """{"customAnswer": "Green"}"""))
        // queued, or already posted with the queue (the app posts it when it pauses or its start's dispatch runs late)
        val dispatched = eventually {
            // Each body posted to the remote-state path is an array of key/value objects. They are
            // flattened so the latest entry for the key can be found if the queue was already
            // sent.
            val posted = CoreStart.posted("/remote-state/main").flatMap { it.jsonObject["body"]!!.jsonArray }.map { it.jsonObject }
            (App.resolve<LocalStorage>().core.appRemoteStateQueue.get().lastOrNull { it.key == "thuzi" }?.value
                ?: posted.lastOrNull { it["key"]?.jsonPrimitive?.content == "thuzi" }?.get("value")) as? JsonObject
        }
        // The dispatched value gathers the registration flag, the answers by position, the postal
        // code under attendee and the card ids.
        assertEquals(
            Json.parseToJsonElement("""{"registration":{"isRegistered":true},"answers":{"0":"Red","2":"Blue"},"attendee":{"postalCode":"H2X"},"virtual_access_cards":["VIP"]}"""),
            dispatched,
        )
    }

    @Test
    fun refusedTokenIsWipedMalformedPagesAndRegisteredUsersAreRefused() {
        CoreStart.start()
        // A token the API did not issue: wiped, the user counts as not registered.
        thuzi.jwtToken.set("forged")
        // The server did not issue this token, so the refresh is refused.
        App.resolve<AttendeeService>().refresh()
        // Returning null keeps the wait going until the refusal has wiped the token.
        eventually { if (thuzi.jwtToken.value == null) true else null }
        assertTrue(check(ThuziRegisteredCondition.key, """{"isRegistered": false}"""))

        // A page answer without a token stores nothing.
        val bridge = RegistrationJsBridge { App.resolve<RegistrationManager>().saveRegistration(it) }
        // This bridge only saves and has no screen. The answer has no JwtToken, so decoding fails
        // and nothing is saved, not even the QR code.
        assertThrows(SerializationException::class.java) { bridge.sendDataToPTWebView("""{"Type":"Registration","Data":{"QrCode":"QR-9"}}""") }
        assertNull(thuzi.qrCode.value)

        // Registered: the registration screen is refused; the gated feature with bad params too.
        bridge.sendDataToPTWebView(register("ada@example.org"))
        // The registration sent just above makes the user registered for the checks below.
        val features = App.resolve<FeatureResolver>()
        // With a registration stored, resolving the registration feature itself is refused.
        assertThrows(RegistrationAlreadyRegisteredException::class.java) { features.resolve(FeatureInfo(RegistrationFeature.registrationFeatureKey, JsonObject(emptyMap()))) }
        // The gated microsite feature needs params, so an empty object fails to decode even for a
        // registered user.
        assertThrows(FeatureInitializerException.ParamsDecodeException::class.java) { features.resolve(FeatureInfo(MicrositeFeature.featureKey, JsonObject(emptyMap()))) }
    }
}
