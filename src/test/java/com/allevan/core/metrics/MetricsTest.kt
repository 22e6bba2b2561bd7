/*
 * Checks that metric events reach Firebase Analytics only while its service switch is on, and that
 * the core configuration decides which services run. ShadowFirebaseAnalytics takes the place of
 * the Firebase calls. It records each logged event and each collection switch in lists kept in its
 * companion object, and the test reads those lists directly. The before-hook starts the core,
 * waits for launch to turn collection on, then clears the events so each test sees only its own.
 */
package com.allevan.core.metrics

import android.os.Bundle
import com.allevan.core.CoreStart
import com.allevan.core.CoreStart.eventually
import com.allevan.core.metrics.events.MetricEvent
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.provider.ProviderKey
import com.allevan.core.metrics.provider.firebase
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.core.services.manager.ServiceManager
import com.allevan.core.services.manager.ServicesConfiguration
import com.allevan.core.services.reportMetrics
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Stands in for the analytics host: keeps what the app hands Firebase Analytics. */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    /**
     * Robolectric routes FirebaseAnalytics.logEvent here, and each name and bundle is kept in call
     * order.
     */
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    @Implementation
    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collection += enabled
    }

    /**
     * The lists belong to the companion, not to a shadow instance, so the test reads them without
     * a reference to one. Only events is cleared, in start; collection keeps growing across tests.
     */
    companion object {
        val events = mutableListOf<Pair<String, Bundle?>>()
        val collection = mutableListOf<Boolean>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class MetricsTest {
    private val events = ShadowFirebaseAnalytics.events
    private val collection = ShadowFirebaseAnalytics.collection
    /**
     * The service key for Firebase, passed to ServiceManager.enable to give or withdraw consent.
     */
    private val firebase = ProviderKey.firebase.serviceManager

    @Before
    fun start() {
        CoreStart.start()
        // The bundled content starts Firebase at launch.
        eventually { collection.lastOrNull()?.takeIf { it } }
        events.clear()
    }

    /**
     * Waits until an event with this name has been logged and returns its parameter bundle.
     */
    private fun event(name: String) = eventually { events.firstOrNull { it.first == name }?.second }

    @Test
    fun eventsReachAnalyticsTrimmedOnlyWhileItsSwitchIsOn() {
        App reportMetrics ScreenViewEvent(ScreenInfo("s".repeat(120), "Editorial"))
        App reportMetrics MetricEvent(MetricValue(EventName("item tap-" + "x".repeat(40)), mapOf(EventParameter.itemId to "42")))
        val screen = event("screen_view")
        // The 120-character screen name is cut to 100, and group_id carries "main".
        assertEquals(listOf("s".repeat(100), "Editorial", "main"), listOf("screen_name", "screen_class", "group_id").map(screen::getString))
        // The name is normalized: the space and the dash become underscores, and the length is
        // capped at 40, which is "item_tap_" (9 characters) plus 31 x's.
        assertEquals("42", event("item_tap_" + "x".repeat(31)).getString("item_id"))

        // Consent withdrawn: the switch is off and nothing more reaches Firebase.
        App.resolve<ServiceManager>().enable(setOf(firebase), false)
        App reportMetrics ScreenViewEvent(ScreenInfo("later", "Editorial"))
        Thread.sleep(300)
        assertEquals(false, collection.last())
        // Only the two events logged before the switch went off are recorded.
        assertEquals(2, events.size)
    }

    @Test
    fun configurationDecidesWhichServicesRunAndConsentOnlyReachesConfiguredOnes() {
        // What a newer content's core configuration would install.
        val holder = App.resolve<CoreConfigurationHolder>()
        // Replaces the service list in the held configuration and waits for at least one new
        // collection call, so the assertions that follow see the reaction.
        fun configure(vararg services: Pair<String, Boolean>) {
            val calls = collection.size
            holder.state.value = holder.state.value!!.copy(
                services = ServicesConfiguration(services.associate { (name, start) -> name to ServicesConfiguration.Settings(start) }),
            )
            eventually { collection.takeIf { it.size > calls } }
        }
        configure()
        // With no services configured, collection is switched off. Consent for a Firebase that is
        // not configured leaves it off.
        assertEquals(false, collection.last())
        App.resolve<ServiceManager>().enable(setOf(firebase), true)
        Thread.sleep(200)
        assertEquals(false, collection.last())

        configure("firebase" to false)
        App.resolve<ServiceManager>().enable(setOf(firebase), true)
        // Once Firebase is configured, even without starting at launch, consent switches
        // collection on.
        assertEquals(true, collection.last())
        // Kept by the next configuration: consent given stays.
        holder.state.value = holder.state.value!!.copy(timeZone = "UTC")
        Thread.sleep(200)
        assertEquals(true, collection.last())
    }
}
