package com.allevan.ticketing.providers

interface ProviderResolver {
  /**
   * Turns configuration into a provider that has its parameters applied before it is returned.
   */
  fun resolve(providerInfo: ProviderInfo): TicketingProvider
}
