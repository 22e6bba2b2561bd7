/*
 * Returns the ViewModelStore of the owner the producer yields, calling the producer on every
 * invoke rather than caching it.
 */
package com.allevan.event.scheduleItem.ui.schedule

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : (() -> ViewModelStore) {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
