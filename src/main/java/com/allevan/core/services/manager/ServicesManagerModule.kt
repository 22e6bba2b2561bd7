package com.allevan.core.services.manager

import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.di.resolver.unwrap
import kotlin.reflect.full.isSubclassOf
import kotlinx.coroutines.flow.map

/**
 * Binds the [ServiceManager] over every bound [Switch] (e.g. the metrics providers), configured by
 * the `services` part of the content's core configuration.
 */
public class ServicesManagerModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(ConfigurationHolder::class, Lifetime.SINGLETON, Unit) {
            ConfigurationHolder(resolve<CoreConfigurationHolder>().state.map { it?.services })
        }
        registrar.bind(ServiceManager::class, Lifetime.SINGLETON, Unit) {
            val switches = findKeys { it.klass.isSubclassOf(Switch::class) }
                .map { resolve(it.klass, it.tag, Params()).unwrap() as Switch }
            ConcreteServiceManager(switches, resolve<ConfigurationHolder>())
        }
    }

    /** Builds the manager at start, so the switches are off until a configuration enables them. */
    override fun onResolverAttached(resolver: Resolver) {
        resolver.resolve<ServiceManager>()
    }
}
