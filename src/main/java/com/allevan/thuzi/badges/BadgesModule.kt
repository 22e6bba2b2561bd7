/*
 * Registers the dependency bindings for the badge feature: a repository built from a remote and a
 * local badge store, the directory path that both stores and the repository receive, a feature
 * initializer, and the badges view model. The path is bound as a String under the private "badges"
 * key, so each consumer resolves it with that key rather than as a plain String. The repository
 * runs its work on Dispatchers.IO, and so does the remote store.
 */
package com.allevan.thuzi.badges

import androidx.lifecycle.ViewModel
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.navigation.bindFeature
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.thuzi.badges.data.BadgeStore
import com.allevan.thuzi.badges.data.BadgesRepository
import com.allevan.thuzi.badges.data.BadgesRepositoryImpl
import com.allevan.thuzi.badges.data.LocalBadgeStore
import com.allevan.thuzi.badges.data.RemoteBadgeStore
import com.allevan.thuzi.badges.data.RemoteBadgeStoreImpl
import com.allevan.thuzi.badges.initializer.BadgesInitializer
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.storage.FileStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import java.io.File

class BadgesModule : Assembly {
    override fun register(registrar: Binder) {
        // Both store interfaces are resolved through their own bindings below, so changing a store
        // implementation only means changing that binding.
        registrar.bind(BadgesRepository::class, Lifetime.PROVIDER, Unit) {
            val remoteStore = resolve<RemoteBadgeStore>()
            val localStore = resolve<BadgeStore>()

            return@bind BadgesRepositoryImpl(
                remoteStore,
                localStore,
                Dispatchers.IO,
                resolve<String>(BINDING_KEY_BADGES)
            )
        }

        // Directory where the badge files of the current project are kept
        registrar.bind(String::class, Lifetime.PROVIDER, BINDING_KEY_BADGES) {
            // The tag is read each time this lambda runs, so the path follows whichever project
            // the provider reports at that moment.
            val projectTag = resolve<CurrentProjectTagProvider>().projectTag

            val fileStorage = resolve<FileStorage>()
            val basePath = fileStorage.filesDirFor(projectTag)
            // Appends a relative subdirectory to the base path; for a base path of /files/p1 the
            // result is /files/p1/thuzi/badges.
            return@bind File(basePath, "thuzi/badges").path
        }

        registrar.bind(RemoteBadgeStore::class, Lifetime.PROVIDER, Unit) {
            RemoteBadgeStoreImpl(
                resolve<HttpClient>(),
                resolve<Json>(),
                resolve<UrlParameterSubstitutor>(),
                resolve<String>(BINDING_KEY_BADGES),
                Dispatchers.IO
            )
        }

        registrar.bind(BadgeStore::class, Lifetime.PROVIDER, Unit) {
            return@bind LocalBadgeStore(
                resolve<UrlParameterSubstitutor>(),
                resolve<String>(BINDING_KEY_BADGES)
            )
        }

        // The condition is looked up by its key and cast to ThuziRegisteredCondition, which is the
        // type the initializer takes.
        registrar.bindFeature(BadgesInitializer.FEATURE_KEY) {
            BadgesInitializer(
                resolve<FeatureResolver>(),
                resolve<ConditionEvaluator>(ThuziRegisteredCondition.key) as ThuziRegisteredCondition
            )
        }

        // Keyed by the Java class of BadgesViewModel, which sets this binding apart from other
        // ViewModel bindings.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, BadgesViewModel::class.java) {
            return@bind BadgesViewModel(
                resolve<BadgesRepository>()
            )
        }
    }

    companion object {
        private const val BINDING_KEY_BADGES = "badges"
    }
}
