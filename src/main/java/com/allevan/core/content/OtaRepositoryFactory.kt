/*
 * Builds the OTA repository as a ConcreteOtaRepository from the resolved HTTP client, file storage
 * and JSON instance, plus the application logger.
 */
package com.allevan.core.content

import com.allevan.core.content.ota.repository.ConcreteOtaRepository
import com.allevan.core.content.ota.repository.OtaRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.storage.FileStorage
import kotlinx.serialization.json.Json

object OtaRepositoryFactory : (Resolver, Params) -> OtaRepository {
	override fun invoke(resolver: Resolver, params: Params): OtaRepository {
		// The logger is read from AppHolder.app when the repository is built instead of through
		// the resolver. This factory therefore depends on that global app object being available
		// at resolution time.
		return ConcreteOtaRepository(
			httpClient = (Resolvers.unwrap(resolver.resolve(HttpClient::class, Unit, Params()))),
			storage = (Resolvers.unwrap(resolver.resolve(FileStorage::class, Unit, Params()))),
			json = (Resolvers.unwrap(resolver.resolve(Json::class, Unit, Params()))),
			logger = AppHolder.app.logger,
		)
	}
}
