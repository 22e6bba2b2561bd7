/*
 * Event name label whose per-provider titles default to the given name.
 */
package com.allevan.core.metrics.labels

public data class EventName(public val name: String) : ProviderLabels(name) {

    @Suppress("EmptyClassBlock")
    public companion object
}
