/*
 * Sealed contract for ticket sources: configured from JSON params, fetched in a suspending call
 * that may throw ProviderException, read back, then cleared.
 */
package com.allevan.ticketing.providers

import com.allevan.ticketing.models.Ticket
import kotlinx.serialization.json.JsonElement

sealed class TicketingProvider {
  abstract fun setParameters(providerParameters: JsonElement?)

  @Throws(ProviderException::class)
  abstract suspend fun fetchTickets(): List<Ticket>

  abstract fun getTickets(): List<Ticket>

  abstract suspend fun clear()
}
