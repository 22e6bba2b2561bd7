/*
 * The executor depends on the registry: its factory resolves CommandRegistry from the app
 * container whenever an executor is built, so the registry binding must be registered for the
 * executor to be constructed.
 */
package com.allevan.interfacekit.commands

import com.allevan.toolkit.app
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Binds the command registry and the command executor as providers.
 */
class CommandsAssembly : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(CommandRegistry::class, Lifetime.PROVIDER, Unit) {
            ConcreteCommandResolver()
        }
        registrar.bind(CommandExecutor::class, Lifetime.PROVIDER, Unit) {
            // Each executor built here gets its own CoroutineScope on Dispatchers.IO. The resolved
            // registry is unwrapped and cast, which throws ClassCastException if the result is not
            // a CommandRegistry.
            ConcreteCommandExecutor(
                commandResolver = unwrap(app.resolve(CommandRegistry::class, Unit, Params())) as CommandRegistry,
                scope = CoroutineScope(Dispatchers.IO)
            )
        }
    }
}
