/*
 * Resolves the TicketingProvider bound to a ProviderInfo key through the app's resolver, then
 * hands it the info's params before returning it. If the lookup fails, the key is logged and the
 * original error is rethrown.
 */
package com.allevan.ticketing.providers

import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error

class DefaultTicketProvider : ProviderResolver {
  override fun resolve(providerInfo: ProviderInfo): TicketingProvider {
    // Only a failed lookup is logged; errors from setParameters propagate as they are.
    val provider = try {
      Resolvers.get(AppHolder.app().resolve(TicketingProvider::class, providerInfo.key, Params())) as TicketingProvider
    } catch (e: Throwable) {
      AppHolder.app().logger.error("Ticket provider was not resolved for ${providerInfo.key}: ${e.message}")
      throw e
    }
    provider.setParameters(providerInfo.params)
    return provider
  }
}
