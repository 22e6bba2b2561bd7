/*
 * Registers the localization services with a dependency-injection binder: a JSON-backed
 * translation repository, a localizer and two recipe types. Each factory lambda builds its object
 * from arguments supplied by get(), whose type is inferred from the constructor parameter it
 * fills.
 */
package com.allevan.core.localization

import com.allevan.core.localization.recipe.LocalizationRecipe
import com.allevan.core.localization.recipe.LocalizationRecipeOverride
import com.allevan.core.localization.service.DefaultLocalizer
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.translation.JsonTranslationRepository
import com.allevan.core.localization.translation.TranslationRepository
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.get

class LocalizationModule : Assembly {
    override fun register(registrar: Binder) {
        // This is the only binding here with SINGLETON lifetime; the other three use PROVIDER.
        registrar.bind(TranslationRepository::class, Lifetime.SINGLETON, Unit) {
            JsonTranslationRepository(get())
        }

        registrar.bind(Localizer::class, Lifetime.PROVIDER, Unit) {
            DefaultLocalizer(get(), get())
        }

        // Both recipe bindings pass a string tag as the third argument where the service bindings
        // pass Unit.
        registrar.bind(LocalizationRecipe::class, Lifetime.PROVIDER, "recipe") { LocalizationRecipe(get(), get()) }

        registrar.bind(LocalizationRecipeOverride::class, Lifetime.PROVIDER, "recipeOverride") { LocalizationRecipeOverride(get(), get(), get()) }
    }
}
