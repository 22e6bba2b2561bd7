package com.allevan.core.conditions.conditionchecker

import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

// Utility to provide a specialized type as a Binding
class BindingProvider(
  private val provider: Resolver.(Params) -> ConditionEvaluator,
) : (Resolver, Params) -> ConditionEvaluator {
  /**
   * The provider runs with the resolver as receiver, so it can resolve further dependencies.
   */
  override fun invoke(resolver: Resolver, params: Params): ConditionEvaluator = provider(resolver, params)
}

typealias ConditionCheckerFactory = BindingProvider
