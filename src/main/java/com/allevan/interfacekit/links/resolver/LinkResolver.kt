package com.allevan.interfacekit.links.resolver

import android.net.Uri
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.route.Route

/**
 * Resolves links into feature info, URIs and routes.
 */
interface LinkResolver {

    /**
     * Get [FeatureInfo] from link info.
     */
    fun resolveFeatureInfo(
        link: String,
        params: Map<String, String>? = null,
    ): FeatureInfo

    /**
     * Get [Uri] from link info.
     */
    fun resolveUri(link: String, params: Map<String, String>): Uri

    /**
     * Get [Route] from link info.
     */
    fun resolveRoute(link: String, params: Map<String, String>? = null): Route
}
