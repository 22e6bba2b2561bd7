/*
 * Lazily resolves the route navigator from the injected resolver, with the stored arguments
 * wrapped as Params.
 */
package com.allevan.maps.geomap.ui

import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

/**
 * Resolves the [RouteNavigator] from the given resolver when invoked.
 */
class NavigationRouteFactory(
    private val resolver: Resolver,
    private val qualifier: Any?,
    private val args: Array<out Any?>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // If the qualifier is null, Unit is used in its place, unlike NavigationRouteProvider,
        // which hands null straight through.
        return Resolvers.unwrap(
            resolver.resolve(RouteNavigator::class, qualifier ?: Unit, Params(*args)),
        )
    }
}
