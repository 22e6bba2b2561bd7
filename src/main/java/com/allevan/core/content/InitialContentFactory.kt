/*
 * Builds the initial content source as a DefaultInitialContent that works with the content
 * manager, file storage and the content section of the run configuration.
 */
package com.allevan.core.content

import com.allevan.core.content.initialcontent.DefaultInitialContent
import com.allevan.core.content.initialcontent.InitialContentSource
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.ContentManager2
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.storage.FileStorage

object InitialContentFactory : (Resolver, Params) -> InitialContentSource {
	override fun invoke(resolver: Resolver, params: Params): InitialContentSource {
		// ContentManager2 is built by ContentManagerFactory, so resolving it here also pulls in
		// the content source, limit policy, history, configuration holder and state tracker.
		return DefaultInitialContent(
			contentManager = (Resolvers.unwrap(resolver.resolve(ContentManager2::class, Unit, Params()))),
			storage = (Resolvers.unwrap(resolver.resolve(FileStorage::class, Unit, Params()))),
			contentConfig = (Resolvers.unwrap(resolver.resolve(RunConfiguration::class, Unit, Params())).content),
		)
	}
}
