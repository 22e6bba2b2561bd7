/*
 * Tells the DI container how to build a RemoteStateDispatcher. register binds the interface with
 * SINGLETON lifetime and a Unit qualifier to DispatcherFactory. When invoked, DispatcherFactory
 * pulls the HTTP client, Json, ApiSigner, configuration holder and project tag provider from the
 * Resolver and passes them to CMSRemoteStateDispatcher. The recipe scope is looked up under the
 * "singleThreadScope" qualifier. The background scope is not resolved: each factory call creates a
 * new one on Dispatchers.IO.
 */
package com.allevan.core.remotestate

import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.networking.ApiSigner
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.httpclient.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

public class RemoteStateModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(
            RemoteStateDispatcher::class,
            Lifetime.SINGLETON,
            Unit,
            DispatcherFactory,
        )
    }

    /**
     * Implements the (Resolver, Params) factory function type. It ignores the incoming params,
     * resolves each dependency with a Unit qualifier and fresh empty Params, and casts the result
     * to the expected type.
     */
    private object DispatcherFactory : (Resolver, Params) -> RemoteStateDispatcher {
        /**
         * UrlParameterSubstitutor is passed as a Factory over the resolver rather than as an
         * already resolved instance.
         */
        override fun invoke(resolver: Resolver, params: Params): RemoteStateDispatcher =
            CMSRemoteStateDispatcher(
                httpClient = Resolvers.requireValue(resolver.resolve(HttpClient::class, Unit, Params())) as HttpClient,
                json = Resolvers.requireValue(resolver.resolve(Json::class, Unit, Params())) as Json,
                signatureGenerator = Resolvers.requireValue(resolver.resolve(ApiSigner::class, Unit, Params())) as ApiSigner,
                coreConfigurationHolder = Resolvers.requireValue(
                    resolver.resolve(CoreConfigurationHolder::class, Unit, Params()),
                ) as CoreConfigurationHolder,
                currentProjectTagProvider = Resolvers.requireValue(
                    resolver.resolve(CurrentProjectTagProvider::class, Unit, Params()),
                ) as CurrentProjectTagProvider,
                lazyLocalStorage = Factory(UrlParameterSubstitutor::class, resolver, Unit),
                recipeScope = Resolvers.requireValue(
                    resolver.resolve(CoroutineScope::class, "singleThreadScope", Params()),
                ) as CoroutineScope,
                backgroundScope = CoroutineScope(Dispatchers.IO),
            )
    }
}
