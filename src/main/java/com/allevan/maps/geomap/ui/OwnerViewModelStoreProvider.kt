/*
 * Returns the ViewModelStore of whichever owner the producer yields, calling the producer anew on
 * each invocation.
 */
package com.allevan.maps.geomap.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke() = ownerProducer.invoke().viewModelStore
}
