/*
 * Checks the tab bar that MainActivity shows as its root after WidgetsStart.start. Before the
 * start, an extra assembly is installed that binds a metrics provider keyed "firebase". The
 * provider collects each reported tabBarCurrentTab value into a list shared with the test thread.
 * The tests check the tab titles and a push kept in its own tab's stack across tab switches, then
 * the order of tab reports. They also check the titles shown on screen, a French-Canadian title,
 * and the rejection of a tab bar whose params have no tabs.
 */
package com.allevan.interfacekit.tabbar

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.CoreStart
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.core.metrics.provider.ProviderKey
import com.allevan.core.services.Initializer
import com.allevan.interfacekit.R
import com.allevan.interfacekit.databinding.BottomNavFragmentBinding
import com.allevan.interfacekit.metrics.tabBarCurrentTab
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.rootview.LayoutProvider
import com.allevan.interfacekit.sample.SampleFeature
import com.allevan.interfacekit.session.Session
import com.allevan.interfacekit.tabBar.TabBarFeature
import com.allevan.interfacekit.tabBar.TabBarFragment
import com.allevan.interfacekit.widgets.ui.widgetcollection.WidgetCollectionFragment
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.turbopump.Turbopump
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tab bar the bundled content makes the root layout, as KibaApplication and MainActivity
 * start it. Firebase Analytics can't run here: a provider standing
 * in for it records what the app reports.
 */
@RunWith(RobolectricTestRunner::class)
class TabBarTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer(StubServer.port()).start()
    /**
     * Values may be appended from outside the test thread, so every access to this list goes
     * through synchronized(reported).
     */
    private val reported = mutableListOf<String?>()

    /** Stand-in for the Firebase Analytics provider. */
    inner class Analytics : MappedProvider {
        override val provider = ProviderKey("firebase")
        override fun start() {}
        override fun stop() {}
        override fun logEvent(event: EventName, parameters: Map<EventParameter, String>) {
            synchronized(reported) { parameters[EventParameter.tabBarCurrentTab]?.let { reported += it } }
        }
    }

    private inner class AnalyticsBinding : Assembly {
        override fun register(registrar: Binder) {
            // Bound as a singleton, so a single instance receives every event the app reports.
            registrar.bind(Analytics::class, Lifetime.SINGLETON, Unit) { Analytics() }
        }
    }

    @After
    fun stopServer() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): TabBarFragment {
        // The assembly is installed before WidgetsStart.start, so the app is started with the
        // Analytics binding already installed.
        CoreStart.install(AnalyticsBinding())
        val activity = WidgetsStart.start()
        // The activity's primary navigation fragment must be the tab bar, or the cast throws.
        return activity.get().supportFragmentManager.primaryNavigationFragment as TabBarFragment
    }

    private fun TabBarFragment.label() =
        parentManager.fragments.last().requireView().findViewById<TextView>(R.id.label1).text.toString()

    @Test
    fun tabsFromTheContentEachKeepTheirStackAndTheShownTabIsReported() {
        val tabBar = start()
        val navigation = BottomNavFragmentBinding.bind(tabBar.requireView()).bottomNavigation
        // Five tabs with these titles, in menu order, come from the bundled content.
        assertEquals(listOf("Home", "Explore", "Map", "Activities", "Schedule"), (0 until navigation.menu.size()).map { navigation.menu.getItem(it).title.toString() })
        assertEquals("Welcome to Longitude", tabBar.label())

        // A push with no origin goes into the shown tab's stack.
        val pushed = FeatureInfo(SampleFeature.FEATURE_KEY, buildJsonObject { put("text", "Pushed"); put("imageName", "sample.png") })
        // A push with a null origin lands in the Home tab, which gives one back stack entry on top
        // of its root screen.
        App.resolve<RouteNavigator>().navigate(Route.Push(pushed), null)
        idle()
        assertEquals("Pushed" to 1, tabBar.label() to tabBar.parentManager.backStackEntryCount)

        // Selecting the menu item with id 1 switches to Explore, whose stack is fresh: its top is
        // a WidgetCollectionFragment, and it has no back stack entries.
        navigation.selectedItemId = 1
        idle()
        assertEquals(Triple(1, true, 0), Triple(tabBar.currentTab, tabBar.parentManager.fragments.last() is WidgetCollectionFragment, tabBar.parentManager.backStackEntryCount))
        // Back on Home, the pushed screen and its single back stack entry are still there, so each
        // tab keeps its own stack.
        navigation.selectedItemId = 0
        idle()
        assertEquals("Pushed" to 1, tabBar.label() to tabBar.parentManager.backStackEntryCount)

        // Polls for at most 100 × 50 ms, about five seconds, until three tab reports have arrived;
        // once they have, the loop ends with no further sleeps.
        repeat(100) { if (synchronized(reported) { reported.size } < 3) Thread.sleep(50) }
        // Each shown tab is reported once, in order: Home at start, then Explore, then Home again.
        assertEquals(listOf("Home", "Explore", "Home"), synchronized(reported) { reported.toList() })
    }

    /**
     * Walks the view tree depth-first and keeps the text of each TextView that is actually shown,
     * so hidden labels don't count.
     */
    private fun View.shownTexts(): List<String> = when {
        this is TextView -> if (isShown) listOf(text.toString()) else emptyList()
        this is ViewGroup -> children.flatMap { it.shownTexts() }.toList()
        else -> emptyList()
    }

    @Test
    fun everyTabShowsItsTitle() {
        val navigation = BottomNavFragmentBinding.bind(start().requireView()).bottomNavigation
        // Every tab's label is shown on screen, not only the label of the selected tab.
        assertEquals(listOf("Home", "Explore", "Map", "Activities", "Schedule"), navigation.shownTexts())
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    fun tabTitlesFollowTheDeviceLanguage() {
        // With the fr-rCA qualifier, the third tab's title comes from the French resources.
        val navigation = BottomNavFragmentBinding.bind(start().requireView()).bottomNavigation
        assertEquals("Carte", navigation.menu.getItem(2).title.toString())
    }

    @Test
    fun aTabBarWithoutTabsIsRejected() {
        start()
        assertThrows(FeatureInitializerException.ParamsDecodeException::class.java) {
            // Tab bar params holding only a title, with no tabs, fail to decode when the feature
            // is resolved.
            App.resolve<FeatureResolver>().resolve(FeatureInfo(TabBarFeature.FEATURE_KEY, buildJsonObject { put("title", "Home") }))
        }
    }
}
