package com.allevan.interfacekit.navigation.feature

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo

/**
 * Provides method to extract metadata from [FeatureInfo] in order to build [Fragment] instances
 */
interface FeatureResolver {

    /**
     * Builds the fragment for info. This may throw when no initializer matches its key.
     */
    fun resolve(info: FeatureInfo): Fragment

    fun getInitializer(info: FeatureInfo): FeatureInitializer
}
