/*
 * Registers two condition evaluators with the dependency container. Both are bound under the
 * ConditionEvaluator type and told apart by their own keys, so a lookup by key picks either the
 * custom-answer check or the virtual-access-card check. Each binding wraps a typed factory in a
 * provider lambda that widens its result to ConditionEvaluator.
 */
package com.allevan.thuzi.conditions

import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.LazyResolver
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.resolve

class ConditionsAssembly : Assembly {
    override fun register(registrar: Binder) {
        // Gives the condition a LazyResolver over LocalStorage that is tied to this resolver,
        // rather than an already resolved instance.
        val customAnswerFactory: Resolver.(Params) -> CustomAnswerCondition = {
            CustomAnswerCondition(LazyResolver(LocalStorage::class, this, Unit))
        }
        val customAnswerProvider: Resolver.(Params) -> ConditionEvaluator = { params ->
            customAnswerFactory(this, params)
        }
        registrar.bind(ConditionEvaluator::class, Lifetime.PROVIDER, CustomAnswerCondition.key, customAnswerProvider)

        // Condition Evaluator resolver
        val virtualAccessCardConstructor: (LocalStorage) -> VirtualAccessCardCondition = ::VirtualAccessCardCondition
        // Resolves LocalStorage when the factory runs, then passes it to the constructor
        // reference.
        val virtualAccessCardFactory: Resolver.(Params) -> VirtualAccessCardCondition = {
            virtualAccessCardConstructor(resolve<LocalStorage>())
        }
        val virtualAccessCardProvider: Resolver.(Params) -> ConditionEvaluator = { params ->
            virtualAccessCardFactory(this, params)
        }
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            VirtualAccessCardCondition.KEY,
            virtualAccessCardProvider
        )
    }
}
