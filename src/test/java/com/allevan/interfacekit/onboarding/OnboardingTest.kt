package com.allevan.interfacekit.onboarding

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.AppModule
import com.allevan.app.MainActivity
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.services.Initializer
import com.allevan.interfacekit.R
import com.allevan.interfacekit.common.interfaceKit
import com.allevan.interfacekit.databinding.ToolbarScreenBinding
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.ui.OnboardingFragment
import com.allevan.interfacekit.session.Session
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.turbopump.Turbopump
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J8 through the container KibaApplication builds and MainActivity: the bundled route link
 * "onboarding" pushes a screen whose onboarding pages come first.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): MainActivity {
        FirebaseApp.initializeApp(app)
        AppBootstrap.initialize(listOf(AppModule()) + Turbopump.modules(), listOf(), app)
        App.resolve<Initializer>().initialize()
        runBlocking { App.resolve<Session>().reset() }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.top(): Fragment =
        (supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager.fragments.last()

    private fun MainActivity.card(): ToolbarScreenBinding =
        ToolbarScreenBinding.bind((top() as OnboardingFragment).childFragmentManager.fragments.single().requireView())

    /** A tap, a second after the last (the buttons drop taps closer than that). */
    private fun android.view.View.tap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        performClick()
        idle()
    }

    private fun MainActivity.openOnboarding() {
        App.resolve<RouteNavigator>().resolveRouteLink("onboarding", null)
        idle()
    }

    @Test
    fun pagesInOrderThenTheScreenAndACompletedFlowIsNotShownAgain() {
        val activity = start()
        activity.openOnboarding()
        assertEquals("Welcome", activity.card().titleText.text.toString())
        activity.card().primaryButton.tap()
        assertEquals("Find your way", activity.card().titleText.text.toString())
        assertEquals(OnboardingSequence(2, 1), (activity.top() as OnboardingFragment).host.getSequence())
        activity.card().secondaryButton.tap()
        assertEquals("You're all set", activity.top().requireView().findViewById<TextView>(R.id.label1).text.toString())
        val completed = App.resolve<UrlParameterSubstitutor>().cache.interfaceKit().createOnboardingStorage().completedPages.get()
        assertEquals(setOf("intro", "location"), completed)

        activity.openOnboarding()
        assertEquals("You're all set", activity.top().requireView().findViewById<TextView>(R.id.label1).text.toString())
        assertTrue(activity.top() !is OnboardingFragment)
    }
}
