/*
 * Registers the inbox feature with the dependency container: a factory for InboxViewModel, a
 * feature initializer under InboxFeature.featureKey, and a NotificationsManager backed by
 * NotificationRepository. Each factory lambda resolves its dependencies only when it runs. So the
 * view model's lookup of NotificationsManager does not depend on the order of these bindings, only
 * on the manager being bound before a view model is built.
 */
package com.allevan.interfacekit.inbox

import androidx.lifecycle.ViewModel
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.core.networking.ApiSigner
import com.allevan.core.secrets.SecretStore
import com.allevan.interfacekit.DelegatingProvider
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.httpclient.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

/**
 * Assembly to initialize the usage of the inbox feature (Notifications)
 */
class InboxAssembly : Assembly {
    override fun register(registrar: Binder) {
        // The view model is bound under the ViewModel type with InboxViewModel's class as
        // qualifier, so a lookup must name that class to reach this factory.
        registrar.bind(
            ViewModel::class,
            Lifetime.PROVIDER,
            InboxViewModel::class.java,
            DelegatingProvider({ _ ->
                InboxViewModel(
                    notificationsManager = requireResolved(resolve(NotificationsManager::class, Unit, Params())),
                    localStorage = requireResolved(resolve(LocalStorage::class, Unit, Params())),
                )
            })
        )

        registrar.registerFeature(InboxFeature.featureKey) {
            InboxFeature()
        }

        // HttpClient, Json, SecretStore and ApiSigner are not bound here and must already be
        // resolvable; Dispatchers.IO is passed to the repository as its coroutine context.
        registrar.bind(NotificationsManager::class, Lifetime.PROVIDER, Unit, { _ ->
            NotificationRepository(
                httpClient = requireResolved(resolve(HttpClient::class, Unit, Params())),
                json = requireResolved(resolve(Json::class, Unit, Params())),
                secretService = requireResolved(resolve(SecretStore::class, Unit, Params())),
                signatureGenerator = requireResolved(resolve(ApiSigner::class, Unit, Params())),
                coroutineContext = Dispatchers.IO
            )
        })
    }

    override fun onResolverAttached(resolver: Resolver) {
        super.onResolverAttached(resolver)
    }
}
