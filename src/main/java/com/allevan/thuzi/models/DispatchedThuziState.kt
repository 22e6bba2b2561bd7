/*
 * Serializable snapshot of registration status, string-keyed answers, attendee details and virtual
 * access cards. Every property has a default, so any of them may be missing when decoding. The
 * card list serializes under the snake_case name virtual_access_cards.
 */
package com.allevan.thuzi.models

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DispatchedThuziState(
  val registration: Registration = Registration(false),
  val answers: Map<String, String> = emptyMap(),
  val attendee: Attendee = Attendee(),
  @SerialName("virtual_access_cards") val virtualAccessCards: List<String> = emptyList()
) : KiboSerializable<DispatchedThuziState> {

  /**
   * Wraps the flat registered flag and postalCode in Registration and Attendee.
   */
  constructor(
    registered: Boolean,
    answers: Map<String, String> = emptyMap(),
    postalCode: String? = null,
    virtualAccessCards: List<String> = emptyList()
  ) : this(Registration(registered), answers, Attendee(postalCode), virtualAccessCards)

  override fun getSerializer(): KSerializer<DispatchedThuziState>
    = Companion.serializer()

}
