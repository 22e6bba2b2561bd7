/*
 * Wires the account-deletion feature into dependency injection: a feature initializer, a view
 * model and the AccountDeletionApi that the view model calls. The view model gets its API from the
 * resolver. That API is an AccountDeletionService assembled from the secret store, API signer,
 * registration manager, HTTP client, URL substitutor and the app's logger and locale.
 */
package com.allevan.thuzi.accountDeletion

import androidx.lifecycle.ViewModel
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.metrics.service.MetricsLifecycleService
import com.allevan.core.networking.ApiSigner
import com.allevan.core.secrets.SecretStore
import com.allevan.interfacekit.navigation.bindFeature
import com.allevan.thuzi.accountDeletion.initializer.AccountDeletionInitializer
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.httpclient.HttpClient
import kotlinx.coroutines.Dispatchers

class AccountDeletionAssembly : Assembly {
    override fun register(registrar: Binder) {
        // The evaluator bound under ThuziRegisteredCondition's key is cast to
        // ThuziRegisteredCondition. If a different evaluator type is bound under that key, the
        // cast throws ClassCastException when the initializer is built.
        registrar.bindFeature(AccountDeletionInitializer.feature()) {
            AccountDeletionInitializer(
                condition = resolve<ConditionEvaluator>(ThuziRegisteredCondition.key()) as ThuziRegisteredCondition,
                substitutor = resolve<UrlParameterSubstitutor>(),
            )
        }

        // A local lambda so that the ViewModel binding below only forwards its receiver and
        // params. The params are ignored, and every view model it builds gets Dispatchers.IO as
        // its dispatcher.
        val viewModelFactory: Resolver.(Params) -> AccountDeletionViewModel = {
            AccountDeletionViewModel(
                api = resolve<AccountDeletionApi>(),
                metricsLifecycleService = resolve<MetricsLifecycleService>(),
                dispatcher = Dispatchers.IO,
            )
        }
        // View models are bound under ViewModel, keyed by their concrete class
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, AccountDeletionViewModel::class.java) { params ->
            viewModelFactory(this, params)
        }
        // Bound with Unit as its key. The logger and locale are read from AppHolder's app each
        // time this lambda builds a service, not resolved.
        registrar.bind(AccountDeletionApi::class, Lifetime.PROVIDER, Unit) {
            AccountDeletionService(
                secretStore = resolve<SecretStore>(),
                apiSigner = resolve<ApiSigner>(),
                registrationManager = resolve<RegistrationManager>(),
                httpClient = resolve<HttpClient>(),
                urlParameterSubstitutor = resolve<UrlParameterSubstitutor>(),
                logger = AppHolder.getApp().logger,
                locale = AppHolder.getApp().locale,
            )
        }
    }
}
