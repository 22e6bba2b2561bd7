/*
 * Builds the Showclix login onboarding initializer, but refuses to build it when the secret store
 * holds no showclixApi secret.
 */
package com.allevan.ticketing.providers.showclix

import com.allevan.core.secrets.SecretException
import com.allevan.core.secrets.SecretStore
import com.allevan.interfacekit.onboarding.initializers.LayoutCreator
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginOnboardingInitializer

internal fun ShowclixInitializerFactory(resolver: Resolver, parameters: Params): LayoutCreator {
    // The initializer is only offered when the API secret is configured
    if (requireResolved<SecretStore>(resolver.resolve(SecretStore::class, Unit, Params()))
            .getSecret("showclixApi") == null
    ) {
        // The repository factory checks the same secret key, so both factories fail the same way
        // when the secret is absent.
        throw SecretException("showclixApi secret missing")
    }
    return ShowclixLoginOnboardingInitializer()
}
