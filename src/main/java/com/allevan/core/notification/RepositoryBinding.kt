/*
 * Assembles a NotificationRepositoryImpl for the DI container. It resolves the configuration,
 * HTTP, signing, secret, JSON, project-tag, permission and version dependencies.
 * UrlParameterSubstitutor is passed as a Factory rather than an instance. The repository gets two
 * coroutine scopes: a resolved external one and its own IO scope. NotificationModule binds the
 * result as a singleton.
 */
package com.allevan.core.notification

import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.networking.ApiSigner
import com.allevan.core.notification.repository.NotificationRepository
import com.allevan.core.notification.repository.NotificationRepositoryImpl
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.core.secrets.SecretStore
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

object RepositoryBinding : (Resolver, Params) -> NotificationRepository {

    override fun invoke(resolver: Resolver, params: Params): NotificationRepository {
        // Each dependency apart from the scope is resolved with tag Unit and empty Params, then
        // unwrapped by Resolvers.unlazy into an instance before construction.
        val configurationHolder: CoreConfigurationHolder = Resolvers.unlazy(
            resolver.resolve(CoreConfigurationHolder::class, Unit, Params())
        )

        val httpClient: HttpClient = Resolvers.unlazy(
            resolver.resolve(HttpClient::class, Unit, Params())
        )

        val apiSigner: ApiSigner = Resolvers.unlazy(
            resolver.resolve(ApiSigner::class, Unit, Params())
        )

        val secretStore: SecretStore = Resolvers.unlazy(
            resolver.resolve(SecretStore::class, Unit, Params())
        )

        val json: Json = Resolvers.unlazy(
            resolver.resolve(Json::class, Unit, Params())
        )

        val tagProvider: CurrentProjectTagProvider = Resolvers.unlazy(
            resolver.resolve(CurrentProjectTagProvider::class, Unit, Params())
        )

        val permissionManager: PermissionManager = Resolvers.unlazy(
            resolver.resolve(PermissionManager::class, Unit, Params())
        )

        val versionProvider: VersionProvider = Resolvers.unlazy(
            resolver.resolve(VersionProvider::class, Unit, Params())
        )

        // The Factory keeps the resolver and class, so UrlParameterSubstitutor is looked up
        // through it by the repository instead of being resolved here.
        val cacheProvider = Factory(
            klass = UrlParameterSubstitutor::class,
            resolver = resolver,
            tag = Unit
        )

        // This scope is chosen by the tag "singleThreadScope" instead of Unit, and it is passed on
        // as externalScope.
        val scope: CoroutineScope = Resolvers.unlazy(
            resolver.resolve(CoroutineScope::class, "singleThreadScope", Params())
        )

        // A fresh scope on Dispatchers.IO is created on each call, is handed only to this
        // repository, and is not cancelled here.
        val repositoryScope = CoroutineScope(Dispatchers.IO)

        // Named arguments map each value to its parameter; cacheProvider takes the Factory, and
        // scope takes the IO scope rather than the resolved one.
        return NotificationRepositoryImpl(
            configurationHolder = configurationHolder,
            httpClient = httpClient,
            apiSigner = apiSigner,
            secretStore = secretStore,
            json = json,
            tagProvider = tagProvider,
            permissionManager = permissionManager,
            cacheProvider = cacheProvider,
            versionProvider = versionProvider,
            externalScope = scope,
            scope = repositoryScope
        )
    }

}
