package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A links collection widget: an optional [title] over a row of [links], each an icon with an
 * optional label that follows its route link when tapped.
 */
@Serializable
data class LinksCollectionWidgetParameters(
    val title: String? = null,
    val links: List<Link>,
) : KiboSerializable<LinksCollectionWidgetParameters> {

    @Serializable
    data class Link(
        val text: String? = null,
        val icon: String,
        val shouldColor: Boolean = false,
        val onTap: OnTap,
    )

    @Serializable
    data class OnTap(
        val routeLink: String,
        val analytics: Analytics? = null,
    ) {
        @Serializable
        data class Analytics(val itemName: String)
    }

    override fun getSerializer(): KSerializer<LinksCollectionWidgetParameters> = serializer()
}
