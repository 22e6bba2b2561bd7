/*
 * Event parameter label, titled per provider, defaulting to the constructor name.
 */
package com.allevan.core.metrics.labels

public data class EventParameter(public val name: String) :
    ProviderLabels(name) {

    @Suppress("EmptyClassBlock")
    public companion object {

    }
}
