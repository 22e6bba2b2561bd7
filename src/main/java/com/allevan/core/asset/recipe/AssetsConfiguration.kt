/*
 * Serializable asset settings for one project, which export themselves by returning their
 * generated kotlinx serializer.
 */
package com.allevan.core.asset.recipe

import com.allevan.core.data.Exportable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class AssetsConfiguration(
    val assets: List<Asset> = emptyList(),
    val imagePlaceholderName: String,
    val customImagePlaceholderName: String = imagePlaceholderName,
    val project: String,
) : Exportable<AssetsConfiguration> {
    override fun getSerializer(): KSerializer<AssetsConfiguration> {
        return AssetsConfiguration.serializer()
    }
}
