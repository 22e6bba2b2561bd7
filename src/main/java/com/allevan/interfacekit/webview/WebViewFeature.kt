/*
 * Turns JSON feature parameters into a WebView screen. parseParams decodes them into WebViewData
 * with the app's Json instance. buildFragment then translates and substitutes the URL, checks it
 * is a web URL, and wraps it with the analytics data and a redirection hash in WebViewLayoutData
 * for WebViewScreen.
 */
package com.allevan.interfacekit.webview

import androidx.core.util.PatternsCompat
import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localization.service.LocalizationService
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.data.WebViewData
import com.allevan.interfacekit.webview.ui.WebViewScreen
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Feature to display a WebView.
 */
class WebViewFeature(
    private val localStorage: UrlParameterSubstitutor,
    private val localizationService: LocalizationService,
) : BaseFeatureInitializer<WebViewData>() {
    override val key: FeatureKey
        get() = FEATURE_KEY

    override fun parseParams(params: JsonElement): WebViewData {
        // Json is resolved from the application container on every call rather than injected, so
        // its configuration is whatever is bound for Json::class.
        val json: Json = AppHolder.app.resolve(Json::class, Unit, Params()).unwrap()
        return try {
            json.decodeFromJsonElement<WebViewData>(params)
        } catch (e: SerializationException) {
            AppHolder.app.logger.debug("JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            // Rethrown after logging so decoding failures still reach the caller; only
            // SerializationException is caught.
            throw e
        }
    }

    override fun buildFragment(params: WebViewData): Fragment {
        // Translation runs first and substitution runs on the translated text, so placeholders
        // coming from a translation also get replaced.
        val localizedUrl = localizationService
            .translateOrKey(params.url)
            .let { localStorage.substitute(it) }
        // Falls back to the raw url when the processed one is not a valid web url
        val finalUrl = if (!PatternsCompat.WEB_URL.matcher(localizedUrl).matches()) {
            params.url
        } else localizedUrl

        return WebViewScreen(
            WebViewLayoutData(
                url = finalUrl,
                analytics = params.analytics,
                redirectionHash = toRedirectionHash(params),
            )
        )
    }

    override fun toRedirectionHash(params: WebViewData): RedirectionHash {
        // Built from the raw params.url, not finalUrl, so the hash is the same whatever
        // translation or substitution returns.
        return RedirectionHash(FEATURE_KEY, params.url)
    }

    companion object {
        val FEATURE_KEY = FeatureKey("InterfaceKit.WebView", 1)
    }
}
