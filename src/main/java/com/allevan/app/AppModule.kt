/*
 * Wires the app's implementations into the dependency container: the secret store and location
 * provider are bound as singletons under the Unit key, and the app-version condition evaluator
 * under its own key.
 */
package com.allevan.app

import com.allevan.core.conditions.AppVersionCondition
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.location.provider.LocationProvider
import com.allevan.core.secrets.SecretStore
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

class AppModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(SecretStore::class, Lifetime.SINGLETON, Unit, SecretsProvider)

        registrar.bind(LocationProvider::class, Lifetime.SINGLETON, Unit, LocationProviderFactory)
        // The lambda invokes the factory object with its own receiver and the incoming params.
        registrar.bind(ConditionEvaluator::class, Lifetime.PROVIDER, AppVersionCondition.key) { params ->
            AppVersionConditionFactory(this, params)
        }
    }
}
