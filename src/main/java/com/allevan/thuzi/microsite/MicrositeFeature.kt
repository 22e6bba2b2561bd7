/*
 * Exposes the microsite as a RegistrationInitializer over raw JSON params, backed by the Thuzi
 * condition. parseParams passes the JSON through untouched. buildFragment hands it to the web view
 * feature through the resolver. toRedirectionHash decodes it as WebViewData to carry its url.
 */
package com.allevan.thuzi.microsite

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.WebViewFeature
import com.allevan.interfacekit.webview.data.WebViewData
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.initializer.RegistrationInitializer
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireInstance
import com.allevan.toolkit.logging.logFailure
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class MicrositeFeature(
  featureResolver: FeatureResolver,
  thuziCondition: ThuziRegisteredCondition
) : RegistrationInitializer<JsonElement>(featureResolver, thuziCondition) {

  override val key: FeatureKey = featureKey

  /**
   * Returns the input unchanged, so no validation happens at this step.
   */
  override fun parseParams(params: JsonElement): JsonElement = params

  override fun buildFragment(params: JsonElement): Fragment {
    // The web view feature receives the microsite's own params, so their shape must be what that
    // feature expects.
    return featureResolver.resolve(FeatureInfo(WebViewFeature.FEATURE_KEY, params))
  }

  /**
   * Any failure, including a missing Json binding or a decode error rethrown below, ends in
   * getOrElse and yields a hash with only the feature key and no url.
   */
  override fun toRedirectionHash(params: JsonElement): RedirectionHash = runCatching {
    val resolver = AppHolder.resolver
    val json = requireInstance(resolver.resolveBinding(Json::class, Unit, Params()))
    val data: WebViewData = try {
      json.decodeFromJsonElement<WebViewData>(params)
    } catch (e: SerializationException) {
      AppHolder.resolver.logger.logFailure(
        "JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
      )
      // Rethrown after logging, so the outer getOrElse logs it a second time and returns the
      // url-less fallback.
      throw e
    }
    RedirectionHash(featureKey, data.url)
  }.getOrElse {
    AppHolder.resolver.logger.logFailure("Error parsing FeatureParams $params", throwable = it)
    RedirectionHash(featureKey)
  }

  companion object {
    val featureKey = FeatureKey("Thuzi.Microsite", 1)
  }
}
