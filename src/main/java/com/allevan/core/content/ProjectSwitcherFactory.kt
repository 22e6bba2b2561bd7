/*
 * Builds the project switcher as a ConcreteProjectSwitcher that pairs the content manager with the
 * OTA manager.
 */
package com.allevan.core.content

import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.ota.OtaManager
import com.allevan.core.content.projectswitcher.ConcreteProjectSwitcher
import com.allevan.core.content.projectswitcher.ProjectSwitcher
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object ProjectSwitcherFactory : (Resolver, Params) -> ProjectSwitcher {
	override fun invoke(resolver: Resolver, params: Params): ProjectSwitcher {
		// Resolving OtaManager runs OtaManagerFactory, which throws when no OTA project id is set.
		// Building a project switcher therefore has the same precondition.
		return ConcreteProjectSwitcher(
			contentManager = (Resolvers.unwrap(resolver.resolve(ContentManager2::class, Unit, Params()))),
			otaManager = (Resolvers.unwrap(resolver.resolve(OtaManager::class, Unit, Params()))),
		)
	}
}
