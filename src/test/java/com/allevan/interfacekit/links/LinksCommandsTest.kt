/*
 * Starts the app with a test Assembly binding GreetCommand under GREET and checks how LinkResolver
 * turns link names and deep links into routes, feature info and URIs, and how RouteNavigator runs
 * execute routes. GreetCommand records every run in the companion's runs queue, and a LogSink
 * collects every logged Throwable in logged, so failures the navigator logs instead of throwing
 * can be asserted. start() clears runs, installs the assembly and starts CoreStart with the sink
 * before WidgetsStart.start builds the activity. top() and label() then read the label1 text of
 * the screen currently on top.
 */
package com.allevan.interfacekit.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.CoreStart
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.core.services.Initializer
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.R
import com.allevan.interfacekit.commands.CommandHandler
import com.allevan.interfacekit.commands.CommandInfo
import com.allevan.interfacekit.commands.CommandParseException
import com.allevan.interfacekit.commands.MissingParamsException
import com.allevan.interfacekit.commands.ParameterizedCommand
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.rootview.LayoutProvider
import com.allevan.interfacekit.session.Session
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.multilogging.LogSink
import com.allevan.toolkit.serialization.TemplateException
import com.allevan.turbopump.Turbopump
import com.google.firebase.FirebaseApp
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Links (J6) and commands (J7) in the app as KibaApplication and MainActivity start it, with the
 * bundled content. No command of the other areas compiles
 * yet, so the test binds one command of its own under its key, as those areas bind theirs.
 */
@RunWith(RobolectricTestRunner::class)
class LinksCommandsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Parameters for GreetCommand; getSerializer returns the generated serializer, as
     * KiboSerializable asks.
     */
    @Serializable
    class Greeting(val text: String) : KiboSerializable<Greeting> {
        override fun getSerializer(): KSerializer<Greeting> = serializer()
    }

    /** A command with parameters: hands what it ran with to [runs]. */
    class GreetCommand : ParameterizedCommand<Greeting>() {
        /**
         * Decodes with the default Json, which rejects unknown keys, so a params object with title
         * but no text cannot decode; commandErrors expects that failure logged as
         * CommandParseException.
         */
        override fun parseParams(commandParameters: JsonElement): Greeting = Json.decodeFromJsonElement(commandParameters)
        override fun executeWithParams(params: Greeting, origin: Fragment?) {
            // Records text and origin so a test can compare origin with the fragment that was on
            // top.
            runs.add(params.text to origin)
        }
    }

    private class Commands : Assembly {
        override fun register(registrar: Binder) {
            // Bound under the key GREET, version 1 only, so an execute route asking for version 2
            // finds no handler.
            registrar.bind(CommandHandler::class, Lifetime.PROVIDER, GREET) { GreetCommand() }
        }
    }

    /**
     * A copy-on-write list, so the test can scan it while logging adds to it from another thread.
     */
    private val logged = CopyOnWriteArrayList<Throwable>()
    private val sink = object : LogSink {
        override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) {
            // Only entries that carry a throwable are kept; plain messages are ignored.
            throwable?.let { logged.add(it) }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): ActivityController<out AppCompatActivity> {
        // runs lives in the companion and outlasts each test, so it is emptied first; the assembly
        // is installed before CoreStart.start so its binding is in the container.
        runs.clear()
        CoreStart.install(Commands())
        CoreStart.start(listOf(sink))
        return WidgetsStart.start()
    }

    private fun ActivityController<out AppCompatActivity>.top(): Fragment =
        (get().supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager.fragments.last()

    private fun Fragment.label(): String {
        // A bottom sheet holds its screen as its single child fragment; any other fragment is the
        // screen itself.
        val screen = (this as? BottomSheetContainerFragment)?.childFragmentManager?.fragments?.single() ?: this
        return screen.requireView().findViewById<TextView>(R.id.label1).text.toString()
    }

    /**
     * Decodes a Route from JSON with the container's Json and navigates with no origin fragment.
     */
    private fun execute(json: String) = App.resolve<RouteNavigator>()
        .navigate(App.resolve<Json>().decodeFromString(Route.serializer(), json), null)

    @Test
    fun deepLinksAndLinkNamesOpenTheirRoutes() {
        val activity = start()
        val deepLink = Intent(Intent.ACTION_VIEW, Uri.parse("longitude://greeting?text=From%20a%20deep%20link"))
        // The manifest resolves the longitude scheme to MainActivity.
        assertEquals("com.allevan.app.MainActivity", activity.get().packageManager.resolveActivity(deepLink, 0)?.activityInfo?.name)
        // As KibaMainActivity.openDeeplink does: the intent's link resolved, then started by the session.
        val route = App.resolve<LinkResolver>().resolveRoute(deepLink.dataString!!)
        // Session.start runs in a coroutine on the main scope, and idle() lets it complete.
        MainScope().launch { App.resolve<Session>().start(route) }
        idle()
        // The greeting route shows the link's decoded text parameter, with %20 turned back into
        // spaces.
        assertEquals("From a deep link", activity.top().label())

        // Called without params; welcome supplies its own text, as linkRules also checks.
        App.resolve<RouteNavigator>().resolveRouteLink("welcome", null)
        idle()
        assertEquals("Welcome back", activity.top().label())
        // An unknown link is logged by the navigator; nothing opens and the screen stays.
        App.resolve<RouteNavigator>().resolveRouteLink("nowhere", null)
        idle()
        assertEquals("Welcome back", activity.top().label())
    }

    @Test
    fun executeRouteRunsTheCommandBoundToItsKeyWithItsParams() {
        val activity = start()
        execute("""{"mode":"execute","command":{"key":{"name":"Test.Greet","version":1},"params":{"text":"Hi"}}}""")
        // Waits up to five seconds because the command may run after navigate returns; although
        // navigate got no origin, the command receives the fragment on top.
        assertEquals("Hi" to activity.top(), runs.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun linkRules() {
        start()
        val resolver = App.resolve<LinkResolver>()
        // Feature links open as pushes; {#/key} placeholders take the params and must get one.
        val sample = resolver.resolveRoute("sample", mapOf("text" to "Hello")) as Route.Push
        assertEquals(JsonPrimitive("Hello"), (sample.feature.params as Map<*, *>)["text"])
        // The matching deep link, with text as a query parameter, resolves to the same feature.
        assertEquals(sample.feature, resolver.resolveFeatureInfo("longitude://sample?text=Hello"))
        assertEquals(JsonPrimitive("Welcome back"), (resolver.resolveFeatureInfo("welcome").params as Map<*, *>)["text"])
        // greeting has a placeholder and no value is given, so resolving it throws.
        assertThrows(TemplateException.MissingSubstituteException::class.java) { resolver.resolveRoute("greeting") }
        // An external URL given as a localization key opens its translation; other links give their deep link.
        assertEquals(Route.External("https://example.org/en"), resolver.resolveRoute("website"))
        assertEquals(Uri.parse("https://example.org/en"), resolver.resolveUri("website", mapOf()))
        assertEquals(Uri.parse("longitude://welcome?from=test"), resolver.resolveUri("welcome", mapOf("from" to "test")))
        assertThrows(IllegalArgumentException::class.java) { resolver.resolveFeatureInfo("website") }
        // The bundled command route runs the consent screen's command.
        assertEquals(Route.Execute(CommandInfo(CommandInfo.Key("OneTrust.ShowUI", 1))), resolver.resolveRoute("privacy"))
    }

    @Test
    fun commandErrors() {
        start()
        // An unknown key fails at once, logged by the navigator, never thrown.
        execute("""{"mode":"execute","command":{"key":{"name":"Test.Greet","version":2}}}""")
        // Version 2 has no binding, so navigation logs an IllegalArgumentException whose message
        // starts "Unable to resolve command".
        assertTrue(logged.any { it is IllegalArgumentException && it.message.orEmpty().startsWith("Unable to resolve command") })
        // A handler's failure is logged, never thrown: missing or malformed params.
        execute("""{"mode":"execute","command":{"key":{"name":"Test.Greet","version":1}}}""")
        // eventually waits for the MissingParamsException, since the handler's failure reaches the
        // log after navigate returns.
        CoreStart.eventually { logged.filterIsInstance<MissingParamsException>().firstOrNull() }
        execute("""{"mode":"execute","command":{"key":{"name":"Test.Greet","version":1},"params":{"title":"Hi"}}}""")
        CoreStart.eventually { logged.filterIsInstance<CommandParseException>().firstOrNull() }
        // None of the three commands completed a run, so runs is empty; poll without a timeout
        // returns null at once.
        assertEquals(null, runs.poll())
    }

    companion object {
        /**
         * Kept in the companion so GreetCommand, created by the container with no reference to the
         * test, can reach runs; the blocking queue lets the test wait for a run on another thread.
         */
        val GREET = CommandInfo.Key("Test.Greet", 1)
        val runs = LinkedBlockingQueue<Pair<String, Fragment?>>()
    }
}
