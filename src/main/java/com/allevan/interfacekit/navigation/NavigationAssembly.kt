package com.allevan.interfacekit.navigation

import android.content.Context
import com.allevan.interfacekit.commands.CommandExecutor
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.feature.DIFeatureResolver
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.Logger

/**
 * Binds the feature resolver and the route navigator (also resolved as `RouteController` and
 * `Router`, which are its other names).
 */
public class NavigationAssembly : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(FeatureResolver::class, Lifetime.SINGLETON, Unit) { DIFeatureResolver() }
        // Links and commands are resolved on use, so the navigator is built without them.
        registrar.bind(RouteNavigator::class, Lifetime.SINGLETON, Unit) {
            ConcreteRouteNavigator(
                context = resolve<Context>(),
                featureResolver = resolve<FeatureResolver>(),
                linkResolver = Factory(LinkResolver::class, this, Unit),
                commandExecutor = Factory(CommandExecutor::class, this, Unit),
                logger = resolve<Logger>(),
            )
        }
    }
}
