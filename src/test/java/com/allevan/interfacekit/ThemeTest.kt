/*
 * The tests check theme colours, text styles, image loading, toolbar back, the click guard and
 * screen-view analytics on the root sample screen. start installs an Assembly that binds an
 * in-test MappedProvider before WidgetsStart.start, so each event the app logs to it ends up in
 * `logged`. That list is guarded by its own monitor because logging can happen off the test
 * thread. The colour and text-style tests read the current palette and styles, then set repository
 * configurations and read them again to see how overrides combine field by field. Images are
 * uploaded to the stub server by HTTP PUT and loaded back by URL.
 */
package com.allevan.interfacekit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.CoreStart
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.core.services.Initializer
import com.allevan.core.metrics.events.screenName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.core.metrics.provider.ProviderKey
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.ColorTheme
import com.allevan.interfacekit.color.ColorsConfiguration
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.color.repository.ColorRepository
import com.allevan.interfacekit.common.setOnSafeClickListener
import com.allevan.interfacekit.databinding.SampleFragmentBinding
import com.allevan.interfacekit.imageservice.trimTransparentBorders
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.rootview.LayoutProvider
import com.allevan.interfacekit.sample.SampleFeature
import com.allevan.interfacekit.session.Session
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.TextStyleConfiguration
import com.allevan.interfacekit.textstyle.subsystem.TextStyleRepository
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.turbopump.Turbopump
import com.google.firebase.FirebaseApp
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Theme, images, toolbar and screen views on the sample screen the bundled content shows at the
 * root, as KibaApplication and MainActivity start it.
 * Firebase Analytics can't run here: a provider standing in for it records what the app logs.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer(StubServer.port()).start()
    /**
     * Event names paired with their parameters in logging order; the list is read and written only
     * inside synchronized(logged).
     */
    private val logged = mutableListOf<Pair<String, Map<EventParameter, String>>>()

    /** Stand-in for the Firebase Analytics provider. */
    inner class Analytics : MappedProvider {
        override val provider = ProviderKey("firebase")
        // start and stop are no-ops because this provider only records events.
        override fun start() {}
        override fun stop() {}
        override fun logEvent(event: com.allevan.core.metrics.labels.EventName, parameters: Map<EventParameter, String>) {
            // logEvent may run on a thread other than the test's, so appends share the lock that
            // views() reads under.
            synchronized(logged) { logged += event.name to parameters }
        }
    }

    /** The analytics stand-in, bound beside the Firebase provider. */
    private inner class AnalyticsBinding : Assembly {
        override fun register(registrar: Binder) {
            // SINGLETON means one recorder serves the whole test, so every event lands in the same
            // list.
            registrar.bind(Analytics::class, Lifetime.SINGLETON, Unit) { Analytics() }
        }
    }

    @After
    fun stopServer() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    private fun start(): ActivityController<out AppCompatActivity> {
        // The binding is installed before the activity starts, so it is registered by the time the
        // first screen view is logged.
        CoreStart.install(AnalyticsBinding())
        return WidgetsStart.start()
    }

    /**
     * The fragment manager that holds the pushed screens.
     */
    private val ActivityController<out AppCompatActivity>.stack
        get() = (get().supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager

    /**
     * The last fragment is the topmost screen, which is the root when nothing has been pushed.
     */
    private fun ActivityController<out AppCompatActivity>.screen() = SampleFragmentBinding.bind(stack.fragments.last().requireView())

    /**
     * Reads only pixel (0,0); it is null until the drawable is a bitmap, which the idleUntil calls
     * wait out.
     */
    private fun ImageView.pixel(): Int? = (drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)

    /**
     * A 4×4 bitmap filled with one colour and encoded as PNG bytes for the upload.
     */
    private fun png(color: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun configuredColoursAndStylesReachToolbarAndBarsAndTheOverrideWins() {
        val activity = start()
        val screen = activity.screen()
        val window = activity.get().window
        assertEquals(0xFF1565C0.toInt(), (screen.sampleToolbar.background as ColorDrawable).color)
        assertEquals(0xFFFAFAFA.toInt(), (screen.root.background as ColorDrawable).color)
        assertEquals(0xFFFAFAFA.toInt(), window.navigationBarColor)
        // The default status bar is LIGHT; the content's override for the main screen says DARK.
        assertEquals(Color.BLACK, window.statusBarColor)
        // The large-title and top-bar title sizes come from the bundled content's text styles.
        assertEquals(32f, TextStyles.current.largeTitle().size)
        assertEquals(19f, TextStyles.current.topBar().title.titleStyle.size)
    }

    @Test
    fun assetAndUrlImagesAreSetAndAMissingImageLeavesThePlaceholder() {
        val activity = start()
        val sample = activity.screen().sampleIv
        // The asset image loads asynchronously, so the test waits for its bitmap.
        idleUntil { sample.pixel() != null }
        assertEquals(0xFF1565C0.toInt(), sample.pixel())

        // The PNG is uploaded to the stub server; a 201 response means it is stored and can be
        // fetched by URL.
        val put = URL("http://127.0.0.1:${StubServer.port()}/files/red.png").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"; put.doOutput = true
        put.outputStream.use { it.write(png(Color.RED)) }
        assertEquals(201, put.responseCode)
        // The activity's lifecycle scope runs the loads below.
        val scope = activity.get().lifecycleScope
        val fromUrl = ImageView(context).apply { setImageFrom("http://127.0.0.1:${StubServer.port()}/files/red.png", scope) }
        idleUntil { fromUrl.pixel() != null }
        assertEquals(Color.RED, fromUrl.pixel())

        // A name the content doesn't have shows the content's placeholder; a URL that fails leaves the view as it was.
        val missing = ImageView(context).apply { setImageFrom("nope.png", scope) }
        // An unknown name still resolves, to the content's placeholder, so the test can wait for a
        // bitmap.
        idleUntil { missing.pixel() != null }
        assertEquals(0xFFBDBDBD.toInt(), missing.pixel())
        val placeholder = ColorDrawable(Color.GRAY)
        val failed = ImageView(context).apply { setImageDrawable(placeholder); setImageFrom("http://127.0.0.1:${StubServer.port()}/files/none.png", scope) }
        // A failed load gives no signal, so the test sleeps a fixed 300 ms, idles, then checks
        // that the view still holds the same drawable object.
        Thread.sleep(300); idle()
        assertSame(placeholder, failed.drawable)
    }

    @Test
    fun pushedScreenToolbarBackPopsItAndClickGuard() {
        val activity = start()
        // A tab's root has no back button; a screen the app pushes over it has one, which pops it.
        assertNull(activity.screen().sampleToolbar.navigationIcon)
        // The pushed screen goes on the parent manager's back stack, so the count rises to 1.
        WidgetsStart.push(SampleFeature.FEATURE_KEY, buildJsonObject { put("text", "Back"); put("imageName", "sample.png") })
        assertEquals(1, activity.stack.backStackEntryCount)
        // The pushed screen's navigation icon pops it, and the count goes back to 0.
        activity.screen().sampleToolbar.navigationIconView().performClick()
        idle()
        assertEquals(0, activity.stack.backStackEntryCount)

        var clicks = 0
        val button = ImageView(context).apply { setOnSafeClickListener { clicks++ } }
        // Worked example: with the clock 1001 ms ahead, the first tap counts and the second, at
        // the same instant, is dropped (clicks = 1). After another 1001 ms the third tap counts
        // (clicks = 2).
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        button.performClick(); button.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        button.performClick()
        assertEquals(2, clicks)
    }

    /**
     * The toolbar has no getter for its navigation button view, so the ImageButton child whose
     * drawable is the navigation icon is found by identity.
     */
    private fun androidx.appcompat.widget.Toolbar.navigationIconView() =
        (0 until childCount).map(::getChildAt).first { it is android.widget.ImageButton && it.drawable === navigationIcon }

    @Test
    fun screenViewIsReportedOnEachResume() {
        val activity = start()
        // Copies the screen names of screen_view events under the lock.
        fun views() = synchronized(logged) { logged.filter { it.first == "screen_view" }.map { it.second[EventParameter.screenName] } }
        idleUntil { views().isNotEmpty() }
        // The start logs exactly one view for the root sample screen.
        assertEquals(listOf("sample Welcome to Longitude"), views())
        activity.pause().resume()
        // The resume logs a second, identical view.
        idleUntil { views().size > 1 }
        assertEquals(listOf("sample Welcome to Longitude", "sample Welcome to Longitude"), views())
    }

    @Test
    fun colourRulesDarkModeAndOverridesFallBackFieldByField() {
        start()
        // The night qualifier switches the palette to its dark values.
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals(0xFF121212.toInt(), ColorPalette.current.background())
        // The top bar's onBackground has no dark value: the light one stands in dark mode too.
        assertEquals(Color.WHITE, ColorPalette.current.colorScheme().onBackground)
        RuntimeEnvironment.setQualifiers("+notnight")
        // The background value does not parse as a colour, so the assertions below expect the
        // default background; the text value does take effect.
        val override = Json.parseToJsonElement(
            """{"main":{"screen":{"statusBar":{"dark":"LIGHT"},"background":{"light":"#GG0000FF"},"text":{"light":"#FF0000FF"}}}}""",
        ).jsonObject
        // Setting a configuration replaces the current one, and ColorPalette.current reads the new
        // one.
        App.resolve<ColorRepository>().setConfiguration(ColorsConfiguration(ColorTheme(DefaultColors(), override)))
        // Only the status bar's dark field is overridden; its light field keeps the default LIGHT.
        assertEquals(DefaultColors.StatusBar(DefaultColors.StatusBar.Style.LIGHT, DefaultColors.StatusBar.Style.LIGHT), ColorPalette.current.statusBar())
        assertEquals(Color.WHITE, ColorPalette.current.background())
        assertEquals(Color.RED, ColorPalette.current.textColor())
        // imageTint is absent from the override and keeps its default.
        assertEquals(Color.BLACK, ColorPalette.current.imageTint())
    }

    @Test
    fun textStyleRulesAndAMissingFontFallsBackToTheDefaultTypeface() {
        start()
        // titleS names a font that loads, so its typeface differs from the default.
        assertNotEquals(Typeface.DEFAULT, TextStyles.current.titleS().typeface)
        assertEquals(20f, TextStyles.current.titleS().size)
        assertEquals(Typeface.DEFAULT, TextStyles.current.bodyS().typeface)
        // The font path names a file that is not there.
        val missing = TextStyleConfiguration.TextStyle(font = "fonts/none.ttf", size = 12f)
        App.resolve<TextStyleRepository>().applyConfiguration(TextStyleConfiguration(TextStyleConfiguration.DefaultSet(mapOf("bodyS" to missing))))
        // The missing font falls back to the default typeface, yet the configured size of 12 is
        // still used.
        assertEquals(Typeface.DEFAULT, TextStyles.current.bodyS().typeface)
        assertEquals(12f, TextStyles.current.bodyS().size)
    }

    @Test
    fun transparentBordersAreTrimmedAndAnEmptyImageIsKept() {
        // Worked example: opaque pixels at (2,3) and (6,5) span x from 2 to 6 (width 5) and y from
        // 3 to 5 (height 3).
        val bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888).apply { setPixel(2, 3, Color.RED); setPixel(6, 5, Color.RED) }
        val trimmed = bitmap.trimTransparentBorders()
        assertEquals(5 to 3, trimmed.width to trimmed.height)
        val empty = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // A fully transparent bitmap has nothing to trim, so the same instance comes back.
        assertSame(empty, empty.trimTransparentBorders())
    }
}
