/*
 * Base for providers whose JSON params decode into a typed value. setParameters rejects null
 * params with MissingParametersException; otherwise it parses them and passes the result to
 * setData.
 */
package com.allevan.ticketing.providers

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.json.JsonElement

abstract class ParameterizedProvider<T : KiboSerializable<T>> : TicketingProvider() {
  abstract fun parseParameters(providerParameters: JsonElement): T

  abstract fun setData(data: T)

  override fun setParameters(providerParameters: JsonElement?) {
    if (providerParameters == null) throw ProviderException.MissingParametersException()
    setData(parseParameters(providerParameters))
  }
}
