/*
 * Defines the factory that the navigation registry uses to build the survey's FeatureInitializer.
 * It resolves a FeatureResolver, a condition, a Localizer and LocalStorage in that order, then
 * passes them to SurveyFeatureInitializer in the same order. The incoming params are ignored.
 */
package com.allevan.thuzi.survey

import com.allevan.core.localization.service.Localizer
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.interfacekit.navigation.feature.FeatureInitializer
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

/**
 * The condition is looked up under ThuziRegisteredCondition.key rather than Unit, so a
 * ConditionEvaluator binding with that key must exist. The result is cast to
 * ThuziRegisteredCondition, and a failed cast throws when the factory runs, not at registration.
 */
internal object FeatureBinding {
    /**
     * Reference to the [FeatureInitializer] binding function
     */
    val FEATURE_FACTORY: (resolver: Resolver, params: Params) -> FeatureInitializer = { resolver, _ ->
        val deps0 = resolver.resolve(FeatureResolver::class, Unit, Params())
        val assembled0 = Resolvers.unwrap(deps0)
        val dep0 = assembled0.let { it as FeatureResolver }

        val deps1 = resolver.resolve(ConditionEvaluator::class, ThuziRegisteredCondition.key, Params())
        val assembled1 = Resolvers.unwrap(deps1)
        val dep1 = assembled1.let { it as ThuziRegisteredCondition }

        val deps2 = resolver.resolve(Localizer::class, Unit, Params())
        val assembled2 = Resolvers.unwrap(deps2)
        val dep2 = assembled2.let { it as Localizer }

        val deps3 = resolver.resolve(LocalStorage::class, Unit, Params())
        val assembled3 = Resolvers.unwrap(deps3)
        val dep3 = assembled3.let{ it as LocalStorage }

        val assembled = SurveyFeatureInitializer(
            dep0,
            dep1,
            dep2,
            dep3
        )
        assembled
    }
}
