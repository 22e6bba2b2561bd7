/*
 * Serializable attendee record holding an optional postal code, null by default.
 */
package com.allevan.thuzi.models

import kotlinx.serialization.Serializable

@Serializable
data class Attendee(
  var postalCode: String? = null
)
