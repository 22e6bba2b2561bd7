/*
 * Runs the onboarding flow end to end under Robolectric, with each test starting the app through
 * WidgetsStart and inspecting what the navigation controller shows on top. The first test presents
 * onboarding in a sheet and closes it. It then pushes onboarding through its route link and pages
 * through the cards with paced taps. It checks the screen that replaces the flow and the stored
 * set of completed pages that keeps a finished flow from showing again. The second test resolves
 * pieces from the App container directly: the page completion condition, the card-action mapping
 * and the card layout creator.
 */
package com.allevan.interfacekit.onboarding

import android.app.Application
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.conditions.ConditionSerializationException
import com.allevan.core.conditions.MissingParamsException
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.onboarding.initializers.LayoutCreator
import com.allevan.interfacekit.onboarding.initializers.PageLayoutInitializer
import com.allevan.interfacekit.onboarding.maincard.MainActionCardDataActionButton.Action
import com.allevan.interfacekit.onboarding.maincard.MainActionCardInitializer
import com.allevan.interfacekit.onboarding.maincard.toPageAction
import com.allevan.interfacekit.onboarding.pages.OnboardingPageAction
import com.allevan.interfacekit.onboarding.pages.OnboardingPageCompletionCondition
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import com.allevan.app.MainActivity
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.R
import com.allevan.interfacekit.common.interfaceKit
import com.allevan.interfacekit.databinding.SampleFragmentBinding
import com.allevan.interfacekit.databinding.ToolbarScreenBinding
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.ui.OnboardingFragment
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.allevan.interfacekit.widgets.WidgetsStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J8 through the container KibaApplication builds and MainActivity: the bundled route link
 * "onboarding" pushes a screen whose onboarding pages come first.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for each test method, so a fresh stub server is started per test
     * and stopped again in stopServer.
     */
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    /**
     * Runs every task already queued on the main looper, so fragment transactions and posted work
     * have settled before the next assertion reads the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): MainActivity = WidgetsStart.start().get()

    /**
     * The primary navigation fragment must be a NavigationController, or the cast throws. The last
     * fragment in its parent manager is the screen most recently added, which is what the user
     * sees.
     */
    private fun MainActivity.top(): Fragment =
        (supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager.fragments.last()

    /**
     * The onboarding fragment is expected to host exactly one child page; single() throws if it
     * holds none or several, so this only works while one card is shown.
     */
    private fun MainActivity.card(): ToolbarScreenBinding =
        ToolbarScreenBinding.bind((top() as OnboardingFragment).childFragmentManager.fragments.single().requireView())

    /** A tap, a second after the last (the buttons drop taps closer than that). */
    private fun android.view.View.tap() {
        // Moves the main looper's clock forward by a full second before clicking, so the click
        // lands outside the buttons' window for repeated taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        performClick()
        idle()
    }

    private fun MainActivity.openOnboarding() {
        // Goes through the same route link resolution a deep link would, rather than building the
        // route by hand; the second argument is passed as null.
        App.resolve<RouteNavigator>().resolveRouteLink("onboarding", null)
        idle()
    }

    @Test
    fun pagesInOrderThenTheScreenAndACompletedFlowIsNotShownAgain() {
        val activity = start()
        // Presented (as a notification's tap may open it), a page shows its close button above its card; it closes the sheet.
        val onboarding = (App.resolve<LinkResolver>().resolveRoute("onboarding") as Route.Push).feature
        App.resolve<RouteNavigator>().navigate(Route.Present(onboarding), null)
        idle()
        val sheet = activity.top() as BottomSheetContainerFragment
        // The sheet holds one OnboardingFragment, and that fragment holds one page, so both
        // single() calls must find exactly one fragment.
        val page = ToolbarScreenBinding.bind((sheet.childFragmentManager.fragments.single() as OnboardingFragment).childFragmentManager.fragments.single().requireView())
        // The page needs a navigation icon, and the toolbar's bottom edge must be at or above the
        // top of the content layout, so the toolbar sits above the card.
        assertTrue(page.toolbar.navigationIcon != null && page.toolbar.bottom <= page.contentLayout.top)
        // The toolbar's navigation icon is rendered as an ImageButton child, so the first such
        // child is the close control.
        page.toolbar.children.first { it is ImageButton }.tap()
        assertFalse(sheet.isAdded)

        // Opens onboarding again after the sheet was closed; nothing was completed, so the flow
        // starts again at its first page, "Welcome".
        activity.openOnboarding()
        assertEquals("Welcome", activity.card().titleText.text.toString())
        assertNotNull(activity.card().toolbar.navigationIcon)
        activity.card().primaryButton.tap()
        assertEquals("Find your way", activity.card().titleText.text.toString())
        // After one primary tap the host's sequence must compare equal to OnboardingSequence(2,
        // 1).
        assertEquals(OnboardingSequence(2, 1), (activity.top() as OnboardingFragment).host.getSequence())
        // On the second page the secondary button ends the flow, and the top of the stack becomes
        // the screen that shows "You're all set".
        activity.card().secondaryButton.tap()
        assertEquals("You're all set", activity.top().requireView().findViewById<TextView>(R.id.label1).text.toString())
        // Reads the completed pages back from the same storage the onboarding writes, through the
        // cache resolved from the container.
        val completed = App.resolve<UrlParameterSubstitutor>().cache.interfaceKit().createOnboardingStorage().completedPages.get()
        // Both pages that were passed through, "intro" and "location", must be stored as
        // completed.
        assertEquals(setOf("intro", "location"), completed)
        // The screen took the onboarding's place with its back button: Back leaves nothing of it.
        val screen = activity.top()
        assertNotNull(SampleFragmentBinding.bind(screen.requireView()).sampleToolbar.navigationIcon)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // After Back, the screen fragment is no longer added, and no onboarding page was left
        // underneath it to reappear.
        assertFalse(screen.isAdded)

        activity.openOnboarding()
        // With every page stored as completed, the same route link goes straight to the screen,
        // and no onboarding fragment is put on top.
        assertEquals("You're all set", activity.top().requireView().findViewById<TextView>(R.id.label1).text.toString())
        assertTrue(activity.top() !is OnboardingFragment)
    }

    @Test
    fun pageCompletionActionsAndMalformedPages() {
        start()
        // The completion condition: a page counts as not completed until it is stored so, and its flow follows the store.
        val condition = App.resolve<ConditionEvaluator>(OnboardingPageCompletionCondition.KEY)
        // The parameters ask whether "intro" is in the not-completed state.
        val notDone = buildJsonObject { put("pageId", "intro"); put("completed", false) }
        // Null parameters and a bare string instead of an object are each refused with their own
        // exception type.
        assertThrows(MissingParamsException::class.java) { condition.check(null) }
        assertThrows(ConditionSerializationException::class.java) { condition.check(JsonPrimitive("intro")) }
        val flow = condition.checkFlow(notDone)
        // Before anything is stored, "intro" is not completed, so a condition asking for completed
        // = false holds.
        assertEquals(true, runBlocking { flow.first() })
        App.resolve<UrlParameterSubstitutor>().cache.interfaceKit().createOnboardingStorage().completedPages.set(setOf("intro"))
        // The same flow object, collected again after the store changed, now gives false, so each
        // collection reads the current stored set.
        assertEquals(false, runBlocking { flow.first() })
        assertFalse(condition.check(notDone))

        // Card actions: "complete" keeps the page unless told not to; an action missing what its type needs fails.
        assertEquals(OnboardingPageAction.Complete(persistAsCompleted = true), Action("complete").toPageAction())
        // "present" carrying only a feature still fails with IllegalStateException, as does
        // "locationPermissions" with no further fields.
        assertThrows(IllegalStateException::class.java) { Action("present", feature = FeatureInfo(FeatureKey("a", 1))).toPageAction() }
        assertThrows(IllegalStateException::class.java) { Action("locationPermissions").toPageAction() }
        // An action type the mapping does not know fails with IllegalArgumentException, a
        // different exception from the one for missing fields.
        assertThrows(IllegalArgumentException::class.java) { Action("dance").toPageAction() }

        // A page without parameters, or with parameters its card can't read, is refused.
        val card = App.resolve<LayoutCreator>(MainActionCardInitializer.key())
        // Null parameters give MissingParamsException, while an object lacking what the card
        // decodes gives DecodingException.
        assertThrows(PageLayoutInitializer.InitializerException.MissingParamsException::class.java) { card.createLayout(null, "p") }
        assertThrows(PageLayoutInitializer.InitializerException.DecodingException::class.java) {
            card.createLayout(buildJsonObject { put("title", "no text") }, "p")
        }
    }
}
