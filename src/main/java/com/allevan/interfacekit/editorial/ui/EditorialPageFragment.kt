/*
 * Shows an editorial page in a web view and decodes its layout data from a JSON string argument.
 * The layout data supplies the redirection hash for navigation and the screen name for the screen
 * view metric that is reported on each resume.
 */
package com.allevan.interfacekit.editorial.ui

import android.os.Bundle
import android.view.View
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.editorial.EditorialPageLayoutData
import com.allevan.interfacekit.metrics.create
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.ui.BaseWebViewFragment
import com.allevan.toolkit.app
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireValue
import com.allevan.toolkit.logging.debug
import kotlin.reflect.typeOf
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class EditorialPageFragment :
    BaseWebViewFragment<EditorialPageLayoutData>,
    NavigationLayoutAware {

    constructor() : super(null)

    constructor(params: EditorialPageLayoutData) : super(params)

    override fun decodeArguments(encodedData: String): EditorialPageLayoutData {
        val companion = KiboSerializable
        // Resolves the Json instance from the app container with an empty parameter list, then
        // casts it to Json.
        val json = requireValue(app.resolve(Json::class, Unit, Params(*emptyArray<Any>()))) as Json
        val decoded: Any?
        try {
            // The serializer is looked up by type through this instance's serializers module, so
            // any registrations there apply.
            decoded = json.decodeFromString(json.serializersModule.serializer(typeOf<EditorialPageLayoutData>()), encodedData)
        } catch (e: SerializationException) {
            // Logs at debug level and rethrows, so callers still get the SerializationException.
            app.logger.debug("String decoding of ${companion.javaClass} went wrong: ${e.message}")
            throw e
        }
        return decoded as EditorialPageLayoutData
    }

    override fun getRedirectionHash(): RedirectionHash {
        return argumentData.redirectionHash
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = binding.webView
        // Set before the base setup runs so that it is already in effect there; WebView needs it
        // to load file URIs like those from the editorial repository.
        webView.settings.allowFileAccess = true
        super.onViewCreated(view, savedInstanceState)
        // Applied after the base setup, so this value wins over anything the base class sets.
        webView.settings.builtInZoomControls = false
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back to the page counts as a new screen view.
        app.reportMetrics(
            ScreenViewEvent(
                ScreenInfo.create(screen = argumentData.analytics.screenName),
            ),
        )
    }
}
