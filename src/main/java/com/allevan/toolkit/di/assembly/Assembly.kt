package com.allevan.toolkit.di.assembly

import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.resolver.Resolver

/**
 * Represents a collection of dependencies for a specific module or feature within the application.
 *
 * An `Assembly` is responsible for grouping related services and configurations, making them available
 * within the dependency injection container. Each `Assembly` registers its dependencies using a [Binder]
 * and can access other resolved services through a [Resolver].
 *
 * @see Binder
 * @see Resolver
 */
public interface Assembly {
    /**
     * Registers the dependencies for this assembly using the provided [Binder].
     *
     * This method is called during the assembly phase and is responsible for defining how services
     * and dependencies are created and injected.
     *
     * @param binder The [Binder] used to register dependencies.
     */
    public fun register(binder: Binder)

    /**
     * Applies additional configuration to the dependency container after all assemblies have been registered.
     *
     * This method can be used to configure services that depend on other registered components,
     * ensuring that they are properly initialized.
     *
     * @param resolver The resolver used to access other resolved dependencies.
     */
    public fun onResolverAttached(resolver: Resolver) {
        // Do nothing if left unimplemented
    }
}
