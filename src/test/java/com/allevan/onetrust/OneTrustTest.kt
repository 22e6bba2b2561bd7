/*
 * Starts the app through startApp and checks consent handling end to end: the consent recipe and
 * command are installed, one broadcast receiver is registered per consent group that some aspect
 * uses, and each group's broadcast status turns metrics collection on or off. Collection is
 * observed through the metrics provider's private collectionEnabled flag. The service manager
 * applies changes off the main thread, so assertions on that flag poll through eventually. The
 * consent UI tests run the command from a fragment hosted in a real activity and work the
 * AlertDialog it shows.
 */
package com.allevan.onetrust

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.metrics.provider.FirebaseProvider
import com.allevan.interfacekit.commands.CommandHandler
import com.allevan.onetrust.manager.GroupConsentReceiver
import com.allevan.onetrust.recipe.OneTrustConfigurationRecipe
import com.allevan.thuzi.startApp
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Consent jobs through the container as the app builds it (Turbopump.modules(), see [startApp]),
 * the bundled content and the consent SDK stand-in (stubs/otpublishers).
 */
@RunWith(RobolectricTestRunner::class)
class OneTrustTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun start() = startApp(context)

    /**
     * Reads the provider's private collectionEnabled field by reflection. If that field is
     * renamed, every collection check throws NoSuchFieldException.
     */
    private fun firebaseCollecting(): Boolean = App.resolve<FirebaseProvider>().let { provider ->
        FirebaseProvider::class.java.getDeclaredField("collectionEnabled").apply { isAccessible = true }.getBoolean(provider)
    }

    /**
     * Runs the consent command with no arguments, then drains the main looper so the dialog it
     * posts is showing. It returns the most recent dialog if that is an AlertDialog, else null. In
     * the UI test the first call gives the banner and the next gives the preference center.
     */
    private fun consentUi(fragment: Fragment): AlertDialog? {
        App.resolve<CommandHandler>(OneTrustCommand.info.key).handle(null, fragment)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as? AlertDialog
    }

    private fun fragmentInActivity(): Fragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme must be set before setup() runs onCreate, because the AppCompat
        // AlertDialog the command shows needs an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        return Fragment().also {
            // commitNow attaches the fragment synchronously, so it already has its activity when
            // the command runs.
            activity.supportFragmentManager.beginTransaction().add(it, "host").commitNow()
        }
    }

    /** Waits for the service manager, which applies the services configuration off the main thread. */
    private fun eventually(check: () -> Boolean): Boolean {
        // Runs up to 50 rounds of idling, checking and sleeping 20 ms, so a change has about one
        // second to appear before this returns false.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return true; Thread.sleep(20) }
        return false
    }

    private fun consent(group: String, status: Int?) {
        // The group id is the broadcast action, and the intent is limited to this package. A null
        // status leaves the extra out entirely, which the rules test shows counts as a denial.
        context.sendBroadcast(Intent(group).setPackage(context.packageName).apply { status?.let { putExtra("OTT_EVENT_STATUS", it) } })
    }

    @Test
    fun consentModuleInstallsItsRecipeAndCommand() {
        start()
        assertTrue(ContentRecipeKey("OneTrust", 1) in App.resolve<ContentManager>().getCurrentContent()!!.recipeKeys)
        assertTrue(App.resolve<CommandHandler>(OneTrustCommand.info.key) is OneTrustCommand)
    }

    @Test
    fun bundledConfigurationStartsTheSdkAndRegistersOneReceiverPerGroupInUse() {
        start()
        assertEquals("kiba-consent", App.resolve<OneTrustConfigurationRecipe>().state.value!!.androidDomainIdentifier)
        // Only receivers of type GroupConsentReceiver are counted, and each one's first filter
        // action is the group it listens for.
        val receivers = shadowOf(context as android.app.Application).registeredReceivers
            .filter { it.broadcastReceiver is GroupConsentReceiver }
        // "functional" has no aspect, so only "performance" (C0002) gets a receiver
        assertEquals(listOf("C0002"), receivers.map { it.intentFilter.getAction(0) })
    }

    @Test
    fun groupConsentTurnsItsServicesOnAndOffThroughTheServiceManager() {
        start()
        assertTrue(eventually { firebaseCollecting() }) // started at launch
        consent("C0002", 0)
        assertTrue(eventually { !firebaseCollecting() })
        consent("C0002", 1)
        assertTrue(eventually { firebaseCollecting() })
    }

    @Test
    fun showConsentCommandOpensTheBannerThenThePreferenceCenter() {
        start()
        val fragment = fragmentInActivity()
        assertTrue(eventually { firebaseCollecting() }) // started at launch
        consentUi(fragment)!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // reject all
        assertTrue(eventually { !firebaseCollecting() })
        val center = consentUi(fragment)!!
        // After reject all, row 1 (the performance group) starts unchecked. Clicking it and
        // confirming grants it again.
        assertFalse(center.listView.isItemChecked(1))
        center.listView.performItemClick(center.listView, 1, 1) // give performance
        center.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(eventually { firebaseCollecting() })
    }

    @Test
    fun consentRulesAndErrorPaths() {
        start()
        // a missing status disables
        assertTrue(eventually { firebaseCollecting() })
        consent("C0002", null)
        assertTrue(eventually { !firebaseCollecting() })
        // a group no aspect belongs to changes nothing
        consent("C0002", 1)
        assertTrue(eventually { firebaseCollecting() })
        consent("C0003", 0)
        // One idle is enough here, since the check is that collection is still on and nothing is
        // expected to change.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(firebaseCollecting())
        // the command without an activity only logs
        App.resolve<CommandHandler>(OneTrustCommand.info.key).handle(null, Fragment())
        // The bare Fragment() was never attached, so the command has no activity to show a dialog
        // in.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
