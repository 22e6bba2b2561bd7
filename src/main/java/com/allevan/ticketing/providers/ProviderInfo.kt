/*
 * Serializable pairing of a provider key (name plus version) with optional raw JSON params. The
 * key selects the provider binding, and the provider itself decodes the params.
 */
package com.allevan.ticketing.providers

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ProviderInfo(
  val key: Key,
  val params: JsonElement?,
) : KiboSerializable<ProviderInfo> {
  @Serializable
  data class Key(val name: String, val version: Int)

  override fun getSerializer(): KSerializer<ProviderInfo>
    = serializer()
}
