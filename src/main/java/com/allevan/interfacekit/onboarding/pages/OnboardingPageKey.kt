/*
 * Identifies an onboarding page by name and version; @Serializable lets kotlinx.serialization
 * encode it.
 */
package com.allevan.interfacekit.onboarding.pages

import com.allevan.core.data.KiboSerializableJson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingPageKey(
  val name: String,
  val version: Int
) : KiboSerializableJson<OnboardingPageKey> {
  /**
   * Hands the plugin-generated companion serializer to the KiboSerializableJson contract.
   */
  override fun getSerializer(): KSerializer<OnboardingPageKey> =
    serializer()
}
