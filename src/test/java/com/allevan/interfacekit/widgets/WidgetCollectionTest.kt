/*
 * Drives the bundled home widget collection under Robolectric. Each test starts the app with
 * WidgetsStart.start, then either selects the home tab on the root tab bar and waits with
 * idleUntil until the RecyclerView shows the expected widgets, or calls the resolvers directly.
 * The tests cover which widgets show, a button tap pushing a screen, and failing routes being
 * logged while the screen stays. They also cover content published as version 2 and picked up on
 * resume, widgets left out when their kind or parameters are bad, and card ads drawn by weight.
 * The h1000dp qualifier keeps every widget attached at once, since only attached children are
 * read.
 */
package com.allevan.interfacekit.widgets

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.MainActivity
import com.allevan.core.CoreStart
import com.allevan.core.content.manager.ContentManager2
import com.allevan.interfacekit.databinding.BottomNavFragmentBinding
import com.allevan.interfacekit.databinding.ToolbarWidgetCollectionBinding
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.sample.ui.SampleFragment
import com.allevan.interfacekit.tabBar.TabBarFragment
import com.allevan.interfacekit.webview.ui.WebViewScreen
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetInfo
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.interfacekit.widgets.initializer.CardAdWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.CardAdWidgetLayoutParameters
import com.allevan.interfacekit.widgets.initializer.TextWidgetInitializer
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.buttonwidget.ButtonWidgetLayout
import com.allevan.interfacekit.widgets.ui.header.WidgetCollectionHeaderView
import com.allevan.interfacekit.widgets.ui.textwidget.TextWidgetLayout
import com.allevan.interfacekit.widgets.ui.titlesubtitlewidget.TitleSubtitleWidgetLayout
import com.allevan.interfacekit.widgets.ui.widgetcollection.WidgetCollectionFragment
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.toWidgetViews
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.multilogging.LogSink
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * J9: the bundled "home" widget collection, opened from the root tab bar as a user opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class WidgetCollectionTest {
    /**
     * Each test instance starts its own StubServer on StubServer.port(); stopServer shuts it down
     * after the test.
     */
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    /**
     * Only attached children, in layout order; a widget scrolled off screen is missing from this
     * list.
     */
    private fun RecyclerView.views() = (0 until childCount).map { getChildAt(it) }

    /** The list of the "home" tab, which the root tab bar opens. */
    private fun home(activity: ActivityController<MainActivity>): RecyclerView {
        // The root tab bar is the activity's primary navigation fragment; setting the bottom
        // navigation's selected item to id 1 opens the home tab.
        val tabBar = activity.get().supportFragmentManager.primaryNavigationFragment as TabBarFragment
        BottomNavFragmentBinding.bind(tabBar.requireView()).bottomNavigation.selectedItemId = 1
        WidgetsStart.idle()
        // After the tab switch, the top fragment must be the widget collection, whose binding
        // gives the list.
        return ToolbarWidgetCollectionBinding.bind((activity.top as WidgetCollectionFragment).requireView()).widgetCollection
    }

    // Tall enough for all six widgets under the root tab bar's bottom navigation.
    @Test
    fun homeShowsTheWidgetsWhoseConditionsHoldAndAButtonTapFollowsItsRoute() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
        val activity = WidgetsStart.start()
        val list = home(activity)
        // header, title/subtitle, the Android-only text and three buttons; the iOS-only text is hidden
        idleUntil { list.adapter?.itemCount == 6 && list.childCount == 6 }
        val views = list.views()
        assertTrue(views[0] is WidgetCollectionHeaderView)
        assertEquals("Welcome to Longitude", (views[1] as TitleSubtitleWidgetLayout).binding.firstText.text.toString())
        assertEquals("Shown on Android only.", (views[2] as TextWidgetLayout).binding.text.text.toString())
        // Button texts in display order, with other widget kinds left out.
        val buttons = views.filterIsInstance<ButtonWidgetLayout>().map { it.binding.button }
        assertEquals(listOf("Event website", "About the event", "Type scale"), buttons.map { it.text.toString() })

        // Taps closer than a second to the clock's start count as repeats; Robolectric's starts at 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // The first button, "Event website", pushes a WebViewScreen whose arguments carry the
        // analytics screen name "website".
        buttons[0].performClick()
        WidgetsStart.idle()
        assertEquals("website", ((activity.top as WebViewScreen).argumentData.analytics.screenName))
    }

    @Test
    fun aButtonWhoseRouteCannotOpenIsLoggedTheScreenStaysAndALaterTapOpens() {
        // Collects every logged message; a thread-safe list, so a message added from another
        // thread is still seen.
        val logged = CopyOnWriteArrayList<String>()
        // The sink is installed before the app starts, so failures logged during later taps reach
        // it.
        CoreStart.start(listOf(object : LogSink {
            override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) { logged.add(message) }
        }))
        val activity = WidgetsStart.start()
        // Home as OTA version 2 with buttons to an undecodable activity id, an unknown feature and an unknown command.
        fun button(onTap: String) = """{ "key": { "name": "InterfaceKit.Widget.Button", "version": 1 },
            "params": { "iconName": null, "text": "Broken", "analytics": { "itemName": "broken" }, "onTap": $onTap } },"""
        // Each entry ends with a comma so the joined string can sit in the JSON array just before
        // the anchor entry.
        val broken = listOf(
            """{ "key": { "name": "InterfaceKit.Widget.Button", "version": 2 }, "params": { "iconName": null, "text": "Broken",
                "analytics": { "itemName": "broken" }, "onTap": "longitude://activity?activityId=nine" } },""",
            button("""{ "mode": "push", "feature": { "key": { "name": "Nope", "version": 1 } } }"""),
            button("""{ "mode": "execute", "command": { "key": { "name": "Nope", "version": 1 } } }"""),
        )
        // publish unzips the bundled content into a folder, lets this block edit it, zips it again
        // with AES and stores it as version 2 of "main".
        WidgetsStart.publish(2) { dir ->
            val anchor = """{ "key": { "name": "InterfaceKit.Widget.Button", "version": 1 },"""
            // Every occurrence of the anchor text gets the three broken entries before it; the
            // nine children expected later (six plus three) hold only if the anchor appears once.
            File(dir, "widgetcollection/config.json").apply { writeText(readText().replace(anchor, broken.joinToString("") + anchor)) }
        }
        // The pause and resume cycle is expected to make the app take version 2; the wait checks
        // both the version and that the root layout has a view again.
        activity.pause().resume()
        idleUntil { App.resolve<ContentManager2>().getCurrentContent()?.version == 2 && activity.get().supportFragmentManager.primaryNavigationFragment?.view != null }
        val list = home(activity)
        // Six widgets from before plus the three broken buttons.
        idleUntil { list.childCount == 9 }
        val buttons = list.views().filterIsInstance<ButtonWidgetLayout>().map { it.binding.button }
        // Moves the clock two seconds ahead so the first tap is not treated as a repeat.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // Each broken tap is followed by idle; three "Unable to open" messages are expected, one
        // per button, and the collection stays on top.
        buttons.filter { it.text.toString() == "Broken" }.forEach { it.performClick(); WidgetsStart.idle() }
        assertEquals(3, logged.count { it.startsWith("Unable to open") })
        assertTrue(activity.top is WidgetCollectionFragment)
        // A working button tapped after the failures still pushes its screen, here a
        // SampleFragment.
        buttons.last().performClick()
        WidgetsStart.idle()
        assertTrue(activity.top is SampleFragment)
    }

    @Test
    fun unknownCollectionsAndBrokenWidgetsFail() {
        WidgetsStart.start()
        // A collection name that does not exist; resolving it must throw
        // UnsatisfiedParamsException.
        val missing = FeatureInfo(WidgetCollectionNavigation.key, buildJsonObject { put("name", "nowhere") })
        assertThrows(FeatureInitializerException.UnsatisfiedParamsException::class.java) { App.resolve<FeatureResolver>().resolve(missing) }

        // A widget of an unknown kind or with undecodable parameters is left out; the others stay.
        val text = WidgetInfo(TextWidgetInitializer.widgetKey, buildJsonObject { put("text", "kept") })
        // A bare number where the text widget expects an object, so its parameters cannot be
        // decoded.
        val undecodable = WidgetInfo(TextWidgetInitializer.widgetKey, JsonPrimitive(3))
        val unknown = WidgetInfo(WidgetKey("InterfaceKit.Widget.None", 1), buildJsonObject { })
        val resolver = App.resolve<WidgetResolver>()
        // toWidgetViews drops the unknown and undecodable widgets and keeps the text one.
        // Resolving the undecodable one directly throws DecodeException, and parsing null
        // parameters throws MissingParametersException.
        assertEquals(listOf(text.key), listOf(unknown, undecodable, text).toWidgetViews(resolver).map { it.key })
        assertThrows(WidgetException.DecodeException::class.java) { resolver.resolve(undecodable) }
        assertThrows(WidgetException.MissingParametersException::class.java) { TextWidgetInitializer().parseParams(null) }
    }

    @Test
    fun cardAdsAreDrawnByTheirWeights() {
        WidgetsStart.start()
        // One ad entry as JSON, with the image name reused as its analytics item name and id.
        fun ad(image: String, weight: Int) = """{ "image": "$image", "weight": $weight, "analytics": { "itemName": "$image", "itemId": "$image" } }"""
        val info = WidgetInfo(CardAdWidgetInitializer.key, Json.parseToJsonElement("""{ "ads": [ ${ad("logo.png", 3)}, ${ad("sample.png", 1)} ] }"""))
        // With weights 3 and 1, an ad drawn by weight is sample.png one time in four, so 200 draws
        // miss it with chance (3/4)^200, about 1e-25; only the set of names drawn is checked, not
        // the ratio.
        val drawn = (1..200).map { (App.resolve<WidgetResolver>().resolve(info) as CardAdWidgetLayoutParameters).imageName }.toSet()
        assertEquals(setOf("logo.png", "sample.png"), drawn)
    }
}
