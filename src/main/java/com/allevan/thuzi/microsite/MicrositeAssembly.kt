/*
 * Registers a factory under the microsite feature key that builds MicrositeFeature from the shared
 * FeatureResolver and the evaluator bound to the Thuzi registration condition key.
 */
package com.allevan.thuzi.microsite

import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.interfacekit.navigation.bindFeature
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireInstance

class MicrositeAssembly : Assembly {

  override fun register(registrar: Binder) {
    registrar.bindFeature(MicrositeFeature.featureKey) {
      MicrositeFeature(
        featureResolver = requireInstance(resolveBinding(FeatureResolver::class, Unit, Params())),
        // Condition checkers are bound by their condition key
        thuziCondition = requireInstance(
          resolveBinding(ConditionEvaluator::class, ThuziRegisteredCondition.key, Params())
        ) as ThuziRegisteredCondition
      )
    }
  }
}
