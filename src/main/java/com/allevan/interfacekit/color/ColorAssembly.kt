/*
 * Registers the colour bindings with the dependency binder. A single ThemeColorRepository is bound
 * as ColorRepository under the SINGLETON lifetime. Two recipe types are bound under PROVIDER, and
 * each one pulls that repository back out of the same binder when it is built.
 */
package com.allevan.interfacekit.color

import android.content.Context
import com.allevan.interfacekit.color.recipe.ColorRecipe
import com.allevan.interfacekit.color.recipe.RepositoryRecipe
import com.allevan.interfacekit.color.repository.ColorRepository
import com.allevan.interfacekit.color.repository.ThemeColorRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolvers

class ColorAssembly : Assembly {
    override fun register(registrar: Binder) {
        registrar
            .bind(ColorRepository::class, Lifetime.SINGLETON, Unit) {
                ThemeColorRepository()
            }

        registrar
            .bind(RepositoryRecipe::class, Lifetime.PROVIDER, "recipe") {
                // The repository is resolved inside the lambda, so the lookup happens when a
                // recipe is requested, not at registration. The unwrapped result is then cast with
                // as.
                RepositoryRecipe(Resolvers.unwrap(resolve(ColorRepository::class, Unit, Params())) as ColorRepository)
            }

        registrar
            .bind(ColorRecipe::class, Lifetime.PROVIDER, "recipeOverride") {
                // The Context comes from AppHolder.app's resolver, while the repository comes from
                // the binder receiving this lambda.
                ColorRecipe(
                    Resolvers.unwrap(AppHolder.app.resolve(Context::class, Unit, Params())) as Context,
                    Resolvers.unwrap(resolve(ColorRepository::class, Unit, Params())) as ColorRepository
                )
            }
    }
}
