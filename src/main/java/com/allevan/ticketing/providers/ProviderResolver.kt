package com.allevan.ticketing.providers

interface ProviderResolver {
  /**
   * Turns configuration into a provider that has its parameters applied before it is returned.
   */
  fun resolve(providerInfo: ProviderInfo): TicketingProvider

  /**
   * Applies [providerInfo] to its provider ahead of a screen built on it, so that a provider that
   * is not bound or refuses its params fails before the screen exists.
   */
  fun update(providerInfo: ProviderInfo) {
    resolve(providerInfo)
  }
}
