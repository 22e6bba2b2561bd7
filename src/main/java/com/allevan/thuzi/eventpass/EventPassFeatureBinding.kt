/*
 * Builds the event pass feature initializer by fetching a feature resolver and the registered-user
 * condition from the application container, then passing both to EventPassInitializer.
 */
package com.allevan.thuzi.eventpass

import com.allevan.thuzi.eventpass.initializer.EventPassInitializer
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.interfacekit.navigation.feature.FeatureInitializer
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

public object EventPassFeatureBinding : (Resolver, Params) -> FeatureInitializer {
    /**
     * Both arguments are ignored and everything comes from AppHolder.app, so the application must
     * be set up before this runs.
     */
    override fun invoke(bindFeature: Resolver, params: Params): FeatureInitializer {
        val featureResolver: FeatureResolver =
            AppHolder.app.resolve(FeatureResolver::class, Unit, Params()).unwrap()
        // The evaluator bound under ThuziRegisteredCondition.key is cast, so any other
        // ConditionEvaluator type there throws a ClassCastException.
        val thuziRegisteredCondition: ThuziRegisteredCondition =
            AppHolder.app.resolve(ConditionEvaluator::class, ThuziRegisteredCondition.key, Params()).unwrap() as ThuziRegisteredCondition
        return EventPassInitializer(
            featureResolver = featureResolver,
            thuziCondition = thuziRegisteredCondition
        )
    }
}
