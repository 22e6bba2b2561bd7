/*
 * Resolves a RouteNavigator from the resolver each time it is invoked, using the stored qualifier
 * and values as parameters, so no instance is cached here.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

class NavigationRouteProvider(
    private val resolver: Resolver,
    private val qualifier: Any,
    private val values: Array<Any?>
) : (() -> RouteNavigator) {

    override fun invoke(): RouteNavigator {
        // The values array is spread into Params, and the resolution result is then unwrapped into
        // the navigator.
        return resolver.resolve(RouteNavigator::class, qualifier, Params(*values)).unwrap()
    }
}
