/*
 * Factory the container calls to build the service. It asks the resolver for every key whose class
 * is DeferredCommand or a subclass, and resolves and casts each one. It then resolves local
 * storage and connectivity. All of these go to ConcreteDeferredCommandService together with the
 * process lifecycle owner, a Default-dispatcher scope and a single-thread context.
 */
package com.allevan.core.deferredcommand

import androidx.lifecycle.ProcessLifecycleOwner
import com.allevan.core.localstorage.LocalStorage
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.getOrThrow
import com.allevan.toolkit.net.ConnectivityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.newSingleThreadContext

internal object DeferredCommandServiceBinding : (Resolver, Params) -> DeferredCommandService {
    override fun invoke(resolver: Resolver, params: Params): DeferredCommandService {
        // The cast to DeferredCommand relies on the subtype filter having picked only matching
        // classes. newSingleThreadContext starts a new thread on each call, and the SINGLETON
        // lifetime keeps that to one per container.
        return ConcreteDeferredCommandService(
            commands = resolver.findKeys(
                TypeMatchFilter(
                    matchSubtypes = true,
                    type = DeferredCommand::class,
                    next = AcceptAll,
                )
            ).map { resolver.resolve(it.klass, it.qualifier, Params()).getOrThrow() as DeferredCommand },
            localStorage = resolver.resolve(LocalStorage::class, Unit, Params()).getOrThrow(),
            logger = AppHolder.app.logger,
            networkMonitor = resolver.resolve(ConnectivityProvider::class, Unit, Params()).getOrThrow(),
            lifecycleOwner = ProcessLifecycleOwner.get(),
            scope = CoroutineScope(Dispatchers.Default),
            lock = newSingleThreadContext("DeferredCommandService"),
        )
    }

}
