package com.allevan.interfacekit.navigation.feature

import com.allevan.interfacekit.navigation.feature.info.FeatureKey

/**
 * Triggered when [DIFeatureResolver] failed to retrieve a [FeatureInitializer] related to a [FeatureKey].
 */
class FeatureNotFoundException(val key: FeatureKey) : Throwable() {
    /**
     * Extends Throwable, so Exception handlers miss it. Built on each access.
     */
    override val message: String?
        get() = "[FeatureResolverException] Couldn't find Initializer associated with key $key."
}
