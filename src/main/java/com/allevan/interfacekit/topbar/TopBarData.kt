package com.allevan.interfacekit.topbar

import kotlinx.serialization.Serializable

/**
 * A screen's top bar as the content configures it: its title and its buttons.
 */
@Serializable
data class TopBarData(
    val title: String? = null,
    val buttons: List<TopBarButton> = emptyList(),
) {
    /** What a tap on a top-bar button reports. */
    @Serializable
    data class Analytics(val itemName: String? = null, val itemId: String? = null)
}
