package com.allevan.interfacekit.navigation.feature.info

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Represents information about a feature or layout.
 * This class is used to encapsulate the key, parameters, and onboarding information of a feature or layout.
 *
 * @property key The key of the feature or layout.
 * @property params The parameters of the feature or layout, if any.
 * @property onboarding The onboarding information of the feature or layout, if any.
 */
@Serializable
public data class FeatureInfo(
    public val key: FeatureKey,
    public val params: JsonElement? = null,
    public val onboarding: JsonElement? = null,
) {
    /**
     * Creates a copy of this feature info with the specified parameters.
     *
     * @param newParams The new parameters to set.
     */
    public fun withParams(newParams: JsonElement): FeatureInfo =
        copy(params = newParams)
}
