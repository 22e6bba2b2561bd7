package com.allevan.core.localstorage

import android.content.Context
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.getOrNull
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json

/**
 * Binds local storage: the [StorageContainer] kept in the shared preferences file [FILE_NAME], the
 * app's [LocalStorage], the [UrlParameterSubstitutor] (also [StorageScope]) of the current project
 * and the [Json] tagged "localStorage" that values are written with.
 */
public class LocalStorageAssembly : Assembly {
    override fun register(binder: Binder) {
        binder.bind(StorageContainer::class, Lifetime.SINGLETON, Unit) {
            StorageContainer(resolve<Context>().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE))
        }
        binder.bind(LocalStorage::class, Lifetime.SINGLETON, Unit) { LocalStorage(resolve<StorageContainer>()) }

        // Built on each resolve, so it follows the current project; "@" until a project is current.
        binder.bind(UrlParameterSubstitutor::class, Lifetime.PROVIDER, Unit) {
            val projectTag = resolve(CurrentProjectTagProvider::class, Unit, Params()).getOrNull()?.projectTag
            UrlParameterSubstitutor(projectTag ?: PropertyKey.PROJECT, resolve<StorageContainer>())
        }

        // Values are written with this Json and read with the untagged one: the same instance.
        binder.bind(Json::class, Lifetime.SINGLETON, "localStorage") { resolve<Json>() }
    }

    /**
     * Stores the installation id once the container is complete (needs an Android context).
     */
    override fun onResolverAttached(resolver: Resolver) {
        if (resolver.resolve(Context::class, Unit, Params()).getOrNull() != null) {
            resolver.resolve<LocalStorage>().cache.initialize()
        }
    }

    public companion object {
        public const val FILE_NAME: String = "localStorage"
    }
}
