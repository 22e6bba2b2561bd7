package com.allevan.interfacekit.navigation.feature

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.json.JsonElement

/**
 * Represents an initializer of a [FeatureInfo]
 */
interface FeatureInitializer {

    /**
     * Identifies the navigation target. Params may be null, so implementations must still return a
     * hash without them.
     */
    fun getRedirectionHash(params: JsonElement?): RedirectionHash

    /**
     * Use the metadata within [params] to build a new [Fragment] instance
     */
    fun createFragment(params: JsonElement?): Fragment

    /**
     * Represent the [FeatureKey] of the navigation target
     */
    val key: FeatureKey

}
