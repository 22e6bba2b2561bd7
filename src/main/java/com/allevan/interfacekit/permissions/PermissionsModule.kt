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
import com.allevan.toolkit.di.resolver.unwrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e1

@ExperimentalStdlibApi
class PermissionsModule: Assembly {

    override fun register(registrar: Binder) {
        // Bound as SINGLETON, so every resolve shares one manager and the coroutine scope created
        // here; substitutors are produced on demand through the Factory rather than fixed at bind
        // time.
        registrar.bind<PermissionManager>(Lifetime.SINGLETON) { resolver, _ ->
            ConcretePermissionManager(
                resolver.resolve<Context>().unwrap(),
                resolver.resolve<RouteNavigator>().unwrap(),
                Factory(UrlParameterSubstitutor::class, resolver, Unit),
                CoroutineScope(e1.b())
            )
        }
    }
}
