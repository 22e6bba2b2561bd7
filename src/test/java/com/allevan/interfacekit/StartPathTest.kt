/*
 * The tests run the app's start path against a stub server. Each test starts MainActivity through
 * WidgetsStart, with or without an intent, and then drives navigation through RouteNavigator,
 * Session, new intents and the activity controller. Between steps it idles the main looper so that
 * fragment transactions commit before the top fragment is read. sample builds the sample feature's
 * FeatureInfo, and label reads that screen's label, which is how the tests tell which screen is on
 * top. The remaining tests cover the applied content, secrets, feature-resolution errors and route
 * serialization.
 */
package com.allevan.interfacekit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.KibaApplication
import com.allevan.app.MainActivity
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.core.CoreStart
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.secrets.SecretStore
import com.google.firebase.FirebaseApp
import com.allevan.interfacekit.databinding.SampleFragmentBinding
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureNotFoundException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.navigation.route.getRoute
import com.allevan.interfacekit.navigation.route.putRoute
import com.allevan.interfacekit.rootview.RootViewConfigurationHolder
import com.allevan.interfacekit.sample.SampleFeature
import com.allevan.interfacekit.session.Session
import com.allevan.interfacekit.tabBar.TabBarFeature
import com.allevan.interfacekit.tabBar.TabBarFragment
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.multilogging.LogSink
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start path: Robolectric creates KibaApplication from the manifest (container of AppModule
 * and Turbopump.modules(), bundled content applied by the session reset), then MainActivity places
 * the root layout; the stand-in server is the one the OTA URL names.
 */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    /**
     * The application context; the first test checks that it is the app's Application subclass.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The server starts with each test instance and serves on the port StubServer.port() returns.
     */
    private val server = StubServer(StubServer.port()).start()

    /**
     * Stopping the server after each test frees the port for the next instance.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * Runs only the tasks already queued on the main looper; work on other threads needs
     * WidgetsStart.idleUntil instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * With no intent, the activity opens on the content's root.
     */
    private fun start(): ActivityController<MainActivity> = WidgetsStart.start()

    /**
     * Wraps WidgetsStart's top extension property so the calls read as activity.top().
     */
    private fun ActivityController<out AppCompatActivity>.top(): Fragment = top

    /**
     * Supplies both params the sample feature reads; featureAndRouteErrors shows that missing or
     * non-object params fail.
     */
    private fun sample(text: String) = FeatureInfo(
        SampleFeature.FEATURE_KEY,
        buildJsonObject { put("text", text); put("imageName", "ic_notif") },
    )

    /**
     * label1 shows the text param, so it names the sample screen that is showing.
     */
    private fun Fragment.label() = requireView().findViewById<TextView>(R.id.label1).text.toString()

    @Test
    fun appStartsAndMainActivityShowsTheSampleScreenOfTheBundledContent() {
        assertTrue(context is KibaApplication)
        // Firebase has already been initialized by the app's start, before any activity exists.
        assertTrue(FirebaseApp.getApps(context).isNotEmpty())
        val activity = start()
        // The applied content belongs to the `main` project.
        assertEquals("main", App.resolve<ContentManager2>().getCurrentContent()?.project)
        // Secrets come from the settings file shipped in the assets.
        assertEquals("kiba-push", App.resolve<SecretStore>().getSecret("apiKey"))
        // The root is the tab bar; its first tab shows the sample screen.
        assertEquals(TabBarFeature.FEATURE_KEY, App.resolve<RootViewConfigurationHolder>().configuration?.feature?.key)
        // The tab bar fragment is the activity's primary navigation fragment, and the sample
        // screen sits inside it.
        assertTrue(activity.get().supportFragmentManager.primaryNavigationFragment is TabBarFragment)
        val screen = SampleFragmentBinding.bind(activity.top().requireView())
        assertEquals("Welcome to Longitude", screen.label1.text.toString())
        assertEquals("Sample", screen.sampleToolbar.title)
        // Only the relative order of the two sizes is checked, not their values.
        assertTrue(screen.tvLargeTitle.textSize > screen.tvFootnoteS.textSize)
        // The image loads asynchronously, so the test waits for a drawable before asserting.
        WidgetsStart.idleUntil { screen.sampleIv.drawable != null }
        assertTrue(screen.sampleIv.drawable != null)
    }

    /** The start command: saves the first screen to target/first-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun firstScreenShot() {
        // The decor view of the started activity, already laid out at the window's size.
        val root = start().get().window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; PNG is lossless, so the quality argument
        // of 100 has no effect.
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun routesPushPresentOpenUrlsAndAlert() {
        val activity = start()
        val navigator = App.resolve<RouteNavigator>()
        // As the activity does: on the main thread, from its lifecycle scope.
        MainScope().launch { App.resolve<Session>().start(Route.Push(sample("Pushed"))) }
        idle()
        // parentManager holds the pushed screens, and its back stack count tracks the pushes.
        val stack = (activity.get().supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager
        assertEquals("Pushed", activity.top().label())
        // A single push adds exactly one back stack entry.
        assertEquals(1, stack.backStackEntryCount)
        // Popping returns to the root sample screen once idle() has run the transaction.
        stack.popBackStack()
        idle()
        assertEquals("Welcome to Longitude", activity.top().label())

        // A Present route opens the feature in a bottom-sheet container fragment over the top
        // fragment; the sample is the sheet's only child.
        navigator.navigate(Route.Present(sample("Presented")), activity.top())
        idle()
        val sheet = activity.top() as BottomSheetContainerFragment
        assertEquals("Presented", sheet.childFragmentManager.fragments.single().label())

        // An External route with no fragment starts an ACTION_VIEW activity, which the shadow
        // records instead of launching.
        navigator.navigate(Route.External("https://example.org/a"), null)
        val opened = shadowOf(activity.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/a", opened.action to opened.dataString)

        // The alert is shown on the main looper, so idle() runs before the latest dialog is
        // fetched.
        navigator.showAlert(message = "Hello")
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
    }

    @Test
    fun intentsOpenTheirRouteOrDeepLinkAndBackStepsBack() {
        // createIntent carries the route inside the intent, as a notification's tap would.
        val intent = MainActivity.createIntent(context, Route.Push(sample("From a notification")))
        val activity = WidgetsStart.start(intent)
        // The routed screen is built asynchronously, so the test waits until the top fragment has
        // a view.
        WidgetsStart.idleUntil { activity.top().view != null }
        assertEquals("From a notification", activity.top().label())
        // Back pops the routed screen and shows the root again.
        activity.get().onBackPressed()
        idle()
        assertEquals("Welcome to Longitude", activity.top().label())

        // newIntent delivers the link to the running activity; the `greeting` link presents a
        // sample whose text comes from the query parameter.
        activity.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("longitude://greeting?text=Deep")))
        WidgetsStart.idleUntil { activity.top() is BottomSheetContainerFragment }
        assertEquals("Deep", (activity.top() as BottomSheetContainerFragment).childFragmentManager.fragments.single().label())
    }

    @Test
    fun aRouteThatCannotOpenIsLoggedTheScreenStaysAndLaterLinksOpen() {
        // The sink may be called from other threads while the test reads the list, so a
        // copy-on-write list is used.
        val logged = CopyOnWriteArrayList<String>()
        // Starting the core with this sink captures every log message for the count below.
        CoreStart.start(listOf(object : LogSink {
            override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) { logged.add(message) }
        }))
        val activity = start()
        // Decodes a route with the app's own Json and wraps it in an intent as if it came from a
        // notification.
        fun onTap(route: String) = MainActivity.createIntent(context, App.resolve<Json>().decodeFromString(Route.serializer(), route))
        // Five routes that can't open: two deep links with non-numeric ids, an unknown feature, an
        // unknown command, and an editorial page whose file is absent.
        listOf(
            Intent(Intent.ACTION_VIEW, Uri.parse("longitude://activity?activityId=abc")),
            Intent(Intent.ACTION_VIEW, Uri.parse("longitude://scheduleItem?scheduleItemId=x1")),
            onTap("""{"mode":"push","feature":{"key":{"name":"Nope","version":1}}}"""),
            onTap("""{"mode":"execute","command":{"key":{"name":"Nope","version":1}}}"""),
            onTap("""{"mode":"push","feature":{"key":{"name":"InterfaceKit.EditorialPage","version":1},"params":{"fileName":"none.html","analytics":{"screenName":"none"}}}}"""),
        ).forEach { activity.newIntent(it); idle() }
        // One "Unable to open" message per failed route is expected, five in all; only the count
        // is checked.
        assertEquals(5, logged.count { it.startsWith("Unable to open") })
        // None of the failures changed the screen.
        assertEquals("Welcome to Longitude", activity.top().label())
        // After the failures, a valid link still opens, which shows that navigation was not left
        // stuck.
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("longitude://greeting?text=Deep")))
        WidgetsStart.idleUntil { activity.top() is BottomSheetContainerFragment }
        assertEquals("Deep", (activity.top() as BottomSheetContainerFragment).childFragmentManager.fragments.single().label())
    }

    @Test
    fun anOtaVersionAppliedOnResumeShowsTheNewRootWithoutTheLastRoute() {
        // Starting on a deep link leaves a pushed route on the stack before the update.
        val activity = WidgetsStart.start(Intent(Intent.ACTION_VIEW, Uri.parse("longitude://sample?text=Deep")))
        WidgetsStart.idleUntil { activity.top().view != null && activity.top().label() == "Deep" }
        // The shipped content, its first screen renamed, as version 2 on the stand-in OTA server.
        WidgetsStart.publish(2) { dir -> File(dir, "rootview/config.json").apply { writeText(readText().replace("Welcome to Longitude", "Version 2")) } }
        // Pausing and then resuming makes the app check for a new version and apply it.
        activity.pause().resume()
        // While the root is being swapped the top fragment may have no view and label() would
        // throw, so a failure counts as false.
        WidgetsStart.idleUntil { runCatching { activity.top().label() == "Version 2" }.getOrDefault(false) }
        assertEquals(2, App.resolve<ContentManager2>().getCurrentContent()?.version)
        assertEquals("Version 2", activity.top().label())
        // The back stack is empty: the deep-linked route is not restored on top of the new root.
        assertEquals(0, (activity.get().supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager.backStackEntryCount)
    }

    @Test
    fun presentedFeatureShowsAsABottomSheetWhoseCloseButtonDismissesIt() {
        val activity = WidgetsStart.start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("longitude://greeting?text=Sheet")))
        // The test waits until the sheet's single child has a view, since the sheet and its child
        // commit separately.
        WidgetsStart.idleUntil { (activity.top() as? BottomSheetContainerFragment)?.childFragmentManager?.fragments?.singleOrNull()?.view != null }
        val sheet = activity.top() as BottomSheetContainerFragment
        val dialog = sheet.dialog as BottomSheetDialog
        assertTrue(dialog.isShowing)
        val toolbar = SampleFragmentBinding.bind(sheet.childFragmentManager.fragments.single().requireView()).sampleToolbar
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        idle()
        // The close button both dismisses the dialog and removes the sheet fragment.
        assertTrue(!dialog.isShowing && !sheet.isAdded)
        assertEquals("Welcome to Longitude", activity.top().label())
    }

    @Test
    fun sessionResetKeepsTheAppliedContentAndRoutesTravelInIntents() {
        start()
        val applied = App.resolve<ContentManager2>().getCurrentContent()
        // reset keeps the very same content object (===), so it does not re-apply the content.
        runBlocking { App.resolve<Session>().reset() }
        assertTrue(applied === App.resolve<ContentManager2>().getCurrentContent())
        // stop is called after the check, once the reset has been verified.
        runBlocking { App.resolve<Session>().stop() }

        val route = Route.Push(sample("From a notification"), addToBackStack = false)
        // A route written under a key comes back equal when read under the same key.
        assertEquals(route, Bundle().apply { putRoute("onTap", route) }.getRoute("onTap"))
        // An unknown mode makes getRoute return null instead of throwing.
        assertNull(Bundle().apply { putString("onTap", """{"mode":"teleport"}""") }.getRoute("onTap"))
    }

    @Test
    fun featureAndRouteErrors() {
        start()
        val resolver = App.resolve<FeatureResolver>()
        // An unknown key gives FeatureNotFoundException.
        assertThrows(FeatureNotFoundException::class.java) { resolver.resolve(FeatureInfo(FeatureKey("Nope", 1))) }
        assertThrows(FeatureInitializerException.MissingParamsException::class.java) {
            // A known key with no params gives MissingParamsException.
            resolver.resolve(FeatureInfo(SampleFeature.FEATURE_KEY))
        }
        assertThrows(FeatureInitializerException.ParamsDecodeException::class.java) {
            // A primitive where the params object belongs gives ParamsDecodeException.
            resolver.resolve(FeatureInfo(SampleFeature.FEATURE_KEY, JsonPrimitive(3)))
        }
        val json = App.resolve<Json>()
        assertThrows(SerializationException::class.java) {
            // Without a "mode" field the route can't be decoded and the Json call throws.
            json.decodeFromString(Route.serializer(), """{"feature":{"key":{"name":"a","version":1}}}""")
        }
        // With mode "present" the JSON decodes to Route.Present, and the omitted params fall to
        // the FeatureInfo default.
        val present = json.decodeFromString(Route.serializer(), """{"mode":"present","feature":{"key":{"name":"a","version":1}}}""")
        assertEquals(Route.Present(FeatureInfo(FeatureKey("a", 1))), present)
    }
}
