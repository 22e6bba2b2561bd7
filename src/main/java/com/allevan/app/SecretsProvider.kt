/*
 * Creates the secret store for the container by wrapping what Turbopump.secrets() returns; the
 * resolver and params go unused.
 */
package com.allevan.app

import com.allevan.core.secrets.SecretStore
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.turbopump.Turbopump

internal object SecretsProvider : (Resolver, Params) -> SecretStore {
    override fun invoke(bindSingleton: Resolver, params: Params): SecretStore {
        return SecretStore(Turbopump.secrets())
    }
}
