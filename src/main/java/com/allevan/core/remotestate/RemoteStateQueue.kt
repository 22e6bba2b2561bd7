/*
 * Concurrent entry queue seeded from a stored property at construction; persist writes back a list
 * snapshot, so later changes stay unstored until it is called again.
 */
package com.allevan.core.remotestate

import com.allevan.core.localstorage.StoredProperty
import java.util.concurrent.ConcurrentLinkedQueue

internal class RemoteStateQueue(
    private val property: StoredProperty<List<RemoteStateEntry>>,
) : ConcurrentLinkedQueue<RemoteStateEntry>() {

    init {
        addAll(property.get())
    }

    fun persist() {
        property.set(this.toList())
    }
}
