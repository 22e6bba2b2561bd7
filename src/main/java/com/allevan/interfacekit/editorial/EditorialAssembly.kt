package com.allevan.interfacekit.editorial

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
            // A single shared repository, so the feature and the content recipe resolve the same
            // instance.
            bind<EditorialPageRepository>(lifetime = Lifetime.SINGLETON, key = Unit, factory = {
                LocalEditorialRepository(resolve())
            })

            // Provider lifetime builds a new recipe on each resolve; the key keeps this binding
            // apart from other EditorialRecipe bindings.
            bind<EditorialRecipe>(lifetime = Lifetime.PROVIDER, key = "recipe") {
                EditorialRecipe(resolve())
            }

            // Keyed "recipeOverride" so it is looked up apart from the "recipe" binding.
            bind<EditorialContentRecipe>(lifetime = Lifetime.PROVIDER, key = "recipeOverride") {
                EditorialContentRecipe(
                    context = resolve(),
                    repository = resolve()
                )
            }

            // The factory resolves the singleton repository bound above.
            registerFeature(EditorialPageFeature.FEATURE_KEY) {
                EditorialPageFeature(resolve())
            }
        }
    }

}
