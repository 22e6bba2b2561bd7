/*
 * Calls the producer on each invoke and returns that owner's viewModelStore, so the owner is
 * fetched lazily.
 */
package com.allevan.interfacekit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider<OWNER : ViewModelStoreOwner>(
    private val ownerProducer: () -> OWNER,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
