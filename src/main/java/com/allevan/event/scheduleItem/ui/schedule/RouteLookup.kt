/*
 * Wraps a deferred dependency lookup as a zero-argument function that keeps the resolver,
 * qualifier and arguments until it is invoked.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

// Resolves the route navigator from the DI resolver when invoked.
class RouteLookup(
    private val resolver: Resolver,
    private val qualifier: Any?,
    private val args: Array<Any?>
) : () -> Any? {

    override fun invoke(): Any? {
        // Each call spreads args into Params and resolves RouteNavigator with the stored
        // qualifier, so the resolve happens at call time rather than at construction.
        return resolver.resolve(RouteNavigator::class, qualifier, Params(*args)).unwrap()
    }
}
