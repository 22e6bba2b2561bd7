/*
 * Fragment showing WebViewLayoutData in a web view that reports a screen-view metric on each
 * resume and supplies its redirection hash to navigation. Arguments arrive as a JSON string, which
 * decodeArguments parses with a Json instance resolved from the app container, logging failures as
 * fatal before rethrowing them.
 */
package com.allevan.interfacekit.webview.ui

import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.metrics.createScreenInfo
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.WebViewLayoutData
import com.allevan.toolkit.app
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.resolveInstance
import com.allevan.toolkit.logging.fatal
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class WebViewScreen : BaseWebViewFragment<WebViewLayoutData>, NavigationLayoutAware {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    constructor() : super(null)

    constructor(webViewData: WebViewLayoutData) : super(webViewData)

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen counts as another view.
        app.reportMetrics(ScreenViewEvent(ScreenInfo.createScreenInfo(argumentData.analytics.screenName)))
    }

    override fun decodeArguments(encodedData: String): WebViewLayoutData {
        val companion = KiboSerializable
        val json: Json = resolveInstance(app.resolve(Json::class, Unit, Params()))
        val decoded = try {
            // The serializer is looked up by runtime type through the module, so registrations in
            // the resolved Json apply.
            json.decodeFromString(json.serializersModule.serializer(typeOf<WebViewLayoutData>()), encodedData)
        } catch (exception: SerializationException) {
            app.logger.fatal("String decoding of ${companion.javaClass} went wrong: ${exception.message}")
            throw exception
        }
        return decoded as WebViewLayoutData
    }
}
