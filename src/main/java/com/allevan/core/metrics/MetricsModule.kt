/*
 * Registers four singleton bindings for the metrics feature with the injection binder. The
 * lifecycle service binding gathers every bound MappedProvider type, resolves each one and passes
 * the list to an aggregate service running on its own coroutine scope. FirebaseProvider is built
 * from the untagged ContentManager binding, and ProviderWrapper is built from the untagged
 * FirebaseProvider binding.
 */
package com.allevan.core.metrics

import com.allevan.core.content.manager.ContentManager
import com.allevan.core.metrics.provider.FirebaseProvider
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.core.metrics.provider.ProviderWrapper
import com.allevan.core.metrics.service.ConcreteAggregateMetricsService
import com.allevan.core.metrics.service.EventParameterMap
import com.allevan.core.metrics.service.MetricsLifecycleService
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolvers
import kotlin.reflect.full.isSubclassOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

public class MetricsModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.registerBinding(MetricsLifecycleService::class, Lifetime.SINGLETON, Unit) {
            // Collect every bound type that is a MappedProvider
            val keys = findKeys { key ->
                key.type.isSubclassOf(MappedProvider::class) || key.type == MappedProvider::class
            }
            val providers = ArrayList<MappedProvider>()
            for (key in keys) {
                // Each key is resolved with its own tag, so several tagged bindings of one type
                // give several providers; the cast throws if the unwrapped value is not a
                // MappedProvider.
                providers.add(Resolvers.unwrap(resolveBinding(key.type, key.tag, Params())) as MappedProvider)
            }
            // CoroutineScope gets a fresh Job on Dispatchers.Default, not tied to any caller's
            // scope.
            ConcreteAggregateMetricsService(providers, CoroutineScope(Dispatchers.Default))
        }
        registrar.registerBinding(EventParameterMap::class, Lifetime.SINGLETON, Unit) {
            EventParameterMap()
        }
        registrar.registerBinding(FirebaseProvider::class, Lifetime.SINGLETON, Unit) {
            FirebaseProvider(Resolvers.unwrap(resolveBinding(ContentManager::class, Unit, Params())) as ContentManager)
        }
        registrar.registerBinding(ProviderWrapper::class, Lifetime.SINGLETON, Unit) {
            ProviderWrapper(Resolvers.unwrap(resolveBinding(FirebaseProvider::class, Unit, Params())) as FirebaseProvider)
        }
    }
}
