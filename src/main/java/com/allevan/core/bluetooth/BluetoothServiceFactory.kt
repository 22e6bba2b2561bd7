/*
 * Builds the concrete service from the resolver's Unit-keyed Context and VersionProvider, plus a
 * new coroutine scope.
 */
package com.allevan.core.bluetooth

import android.content.Context
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object BluetoothServiceFactory {

    /**
     * Params are unused. The Main dispatcher means the permission collection that the service
     * launches in this scope applies its state updates on the main thread.
     */
    fun createService(resolver: Resolver, params: Params): BluetoothService =
        ConcreteBluetoothService(
            requireResolved(resolver.resolve(Context::class, Unit, Params())) as Context,
            requireResolved(resolver.resolve(VersionProvider::class, Unit, Params())) as VersionProvider,
            CoroutineScope(Dispatchers.Main),
        )
}
