/*
 * Builds the content source as a ContentUpdater that combines an archive source, file storage and
 * the content section of the run configuration.
 */
package com.allevan.core.content

import com.allevan.core.content.archive.ArchiveSource
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.ContentSource
import com.allevan.core.content.manager.ContentUpdater
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.storage.FileStorage

object ContentUpdaterFactory : (Resolver, Params) -> ContentSource {
	override fun invoke(resolver: Resolver, params: Params): ContentSource {
		// The archive source is resolved through ArchiveFactoryAdapter, so it is a ZipArchive.
		// From the run configuration only its content part is handed over.
		return ContentUpdater(
			archiveSource = (Resolvers.unwrap(resolver.resolve(ArchiveSource::class, Unit, Params()))),
			storage = (Resolvers.unwrap(resolver.resolve(FileStorage::class, Unit, Params()))),
			contentConfig = (Resolvers.unwrap(resolver.resolve(RunConfiguration::class, Unit, Params())).content),
		)
	}
}
