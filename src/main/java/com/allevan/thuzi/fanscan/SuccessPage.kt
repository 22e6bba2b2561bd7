/*
 * Serializable pair holding a redirection title and the URL it points to.
 */
package com.allevan.thuzi.fanscan

import kotlinx.serialization.Serializable

@Serializable
data class SuccessPage(
    val redirectionTitle: String,
    val redirectionUrl: String,
)
