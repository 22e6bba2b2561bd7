/*
 * Resolves the Unit-keyed PermissionManager from the application container on each call. As a lazy
 * initializer, it runs once per fragment, at first use.
 */
package com.allevan.core.bluetooth

import com.allevan.core.permissions.PermissionManager
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireResolved

internal object PermissionManagerProvider : () -> PermissionManager {
    override operator fun invoke(): PermissionManager =
        requireResolved(AppHolder.app.resolve(PermissionManager::class, Unit, Params())) as PermissionManager
}
