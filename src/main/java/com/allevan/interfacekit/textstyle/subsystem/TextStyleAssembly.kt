/*
 * Registers the text style subsystem's bindings with the dependency container: two recipe types
 * created per resolution and one repository backed by asset storage. Both recipe bindings resolve
 * the repository with tag Unit, which is the same tag TextStyleNode uses, so recipes and nodes
 * reach one binding.
 */
package com.allevan.interfacekit.textstyle.subsystem

import android.content.Context
import com.allevan.core.asset.manager.AssetsStorageManager
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.asInstance

class TextStyleAssembly() : Assembly {
    override fun register(registrar: Binder) {
        with(registrar) {
            bind(TextStyleRecipe::class, lifetime = Lifetime.PROVIDER, tag = "recipe") {
                TextStyleRecipe(
                    textStyleRepository = resolve(TextStyleRepository::class, Unit, Params()).asInstance
                )
            }
            bind(
                TextStyleRecipeOverride::class,
                lifetime = Lifetime.PROVIDER,
                tag = "recipeOverride"
            ) {
                TextStyleRecipeOverride(
                    context = resolve(Context::class, Unit, Params()).asInstance,
                    textStyleRepository = resolve(TextStyleRepository::class, Unit, Params()).asInstance,
                )
            }
            // SINGLETON lifetime, so every resolution of the repository with tag Unit is meant to
            // yield the same AssetTextStyles instance.
            bind(TextStyleRepository::class, lifetime = Lifetime.SINGLETON, tag = Unit) {
                AssetTextStyles(resolve(AssetsStorageManager::class, Unit, Params()).asInstance)
            }
        }
    }
}
