/*
 * Registers the asset subsystem with the dependency-injection binder: a configuration holder, two
 * recipe types, a storage directory and the manager. Each factory fills its constructor arguments
 * through get(), which resolves them from the container by the expected type.
 */
package com.allevan.core.asset

import com.allevan.core.asset.manager.AssetsManager
import com.allevan.core.asset.manager.AssetsStorage
import com.allevan.core.asset.manager.DefaultAssetDirectory
import com.allevan.core.asset.manager.DefaultAssetsManager
import com.allevan.core.asset.recipe.AssetsConfigurationHolder
import com.allevan.core.asset.recipe.AssetsRecipe
import com.allevan.core.asset.recipe.AssetsRecipeOverride
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AssetsModule : Assembly {

    override fun register(registrar: Binder) {
        // Only this binding uses Lifetime.SINGLETON; the rest use Lifetime.PROVIDER.
        registrar.bind(AssetsConfigurationHolder::class, Lifetime.SINGLETON, Unit) { _ ->
            AssetsConfigurationHolder()
        }

        // The two recipe bindings carry string keys where the others pass Unit.
        registrar.bind(AssetsRecipe::class, Lifetime.PROVIDER, "recipe") { _ ->
            AssetsRecipe(get(), get())
        }

        registrar.bind(AssetsRecipeOverride::class, Lifetime.PROVIDER, "recipeOverride") { _ ->
            AssetsRecipeOverride(get(), get(), get())
        }

        registrar.bind(AssetsStorage::class, Lifetime.PROVIDER, Unit) { _ ->
            DefaultAssetDirectory(get())
        }

        registrar.bind(AssetsManager::class, Lifetime.PROVIDER, Unit) { _ ->
            DefaultAssetsManager(get(), get(), CoroutineScope(Dispatchers.IO))
        }
    }
}
