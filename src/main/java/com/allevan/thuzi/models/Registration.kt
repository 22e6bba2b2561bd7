/*
 * Serializable holder for a mutable registration flag, which must be present when decoding.
 */
package com.allevan.thuzi.models

import kotlinx.serialization.Serializable

@Serializable
data class Registration(
  var isRegistered: Boolean
)
