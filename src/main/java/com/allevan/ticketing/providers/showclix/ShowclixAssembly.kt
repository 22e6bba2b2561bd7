/*
 * Registers the Showclix login parts with the dependency binder: an onboarding initializer, a
 * logged-in condition, the login view model, the member repository, the ticketing provider and the
 * magic-link command. Each registration gives the bound type, Lifetime.PROVIDER, a key and a
 * factory taking the resolver and params. Adapters wrap some factories, either casting an untyped
 * result to the bound type or resolving the repository and LocalStorage before calling a
 * constructor. The repository is keyed by Unit, the key the view model and provider adapters use
 * when they resolve it.
 */
package com.allevan.ticketing.providers.showclix

import androidx.lifecycle.ViewModel
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.interfacekit.commands.CommandHandler
import com.allevan.interfacekit.onboarding.initializers.LayoutCreator
import com.allevan.ticketing.providers.TicketingProvider
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginMagicLinkCommand
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginOnboardingInitializer
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginViewModel
import com.allevan.ticketing.providers.showclix.login.conditions.ShowclixLoggedInCondition
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepository
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

class ShowclixAssembly : Assembly {
    /**
     * The view model binding nests two adapters: the inner one resolves the constructor arguments
     * and the outer one casts the new object to ViewModel, keyed by the view model's Java class
     * rather than a string key.
     */
    override fun register(registrar: Binder) {
        // Initializers
        registrar.bind(
            LayoutCreator::class,
            Lifetime.PROVIDER,
            ShowclixLoginOnboardingInitializer.key,
            ::ShowclixInitializerFactory
        )

        // Conditions
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            ShowclixLoggedInCondition.conditionKey,
            ConditionCheckerBinding(::ShowclixLoggedInConditionFactory)
        )

        // View Models
        registrar.bind(
            ViewModel::class,
            Lifetime.PROVIDER,
            ShowclixLoginViewModel::class.java,
            ShowclixViewModelBinding(ShowclixLoginViewModelBinding(::ShowclixLoginViewModel))
        )

        // Repositories
        registrar.bind(
            ShowclixMemberRepository::class,
            Lifetime.PROVIDER,
            Unit,
            ::ShowclixMemberRepositoryFactory
        )

        // Providers
        registrar.bind(
            TicketingProvider::class,
            Lifetime.PROVIDER,
            ShowclixProvider.key,
            ShowclixProviderBinding(::ShowclixProvider)
        )

        // Commands
        registrar.bind(
            CommandHandler::class,
            Lifetime.PROVIDER,
            ShowclixLoginMagicLinkCommand.key,
            ::ShowclixLoginMagicLinkCommandFactory
        )
    }
}
