/*
 * Serializable settings holding a start-active flag, a two-state button, filtering info and
 * empty-page content.
 */
package com.allevan.event.activity.ui.activitylist

import com.allevan.interfacekit.filtering.FilteringInfo
import kotlinx.serialization.Serializable

/**
 * Each top-level field has a default, so decoding accepts input that is missing any of them.
 */
@Serializable
data class FavoriteConfig(
    val activeOnLoad: Boolean = false,
    val filteringButton: FilteringButton? = null,
    val filtering: FilteringInfo? = null,
    val emptyPage: EmptyPage? = null,
) {

    @Serializable
    data class FilteringButton(
        val selected: Button,
        val unselected: Button,
    ) {

        /**
         * Input lacking title or accessibilityLabel fails to decode, as neither has a default.
         */
        @Serializable
        data class Button(
            val icon: String? = null,
            val title: String,
            val displayNumber: Boolean = false,
            val accessibilityLabel: String,
        )
    }

    @Serializable
    data class EmptyPage(
        val image: String,
        val title: String,
        val subtitle: String,
    )
}
