/*
 * Turns JSON parameters into SampleData and then into a SampleFragment whose layout data carries
 * the text, image name and a redirection hash. buildFragment takes what parseParams returns and
 * calls toRedirectionHash itself, so the fragment's hash matches the one the feature reports. The
 * key is a companion constant shared with SampleAssembly.
 */
package com.allevan.interfacekit.sample

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.sample.ui.SampleFragment
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.wtf
import com.allevan.toolkit.resolver
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class SampleFeature : BaseFeatureInitializer<SampleData>() {

    override val key: FeatureKey = FEATURE_KEY

    override fun parseParams(params: JsonElement): SampleData {
        val json = resolver.resolve<Json>()
        return try {
            json.decodeFromJsonElement<SampleData>(params)
        } catch (e: SerializationException) {
            resolver.logger.wtf("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    override fun buildFragment(params: SampleData): Fragment = SampleFragment(
        SampleLayoutData(
            text = params.text,
            imageName = params.imageName,
            redirectionHash = toRedirectionHash(params)
        )
    )

    /**
     * The identifier joins imageName and text with one space: imageName "logo" and text "Hi" give
     * "logo Hi".
     */
    override fun toRedirectionHash(params: SampleData) =
        RedirectionHash(
            featureKey = FEATURE_KEY,
            identifier = "${params.imageName} ${params.text}"
        )

    companion object {
        val FEATURE_KEY = FeatureKey(
            name = "InterfaceKit.Sample",
            version = 1,
        )
    }
}
