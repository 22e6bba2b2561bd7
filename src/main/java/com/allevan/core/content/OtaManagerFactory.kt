/*
 * Builds the OTA manager from the OTA repository, the content manager, the run configuration's
 * content section and the OTA project id. The project id is read from the core configuration
 * holder's current state.
 */
package com.allevan.core.content

import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.ota.ConcreteOTAManager
import com.allevan.core.content.ota.OtaManager
import com.allevan.core.content.ota.repository.OtaRepository
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object OtaManagerFactory : (Resolver, Params) -> OtaManager {
	override fun invoke(resolver: Resolver, params: Params): OtaManager {
		val otaRepository = (Resolvers.unwrap(resolver.resolve(OtaRepository::class, Unit, Params())))
		val contentManager = (Resolvers.unwrap(resolver.resolve(ContentManager2::class, Unit, Params())))
		val contentConfig = (Resolvers.unwrap(resolver.resolve(RunConfiguration::class, Unit, Params())).content)
		// A null state value, a null ota section or a null projectId all reach the elvis branch.
		// There error() throws IllegalStateException, so this factory only succeeds once a
		// configuration carrying an OTA project id is in place.
		val projectId = (Resolvers.unwrap(resolver.resolve(CoreConfigurationHolder::class, Unit, Params()))
			.state.value?.ota?.projectId)
			?: error("A content should be applied before instantiating ConcreteOTAManager")

		// The project id is fixed when the manager is built; later changes to the holder's state
		// are not passed in here.
		return ConcreteOTAManager(
			otaRepository = otaRepository,
			contentManager = contentManager,
			contentConfig = contentConfig,
			projectId = projectId,
		)
	}
}
