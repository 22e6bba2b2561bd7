/*
 * Registers how the Session singleton is built for the dependency container. SessionFactory
 * assembles a SessionImpl from dependencies resolved from the container when it is invoked.
 * OtaManager is passed as a Factory instead of a resolved instance.
 */
package com.allevan.interfacekit.session

import com.allevan.core.content.initialcontent.InitialContentSource
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.ota.OtaManager
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.Logger
import kotlinx.coroutines.CoroutineScope

internal class SessionAssembly : Assembly {
  override fun register(registrar: Binder) {
    registrar.bind(Session::class, Lifetime.SINGLETON, Unit, SessionFactory)
  }

  private object SessionFactory : (Resolver, Params) -> Session {
    /**
     * The scope is looked up by the name singleThreadScope, so a CoroutineScope must be registered
     * under that name.
     */
    override fun invoke(bindSingleton: Resolver, params: Params): Session = SessionImpl(
      coreConfigurationHolder = bindSingleton.resolve<CoreConfigurationHolder>(),
      initialContentSource = bindSingleton.resolve<InitialContentSource>(),
      contentManager2 = bindSingleton.resolve<ContentManager2>(),
      otaManagerFactory = Factory(OtaManager::class, bindSingleton, Unit),
      routeNavigator = bindSingleton.resolve<RouteNavigator>(),
      singleThreadScope = bindSingleton.resolve<CoroutineScope>("singleThreadScope"),
      logger = bindSingleton.resolve<Logger>(),
    )
  }
}
