/*
 * Registers how the PermissionManager singleton is built in the dependency container. The one
 * binding resolves a Context and a RouteNavigator. It also passes a Factory that produces
 * UrlParameterSubstitutor instances from the same resolver, and gives the manager its own
 * coroutine scope running on the IO dispatcher.
 */
package com.allevan.interfacekit.permissions

import android.content.Context
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.permissions.PermissionManager
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@ExperimentalStdlibApi
class PermissionsModule: Assembly {

    override fun register(registrar: Binder) {
        registrar.bind(PermissionManager::class, Lifetime.SINGLETON, Unit) {
            ConcretePermissionManager(
                resolve<Context>(),
                resolve<RouteNavigator>(),
                Factory(UrlParameterSubstitutor::class, this, Unit),
                CoroutineScope(Dispatchers.IO)
            )
        }
    }
}
