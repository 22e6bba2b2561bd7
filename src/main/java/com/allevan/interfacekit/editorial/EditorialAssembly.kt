/*
 * Wires the editorial page feature into dependency injection. A page repository is built from the
 * Localizer and bound once. The two recipes and the feature each resolve that repository instead
 * of building their own, so all of them read pages through the same binding.
 */
package com.allevan.interfacekit.editorial

import android.content.Context
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.editorial.recipe.EditorialContentRecipe
import com.allevan.interfacekit.editorial.recipe.EditorialRecipe
import com.allevan.interfacekit.editorial.repository.EditorialPageRepository
import com.allevan.interfacekit.editorial.repository.LocalEditorialRepository
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve

/**
 * Provides services related to the [EditorialPageFeature].
 */
class EditorialAssembly: Assembly {

    /**
     * @suppress
     */
    override fun register(registrar: Binder) {
        with(registrar) {
            // Bound under the Unit qualifier with the SINGLETON lifetime; every later
            // resolve<EditorialPageRepository>() in this block reaches this binding.
            bind(EditorialPageRepository::class, Lifetime.SINGLETON, Unit) {
                LocalEditorialRepository(resolve<Localizer>())
            }

            bind(EditorialRecipe::class, Lifetime.PROVIDER, "recipe") {
                EditorialRecipe(resolve<EditorialPageRepository>())
            }

            // Bound under its own qualifier so it resolves apart from the plain recipe, and unlike
            // that recipe it is also built with the Android Context.
            bind(EditorialContentRecipe::class, Lifetime.PROVIDER, "recipeOverride") {
                EditorialContentRecipe(
                    context = resolve<Context>(),
                    repository = resolve<EditorialPageRepository>()
                )
            }

            registerFeature(EditorialPageFeature.FEATURE_KEY) {
                EditorialPageFeature(resolve<EditorialPageRepository>())
            }
        }
    }

}
