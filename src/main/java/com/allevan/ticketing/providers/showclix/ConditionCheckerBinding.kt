/*
 * Adapts an untyped factory so its result can be registered as a ConditionEvaluator binding.
 */
package com.allevan.ticketing.providers.showclix

import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

internal class ConditionCheckerBinding(
    private val factory: (Resolver, Params) -> Any,
) : (Resolver, Params) -> ConditionEvaluator {

    /**
     * Throws ClassCastException when the factory's result is not a ConditionEvaluator.
     */
    override fun invoke(resolver: Resolver, params: Params) = factory(resolver, params) as ConditionEvaluator
}
