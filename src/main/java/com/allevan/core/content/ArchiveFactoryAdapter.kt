package com.allevan.core.content

import com.allevan.core.content.archive.ZipArchive
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.zip.ZipClient
import kotlinx.serialization.json.Json

/**
 * Resolves the zip client and the JSON instance, then hands them to the given archive factory.
 */
class ArchiveFactoryAdapter(
	private val factory: (ZipClient, Json) -> ZipArchive,
) : (Resolver, Params) -> ZipArchive {
	override fun invoke(resolver: Resolver, params: Params): ZipArchive {
		// Arguments are passed in the order the factory expects, zip client then JSON. Both are
		// resolved again on every invoke.
		return factory.invoke(
			(Resolvers.unwrap(resolver.resolve(ZipClient::class, Unit, Params()))),
			(Resolvers.unwrap(resolver.resolve(Json::class, Unit, Params()))),
		)
	}
}
