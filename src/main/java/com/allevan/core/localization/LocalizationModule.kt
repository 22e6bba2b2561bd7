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

class LocalizationModule : Assembly {
    override fun register(registrar: Binder) {
        // The only SINGLETON binding in this module; the Localizer and both recipe bindings use
        // PROVIDER lifetime.
        registrar.bind<TranslationRepository>(
            lifetime = Lifetime.SINGLETON,
            factory = ::JsonTranslationRepository
        )

        registrar.bind<Localizer>(
            lifetime = Lifetime.PROVIDER,
            factory = ::DefaultLocalizer
        )

        // These bindings are keyed by id, so any lookup must use exactly "recipe" or
        // "recipeOverride".
        registrar.bind<LocalizationRecipe>(id = "recipe", lifetime = Lifetime.PROVIDER, factory = ::LocalizationRecipe)

        registrar.bind<LocalizationRecipeOverride>(id = "recipeOverride", lifetime = Lifetime.PROVIDER, factory = ::LocalizationRecipeOverride)
    }
}
