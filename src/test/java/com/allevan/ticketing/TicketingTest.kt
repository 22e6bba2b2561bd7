/*
 * Covers the ticketing module: provider resolution by key, and the provider's fetch, cache and
 * clear. It also covers the magic-link login, both through ShowclixMemberRepository and through
 * the login page, and the logged-in condition. The last tests cover a log-out forced by a token
 * the server no longer knows, and the login screen's analytics event and back button. A StubServer
 * starts with each test instance and stops after each test. member() seeds a member with two
 * tickets, and mail() reads the links the server mailed. login() completes the flow by copying the
 * link's memberId and token into ShowclixStorage before verifying. condition() evaluates the
 * logged-in condition with JSON parameters.
 */
package com.allevan.ticketing

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.CoreStart
import com.allevan.core.CoreStart.eventually
import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.ConditionSerializationException
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.metrics.ShadowFirebaseAnalytics
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.ui.OnboardingFragment
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.ticketing.databinding.TicketBarcodeBinding
import com.allevan.ticketing.databinding.TicketDetailBinding
import com.allevan.ticketing.databinding.TicketSummaryBinding
import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.ProviderException
import com.allevan.ticketing.providers.ProviderInfo
import com.allevan.ticketing.providers.ProviderResolver
import com.allevan.ticketing.providers.showclix.ShowclixProvider
import com.allevan.ticketing.providers.showclix.ShowclixStorage
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginViewModel
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepository
import com.allevan.ticketing.ticketsscan.ui.TicketsScanFragment
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.ResolutionException
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.turbopump.Turbopump
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J2, J19–J24 through the container the app builds and the bundled content: the Showclix login by
 * magic link on the stand-in server, the provider and its cache, the logged-in condition and the
 * tickets screen.
 */
@RunWith(RobolectricTestRunner::class)
class TicketingTest {
    /**
     * Started when the test instance is created, so it is up before the app starts. It is a var
     * because one test restarts it.
     */
    private var server = StubServer(StubServer.port()).start()
    /**
     * Every provider, member and mail call goes to this base URL.
     */
    private val api = "http://127.0.0.1:${StubServer.port()}/showclix/main"
    /**
     * Provider descriptor whose only parameter is apiUrl. One test copies it with null params to
     * reach the missing-parameters error.
     */
    private val showclix = ProviderInfo(ShowclixProvider.key, buildJsonObject { put("apiUrl", api) })
    /**
     * Key and version by which condition() resolves its ConditionEvaluator.
     */
    private val loggedIn = ConditionInfo.Key("Ticketing.Showclix.LoggedIn", 1)

    @After
    fun stopServer() = server.stop()

    /**
     * A getter, so storage is rebuilt over the project storage of the container in use at each
     * call.
     */
    private val storage get() = ShowclixStorage(App.resolve<UrlParameterSubstitutor>().projectStorage)

    /** Stores a member with two tickets on the stand-in server. */
    private fun member(email: String) {
        val connection = URL("$api/members?email=$email").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Two tickets are posted; the second has void true, which the provider later reports as
        // status "void".
        connection.outputStream.use { it.write("""[{"name":"Day pass","id":"T-1","void":false},{"name":"VIP","id":"T-2","void":true}]""".toByteArray()) }
        // 201 confirms the member exists before any link is requested for it.
        assertEquals(201, connection.responseCode)
    }

    private fun mail(email: String): List<String> =
        Json.parseToJsonElement(URL("$api/mail/$email").readText()).jsonArray.map { it.jsonPrimitive.content }

    /** The magic-link login without the page: link mailed, its token kept as the command keeps it, verified. */
    private fun login(email: String) = runBlocking {
        member(email)
        App.resolve<ShowclixMemberRepository>().sendMagicLink(api, email, "longitude://showclixLogin")
        val link = Uri.parse(mail(email).last())
        // memberId and token are copied from the mailed link's query, so verifyToken checks the
        // exact pair the server issued.
        storage.memberId.set(link.getQueryParameter("memberId"))
        storage.token.set(link.getQueryParameter("token"))
        // Must run after both set calls, since it verifies the values just stored.
        App.resolve<ShowclixMemberRepository>().verifyToken(api)
    }

    /**
     * Resolves the evaluator by the loggedIn key and returns whether it holds for the parsed
     * params.
     */
    private fun condition(params: String) = App.resolve<ConditionEvaluator>(loggedIn).check(Json.parseToJsonElement(params))

    @Test
    fun ticketingInstallsThroughTurbopumpAndResolvesProvidersByKey() {
        CoreStart.start()
        assertTrue(Turbopump.modules().any { it is TicketingAssembly })
        assertTrue(App.resolve<ProviderResolver>().resolve(showclix) is ShowclixProvider)
        // unknown provider, params missing
        assertThrows(ResolutionException::class.java) { App.resolve<ProviderResolver>().resolve(ProviderInfo(ProviderInfo.Key("Nope", 1), null)) }
        assertThrows(ProviderException.MissingParametersException::class.java) { App.resolve<ProviderResolver>().resolve(showclix.copy(params = null)) }
    }

    @Test
    fun showclixProviderFetchesAndCachesTheMembersTicketsClearLogsOutAndA401IsUnauthorized(): Unit = runBlocking {
        CoreStart.start()
        login("ann@example.org")
        // The void ticket maps to status "void" and the other to null. Both second fields stay
        // null with this server's data.
        val expected = listOf(Ticket("Day pass", null, "T-1", null), Ticket("VIP", null, "T-2", "void"))
        assertEquals(expected, App.resolve<ProviderResolver>().resolve(showclix).fetchTickets())
        // getTickets returns the cache filled by the fetch just before, equal to what was fetched.
        assertEquals(expected, App.resolve<ProviderResolver>().resolve(showclix).getTickets())
        assertTrue(condition("""{"isLoggedIn": true}"""))

        // clear() empties the cache and logs out. Afterwards the list is empty, isLoggedIn false
        // holds, and a new fetch is refused.
        App.resolve<ProviderResolver>().resolve(showclix).clear()
        assertEquals(emptyList<Ticket>(), App.resolve<ProviderResolver>().resolve(showclix).getTickets())
        assertTrue(condition("""{"isLoggedIn": false}"""))
        // runCatching keeps the exception so its type can be checked rather than failing the test.
        val refused = runCatching { App.resolve<ProviderResolver>().resolve(showclix).fetchTickets() }.exceptionOrNull()
        assertTrue(refused is ProviderException.UnauthorizedException)
    }

    @Test
    fun loginPageMailsAMagicLinkWhoseTokenOpensTheTicketsWithTheirBarcodes() {
        // Starts the app with its UI so the tickets link can show real pages.
        val activity = WidgetsStart.start()
        member("bo@example.org")
        App.resolve<RouteNavigator>().resolveRouteLink("tickets", null)
        // Logged out, the tickets link shows an onboarding whose only child fragment is the login
        // page.
        idleUntil { activity.top is OnboardingFragment }
        val page = TicketSummaryBinding.bind((activity.top as OnboardingFragment).childFragmentManager.fragments.single().requireView())
        page.inputField.setText("bo@example.org")
        page.actionButton.performClick()
        // The title change confirms the link was mailed before the mailbox is read.
        idleUntil { page.titleText.text.toString() == "Check your email for the link" }

        // the mailed link, opened as a deep link, runs the magic-link command
        App.resolve<RouteNavigator>().resolveRouteLink(mail("bo@example.org").single(), null)
        // Waits until both rows are laid out, since the fetch and the rows arrive after
        // navigation.
        idleUntil { activity.top is TicketsScanFragment && TicketDetailBinding.bind(activity.top.requireView()).itemsList.childCount == 2 }
        val tickets = TicketDetailBinding.bind(activity.top.requireView()).itemsList
        val first = TicketBarcodeBinding.bind(tickets.getChildAt(0))
        assertEquals("Day pass", first.ticketNameText.text.toString())
        // The barcode carries the ticket id and must have produced an image.
        assertEquals("T-1", first.barcodeView.value)
        assertNotNull(first.barcodeView.drawable)
        // The second row is the void ticket and shows its status.
        assertEquals("void", TicketBarcodeBinding.bind(tickets.getChildAt(1)).statusText.text.toString())
    }

    @Test
    fun aTokenTheServerNoLongerKnowsLogsTheTicketsScreenOut() {
        val activity = WidgetsStart.start()
        login("cy@example.org")
        // One fetch fills the cache with both tickets before the server restarts.
        runBlocking { App.resolve<ProviderResolver>().resolve(showclix).fetchTickets() }
        server.stop()
        // A new server on the same port no longer knows the token issued before, so the next fetch
        // is refused.
        server = StubServer(StubServer.port()).start()
        // Each time the screen's list changes, its message and how many tickets it holds.
        val shown = mutableListOf<Pair<String, Int>>()
        // Registered recursively on the activity's fragment manager before navigation, so the
        // observer is in place for the tickets screen's first list change.
        activity.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                val screen = (f as? TicketsScanFragment)?.let { TicketDetailBinding.bind(v) } ?: return
                val list = screen.itemsList.adapter!!
                list.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    // Records the subtitle and the item count at the moment of each change.
                    override fun onChanged() { shown += screen.subtitleText.text.toString() to list.itemCount }
                })
            }
        }, true)
        App.resolve<RouteNavigator>().resolveRouteLink("tickets", null)
        // The log-out empties the ticket cache last.
        idleUntil { activity.top is TicketsScanFragment && storage.tickets.get().isEmpty() }
        val screen = TicketDetailBinding.bind(activity.top.requireView())
        idleUntil { screen.subtitleText.text.toString() == "You are logged out" }
        assertNull(storage.userLocalStorage.token)
        // The cached tickets are never listed under the log-out message.
        assertEquals(setOf("You are logged out" to 0), shown.filter { it.first == "You are logged out" }.toSet())
        assertEquals(emptyList<Ticket>(), storage.tickets.get())
    }

    @Test
    fun loginFailuresAndConditionRules() {
        CoreStart.start()
        member("di@example.org")
        // Built by the app's ViewModelFactory, so it works on the container's repository and
        // storage.
        val login = App.resolve<ViewModelFactory>().create(ShowclixLoginViewModel::class.java)
        // unknown email
        login.sendEmail(api, "nobody@example.org", "longitude://showclixLogin")
        idleUntil { login.state.value == ShowclixLoginViewModel.State.FAILED }
        assertEquals(ShowclixLoginViewModel.State.FAILED, login.state.value)
        // a token not mailed to that member is refused and dropped
        login.sendEmail(api, "di@example.org", "longitude://showclixLogin")
        idleUntil { login.state.value == ShowclixLoginViewModel.State.EMAIL_SENT }
        storage.memberId.set("1")
        storage.token.set("forged")
        // awaitMagicLink verifies a memberId and token the server never mailed. The token is
        // removed and the state ends FAILED.
        login.awaitMagicLink(api)
        idleUntil { storage.token.get() == null }
        assertEquals(ShowclixLoginViewModel.State.FAILED, login.state.value)

        // a failed check clears the pending session; a passing one keeps it
        assertEquals("di@example.org", storage.session.get())
        assertTrue(condition("""{"isLoggedIn": false}"""))
        assertEquals("di@example.org", storage.session.get())
        // Not logged in, isLoggedIn false holds and keeps the session, while isLoggedIn true fails
        // and removes it.
        assertFalse(condition("""{"isLoggedIn": true}"""))
        assertNull(storage.session.get())
        // A non-boolean isLoggedIn is rejected as a serialization error, not evaluated.
        assertThrows(ConditionSerializationException::class.java) { condition("""{"isLoggedIn": "maybe"}""") }
    }

    /**
     * Analytics is shadowed so the logged events can be read. The package is instrumented so that
     * shadow applies to its classes.
     */
    @Test
    @Config(shadows = [ShadowFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
    fun ticketsOpenedLoggedOutReportTheShowclixLoginScreenViewAndItsBackButtonLeaves() {
        val activity = WidgetsStart.start()
        // The fragment on top after start; the back button must return to this exact instance.
        val home = activity.top
        // The tickets link is opened only once the last recorded collection value is true.
        eventually { ShadowFirebaseAnalytics.collection.lastOrNull()?.takeIf { it } }
        App.resolve<RouteNavigator>().resolveRouteLink("tickets", null)
        idleUntil { (activity.top as? OnboardingFragment)?.childFragmentManager?.fragments?.singleOrNull()?.isResumed == true }
        // The event must carry screen_class ticketing_showclix_login, the label
        // Screen.showclixLoginMetric gives.
        eventually { ShadowFirebaseAnalytics.events.toList().firstOrNull { it.first == "screen_view" && it.second?.getString("screen_class") == "ticketing_showclix_login" } }
        // The login page shows the back button of the onboarding pushed over home.
        val toolbar = TicketSummaryBinding.bind((activity.top as OnboardingFragment).childFragmentManager.fragments.single().requireView()).toolbar
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        idleUntil { activity.top === home }
        assertTrue(activity.top === home)
    }
}
