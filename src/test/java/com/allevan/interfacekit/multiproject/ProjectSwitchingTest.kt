/*
 * Checks project switching through the otherProject route link and deep link. publishOther stores
 * the app's own content archive on StubServer as project other, version 1, and project() reads
 * which project ContentManager2 has loaded. The tests follow a successful switch, a deep link that
 * replaces the root, a back press while the server never answers, and an alert when the server has
 * no such project. Switching finishes after the triggering call returns, so each test polls the
 * main looper with idleUntil before asserting.
 */
package com.allevan.interfacekit.multiproject

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.MainActivity
import com.allevan.core.CoreStart
import com.allevan.core.content.manager.ContentManager2
import com.allevan.interfacekit.R
import com.allevan.interfacekit.multiproject.ui.ProjectSwitchingFragment
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.ui.OnboardingFragment
import com.allevan.interfacekit.tabBar.TabBarFragment
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.allevan.interfacekit.widgets.WidgetsStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J15 through the container KibaApplication builds and MainActivity: the bundled route link
 * "otherProject" shows the project-switching page, which switches to the project "other" that the
 * stand-in OTA server holds.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectSwitchingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Per test instance and stopped after each test; one test stops it early to leave the port
     * unanswered.
     */
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    /**
     * Polls up to 500 times, 10 ms apart, for about five seconds in all, running the main looper
     * each pass; on timeout it returns quietly and leaves the following assertion to report the
     * failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun start(): MainActivity = WidgetsStart.start().get()

    /** Stores on the stand-in server, as a project "other", the archive the app ships. */
    private fun publishOther() = CoreStart.publish("other", 1, File(app.cacheDir, "content/content.zip").readBytes())

    /**
     * null while no content is loaded.
     */
    private fun project() = App.resolve<ContentManager2>().getCurrentContent()?.project

    @Test
    fun choosingTheOtherProjectLoadsItsContent() {
        start()
        publishOther()
        // Before any switch the bundled project main is current.
        assertEquals("main", project())
        App.resolve<RouteNavigator>().resolveRouteLink("otherProject", null)
        idleUntil { project() == "other" }
        assertEquals("other", project())
    }

    @Test
    fun aDeepLinkToTheOtherProjectShowsItsRootOnceWithNoSwitchingPageOnTop() {
        val activity = WidgetsStart.start()
        publishOther()
        val before = activity.get().supportFragmentManager.primaryNavigationFragment
        // newIntent delivers the deep link to the activity already running.
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("longitude://otherProject")))
        fun root() = activity.get().supportFragmentManager.primaryNavigationFragment as NavigationController<*>
        // Waits for the new project, a root other than the one before, and a view on that root's
        // top fragment.
        idleUntil { project() == "other" && root() !== before && root().parentManager.fragments.lastOrNull()?.view != null }
        // Twenty more passes let trailing fragment work settle, so a switching page pushed late
        // would still show in the assertions.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(root() is TabBarFragment)
        // No back stack: nothing, not even the switching page, sits above the root.
        assertEquals(0, root().parentManager.backStackEntryCount)
        val top = root().parentManager.fragments.last().requireView().findViewById<TextView>(R.id.label1)
        assertEquals("Welcome to Longitude", top?.text?.toString())
    }

    @Test
    fun backWhileTheSwitchingPageLoadsChangesNothing() {
        val activity = start()
        server.stop()
        // The freed port is bound by a socket that never accepts, so requests get no answer; use
        // closes it when the block ends.
        ServerSocket(StubServer.port()).use { // a host that never answers: the page keeps loading
            App.resolve<RouteNavigator>().resolveRouteLink("otherProject", null)
            val stack = (activity.supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager
            // The switching page is the single child of an OnboardingFragment on top of the stack.
            fun page() = (stack.fragments.last() as? OnboardingFragment)?.childFragmentManager?.fragments?.singleOrNull() as? ProjectSwitchingFragment
            idleUntil { page()?.view != null }
            // Back while loading is ignored: the page stays resumed, its stack entry remains and
            // main stays current.
            activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(page()?.isResumed == true)
            assertEquals(1, stack.backStackEntryCount)
            assertEquals("main", project())
        }
    }

    @Test
    fun aProjectTheServerLacksShowsAnAlertThatCannotBeDismissedWhoseOkLeavesThePage() {
        val activity = start()
        // other is never published in this test, so the server lacks the project.
        App.resolve<RouteNavigator>().resolveRouteLink("otherProject", null)
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        // The alert cannot be cancelled, so back or an outside tap cannot dismiss it.
        assertFalse(shadowOf(alert).isCancelable)
        assertEquals("main", project())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // OK leaves the switching page, emptying the back stack.
        assertEquals(0, (activity.supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager.backStackEntryCount)
    }
}
