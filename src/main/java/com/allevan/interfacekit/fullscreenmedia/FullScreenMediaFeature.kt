/*
 * Implements the full-screen media feature on top of BaseFeatureInitializer. parseParams turns raw
 * JSON into FullScreenMediaData, using a Json instance taken from the global resolver.
 * buildFragment wraps that data, together with its redirection hash, into layout data and a
 * FullScreenMediaFragment. toRedirectionHash gives the feature's navigation identity, keyed by the
 * media name.
 */
package com.allevan.interfacekit.fullscreenmedia

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.fullscreenmedia.ui.FullScreenMediaFragment
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.globalResolver
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class FullScreenMediaFeature(
    private val imageService: ImageService,
) : BaseFeatureInitializer<FullScreenMediaData>() {

    companion object {
        /**
         * The assembly registers under this key, and every redirection hash built here reuses it.
         */
        val defaultKey = FeatureKey(
            name = "InterfaceKit.FullScreenMedia",
            version = 1
        )
    }

    override val key: FeatureKey = defaultKey

    override fun parseParams(params: JsonElement): FullScreenMediaData {
        // Json is resolved from the global resolver on each call rather than kept in a field.
        val json: Json = unwrap(globalResolver().resolve(Json::class, Unit, Params()))
        return try {
            json.decodeFromJsonElement<FullScreenMediaData>(params)
        } catch (e: SerializationException) {
            globalResolver().logger.debug(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    override fun buildFragment(params: FullScreenMediaData): Fragment {
        val layoutData = FullScreenMediaLayoutData(
            mediaName = params.name,
            analytics = params.analytics,
            redirectionHash = toRedirectionHash(params)
        )
        return FullScreenMediaFragment(layoutData)
    }

    override fun toRedirectionHash(params: FullScreenMediaData): RedirectionHash {
        // The identifier is the media name itself: a name of "x" gives identifier "x" under the
        // default key.
        return RedirectionHash(
            featureKey = FullScreenMediaFeature.defaultKey,
            identifier = params.name
        )
    }
}
