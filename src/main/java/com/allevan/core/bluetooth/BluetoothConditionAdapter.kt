/*
 * Builds a permission condition on demand from the shared service, for use as a binding provider.
 */
package com.allevan.core.bluetooth

import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved

internal class BluetoothConditionAdapter(
    private val createCondition: (BluetoothService) -> BluetoothPermissionCondition,
) {

    /**
     * Resolves the Unit-keyed BluetoothService, ignores params, and passes the service to the
     * injected creation function.
     */
    fun resolveCondition(
        resolver: Resolver,
        params: Params,
    ): BluetoothPermissionCondition = createCondition(
        requireResolved(resolver.resolve(BluetoothService::class, Unit, Params())) as BluetoothService
    )
}
