package com.allevan.core.services.manager

import com.allevan.core.metrics.provider.MetricsProvider

/**
 * A [Switch] that is capable of enabling/disabling a [provider].
 */
internal abstract class ProviderSwitch<P : MetricsProvider>(
    val provider: P,
) : Switch {
    override val aspect: Aspect = provider.provider.serviceManager
    /**
     * Calls start or stop on every call, without checking the provider's current state.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            provider.start()
        } else {
            provider.stop()
        }
    }
}
