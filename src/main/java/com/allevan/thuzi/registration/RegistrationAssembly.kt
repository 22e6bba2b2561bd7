/*
 * Registers the registration feature's bindings with the dependency binder, each built by a lambda
 * that resolves and unwraps its own dependencies at the moment it is resolved. One
 * `RegistrationConfigurationHolder` is bound as a singleton and handed to both recipe bindings and
 * to `RegistrationFeature`, so they all work on the same configuration. The remaining bindings are
 * providers, keyed either by `Unit` or by a key that tells apart several implementations of a
 * shared type: two recipes, a view model, a condition and a command. `RegistrationViewModel`
 * relies on the `ThuziRegistrationManager` binding made here.
 */
package com.allevan.thuzi.registration

import android.content.Context
import androidx.lifecycle.ViewModel
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.interfacekit.commands.CommandHandler
import com.allevan.interfacekit.navigation.bindFeature
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.rootview.LayoutProvider as RootLayoutManager
import com.allevan.thuzi.registration.commands.DeviceLinkingCommand
import com.allevan.thuzi.registration.initializer.RegistrationFeature
import com.allevan.thuzi.registration.manager.LocalRegistrationManager
import com.allevan.thuzi.registration.manager.ThuziRegistrationManager
import com.allevan.thuzi.registration.recipe.RecipeBase
import com.allevan.thuzi.registration.recipe.RegistrationConfigurationHolder
import com.allevan.thuzi.registration.recipe.RegistrationRecipe
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class RegistrationAssembly : Assembly {

    override fun register(registrar: Binder) {
        // Singleton lifetime makes every resolve of the holder, including those inside the
        // bindings below, return one instance.
        registrar.bind(RegistrationConfigurationHolder::class, Lifetime.SINGLETON, Unit) {
            RegistrationConfigurationHolder()
        }
        // Each resolve builds a new recipe. The distinct keys "recipe" and "recipeOverride" let
        // `RecipeBase` and `RegistrationRecipe` be registered side by side and picked by key.
        registrar.bind(RecipeBase::class, Lifetime.PROVIDER, "recipe") {
            RecipeBase(
                unwrap(resolve(RegistrationConfigurationHolder::class, Unit, Params()))
            )
        }
        registrar.bind(RegistrationRecipe::class, Lifetime.PROVIDER, "recipeOverride") {
            RegistrationRecipe(
                unwrap(resolve(Context::class, Unit, Params())),
                unwrap(resolve(RegistrationConfigurationHolder::class, Unit, Params()))
            )
        }

        // Callers that resolve the `ThuziRegistrationManager` type get a
        // `LocalRegistrationManager`, so swapping the implementation only means changing this
        // lambda.
        registrar.bind(ThuziRegistrationManager::class, Lifetime.PROVIDER, Unit) {
            LocalRegistrationManager(
                unwrap(resolve(LocalStorage::class, Unit, Params())),
                unwrap(resolve(RootLayoutManager::class, Unit, Params()))
            )
        }

        // The feature is registered under its own feature key and shares the singleton
        // configuration holder with the recipes.
        registrar.bindFeature(RegistrationFeature.registrationFeatureKey) {
            RegistrationFeature(
                unwrap(resolve(LocalStorage::class, Unit, Params())),
                unwrap(resolve(RegistrationConfigurationHolder::class, Unit, Params()))
            )
        }

        // View models are looked up by their Java class
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, RegistrationViewModel::class.java) {
            // Resolving this view model also resolves the manager bound above, so that binding
            // must be present for this one to build.
            RegistrationViewModel(
                unwrap(resolve(RemoteStateDispatcher::class, Unit, Params())),
                unwrap(resolve(ThuziRegistrationManager::class, Unit, Params())),
                unwrap(resolve(LocalStorage::class, Unit, Params())),
                unwrap(resolve(AttendeeService::class, Unit, Params()))
            )
        }

        // The condition is bound as a `ConditionEvaluator` under its own key, so a lookup with
        // `ThuziRegisteredCondition.key` returns this instance.
        registrar.bind(ConditionEvaluator::class, Lifetime.PROVIDER, ThuziRegisteredCondition.key) {
            ThuziRegisteredCondition(
                unwrap(resolve(LocalStorage::class, Unit, Params()))
            )
        }

        // Each resolve creates its own main-thread scope with no parent job, so nothing in this assembly
        // cancels work launched in it.
        registrar.bind(CommandHandler::class, Lifetime.PROVIDER, DeviceLinkingCommand.commandKey) {
            // A new command, and with it a new scope, is created on each resolve.
            DeviceLinkingCommand(
                unwrap(resolve(RouteNavigator::class, Unit, Params())),
                CoroutineScope(Dispatchers.Main)
            )
        }
    }
}
