/*
 * Registers the deferred command service as a container singleton built by
 * DeferredCommandServiceBinding. Once the resolver is attached, it creates the service right away,
 * but only if an Android Context can be resolved. Without a Context, creation waits until
 * something resolves the service.
 */
package com.allevan.core.deferredcommand

import android.content.Context
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.getOrNull
import com.allevan.toolkit.di.resolver.getOrThrow

class DeferredCommandModule : Assembly {
    override fun register(registrar: Binder) {
        // The tag is Unit, so lookups must pass Unit as the qualifier to reach this binding.
        registrar.bind(
            DeferredCommandService::class,
            lifetime = Lifetime.SINGLETON,
            tag = Unit,
            creator = DeferredCommandServiceBinding,
        )
    }

    override fun onResolverAttached(resolver: Resolver) {
        // Create the service eagerly once an Android context is available
        if (resolver.resolve(Context::class, Unit, Params()).getOrNull() != null) {
            // The result is discarded; the call only forces the singleton to be built.
            resolver.resolve(DeferredCommandService::class, Unit, Params()).getOrThrow()
        }
    }
}
