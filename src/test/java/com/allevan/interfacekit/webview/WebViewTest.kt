/*
 * Exercises the web view screen and the editorial page under Robolectric, whose WebView loads
 * nothing, so each test checks the URL the screen hands the WebView, what its WebViewClient or
 * WebChromeClient answers, and its back-key handling. Every test starts the app with
 * WidgetsStart.start, opens a screen by a route link through RouteNavigator, and idles the main
 * looper before reading the top fragment. The WebView is then reached through the fragment's
 * generated view binding. Shadows of the application and package manager decide which activities
 * may start, so links handed to other apps and the system permission prompt can be observed.
 */
package com.allevan.interfacekit.webview

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import com.allevan.interfacekit.databinding.WebViewScreenBinding
import com.allevan.interfacekit.editorial.EditorialPageFeature
import com.allevan.interfacekit.editorial.ui.EditorialPageFragment
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.webview.ui.WebViewScreen
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J10 (web view) and J11 (editorial page), opened by the bundled route links `webpage` and `about`. Robolectric's
 * WebView fetches nothing: the tests check the URL the screen hands it, the links it keeps or
 * hands to other apps, and its history.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own running StubServer on
     * StubServer.port(), which stopServer shuts down after that test.
     */
    private val server = StubServer(StubServer.port()).start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = server.stop()

    /**
     * A minimal request for calling shouldOverrideUrlLoading directly: a main-frame GET with a
     * user gesture and no headers, so only the URL differs between calls.
     */
    private class Request(private val url: String) : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun webPageFromTheStandInServerKeepsItsLinksHandsOthersToAppsAndGoesBack() {
        // Plain http on the loopback address; the screen is expected to load the same path with
        // the scheme switched to https, as the lastLoadedUrl assertion checks.
        val page = "http://127.0.0.1:${StubServer.port()}/files/welcome.html"
        (URL(page).openConnection() as HttpURLConnection).run {
            // The server must answer 201 to a PUT that stores the body at this path; the same URL
            // is read back after the screen opens to confirm the stored page is unchanged.
            requestMethod = "PUT"; doOutput = true
            outputStream.use { it.write("<h1>Longitude</h1>".toByteArray()) }
            assertEquals(201, responseCode)
        }
        // Only browsers open web pages on this device; a mail app opens mailto links.
        shadowOf(app).checkActivities(true)
        // With activity checks on, an intent starts only if a registered activity resolves it;
        // this component with a VIEW filter for the mailto scheme is the only one added.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("org.mail", "org.mail.Compose"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            ComponentName("org.mail", "org.mail.Compose"),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") },
        )
        val activity = WidgetsStart.start()
        val secure = page.replace("http:", "https:")
        App.resolve<RouteNavigator>().resolveRouteLink("webpage", null)
        // Runs the fragment transaction the route queued, so the top fragment is the web view
        // screen when it is read.
        WidgetsStart.idle()
        val webView = WebViewScreenBinding.bind((activity.top as WebViewScreen).requireView()).webView
        val shadow = shadowOf(webView)
        assertEquals(secure, shadow.lastLoadedUrl)
        assertEquals("<h1>Longitude</h1>", URL(page).readText())

        // false means the WebView keeps loading the link itself, as for a section of the same
        // page; true means the client took the link and handed it to another app.
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, Request("$secure#program")))
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, Request("mailto:hello@longitude.example")))
        // nextStartedActivity takes the intent the client started; its data must be the mailto URI
        // unchanged.
        assertEquals(Uri.parse("mailto:hello@longitude.example"), shadowOf(activity.get()).nextStartedActivity.data)

        // The page's own history as a WebView keeps it: the page, then its #program section.
        shadow.pushEntryToHistory(secure)
        shadow.pushEntryToHistory("$secure#program")
        // View keeps its key listener inside a private listener-info object with no public getter,
        // so the listener the screen installed is read by reflection on those private names.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").apply { isAccessible = true }.invoke(webView)
        val keys = info.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(info) as View.OnKeyListener
        // Sends a back key-up event straight to that listener and returns whether it consumed the
        // key.
        val back = { keys.onKey(webView, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) }
        // With two history entries the listener steps back once and consumes the key; after that
        // only the first entry is left, so the second back is not consumed.
        assertTrue(back())
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(back())
    }

    @Test
    fun editorialPageShowsTheBundledHtmlFileAndAMissingFileFails() {
        val activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("about", null)
        WidgetsStart.idle()
        val webView = WebViewScreenBinding.bind((activity.top as EditorialPageFragment).requireView()).webView
        // The editorial page loads a file: URL ending in /editorial/about.html; the file is read
        // from disk to check its text, and file access must be on for the WebView to open it.
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith("file:") && url.endsWith("/editorial/about.html"))
        assertTrue(File(Uri.parse(url).path!!).readText().contains("About Longitude"))
        assertTrue(webView.settings.allowFileAccess)

        // A FeatureInfo for the editorial feature naming a file that is not in the bundle;
        // resolving it must throw UnsatisfiedParamsException.
        val missing = FeatureInfo(EditorialPageFeature.FEATURE_KEY, buildJsonObject {
            put("fileName", "none.html"); putJsonObject("analytics") { put("screenName", "none") }
        })
        assertThrows(FeatureInitializerException.UnsatisfiedParamsException::class.java) { App.resolve<FeatureResolver>().resolve(missing) }
    }

    @Test
    fun aPageAskingForTheLocationGetsTheSystemPromptAndItsAnswer() {
        // Activity checks are on while the app starts and off before the prompt, so the system
        // permission request that follows can start without a registered handler.
        shadowOf(app).checkActivities(true)
        val activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("webpage", null)
        WidgetsStart.idle()
        shadowOf(app).checkActivities(false)
        val webView = WebViewScreenBinding.bind((activity.top as WebViewScreen).requireView()).webView
        val answers = mutableListOf<Boolean>()
        // The page's location request goes to the screen's WebChromeClient; the callback records
        // each allow flag it receives.
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt("https://127.0.0.1", GeolocationPermissions.Callback { _, allow, _ -> answers += allow })
        WidgetsStart.idle()
        // The system asks; the user allows.
        val request = shadowOf(activity.get()).lastRequestedPermission
        // The screen asks for coarse location only, as a single permission.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Builds the result a permission request returns, the names with one granted result, and
        // dispatches it under the requestPermissions key and the request's code, so the activity's
        // permission result handling receives it.
        val result = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(activity.get()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, result)
        // The answer may come after several looper passes, so this waits until the callback has
        // fired; exactly one answer, true, is expected.
        WidgetsStart.idleUntil { answers.isNotEmpty() }
        assertEquals(listOf(true), answers)
    }
}
