/*
 * Provider identifier whose equality and hashing use only name, since serviceManager is declared
 * in the body, not the constructor.
 */
package com.allevan.core.metrics.provider

import com.allevan.core.services.manager.Aspect

public data class ProviderKey(public val name: String) {
    public val serviceManager: Aspect = Aspect(name)

    override fun toString(): String = "Provider(name=$name)"

    @Suppress("EmptyClassBlock")
    public companion object
}
