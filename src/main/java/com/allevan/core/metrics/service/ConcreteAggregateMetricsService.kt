/*
 * Passes activity start and stop to providers that also implement ProviderInitializer, and binds
 * tracked metrics to each provider in a coroutine on the injected scope.
 */
package com.allevan.core.metrics.service

import android.content.Context
import com.allevan.core.metrics.MetricsTag
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.core.metrics.provider.ProviderInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards activity lifecycle events and tracked metrics to all registered providers.
 */
class ConcreteAggregateMetricsService(
    private val providers: List<MappedProvider>,
    private val coroutineScope: CoroutineScope
) : MetricsLifecycleService {

    /**
     * Only providers that also implement ProviderInitializer are initialized; the rest are
     * skipped, and an empty list does nothing.
     */
    override fun onActivityStarted(activityContext: Context) {
        providers
            .filterIsInstance<ProviderInitializer>()
            .forEach { provider ->
                provider.initialize(activityContext)
            }
    }

    /**
     * Calls shutdown on the same ProviderInitializer subset, with the stopping activity's Context.
     */
    override fun onActivityStopped(activityContext: Context) {
        providers
            .filterIsInstance<ProviderInitializer>()
            .forEach { provider ->
                provider.shutdown(activityContext)
            }
    }

    override fun track(metrics: MetricsTag) {
        // Binding runs in a coroutine on the injected scope, so track does not wait for it;
        // metrics that are not LabelRegistrar cause no work.
        coroutineScope.launch {
            for (provider in providers) {
                // Metrics that are label registrars are bound to every provider.
                if (metrics is LabelRegistrar) {
                    metrics.bindProvider(provider)
                }
            }
        }
    }

}
