/*
 * Text for a rationale panel: a required title, plus an optional message and button label.
 */
package com.allevan.core.permissions

data class RationalePanelConfig(
    val title: String,
    val message: String?,
    val positiveButtonString: String?,
)
