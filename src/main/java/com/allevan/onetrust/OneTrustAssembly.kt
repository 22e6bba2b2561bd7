/*
 * Registers the OneTrust bindings with the dependency binder. The configuration recipe and the
 * manager are bound as SINGLETON. The two recipes and the command handler are bound as PROVIDER.
 * The manager wraps one headless SDK object and the service manager. Both recipes and the command
 * resolve that manager, so they all work against the same SDK instance.
 */
package com.allevan.onetrust

import android.content.Context
import com.allevan.core.services.manager.ServiceManager
import com.allevan.interfacekit.commands.CommandHandler
import com.allevan.onetrust.manager.OneTrustManager
import com.allevan.onetrust.recipe.OneTrustConfigurationRecipe
import com.allevan.onetrust.recipe.OneTrustContentRecipe
import com.allevan.onetrust.recipe.OneTrustRecipe
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

internal class OneTrustAssembly : Assembly {

    override fun register(registrar: Binder) {
        // Bound with the Unit tag, which is the same tag both recipe factories pass when they
        // resolve it.
        registrar.bind(OneTrustConfigurationRecipe::class, Lifetime.SINGLETON, Unit) {
            OneTrustConfigurationRecipe()
        }
        // This binding and the next one take the same three dependencies. They differ only in the
        // recipe type and in their tags, "recipe" and "recipeOverride".
        registrar.bind(OneTrustRecipe::class, Lifetime.PROVIDER, "recipe") {
            OneTrustRecipe(
                resolve(OneTrustConfigurationRecipe::class, Unit, Params()).unwrap(),
                resolve(Context::class, Unit, Params()).unwrap(),
                resolve(OneTrustManager::class, Unit, Params()).unwrap()
            )
        }
        registrar.bind(OneTrustContentRecipe::class, Lifetime.PROVIDER, "recipeOverride") {
            OneTrustContentRecipe(
                resolve(OneTrustConfigurationRecipe::class, Unit, Params()).unwrap(),
                resolve(Context::class, Unit, Params()).unwrap(),
                resolve(OneTrustManager::class, Unit, Params()).unwrap()
            )
        }
        registrar.bind(OneTrustManager::class, Lifetime.SINGLETON, Unit) {
            // Dependencies come from the application container, not from the calling resolver.
            val context = AppHolder.app.resolve(Context::class, Unit, Params()).unwrap()
            // The SDK object is created inside the factory, so it is built once together with the
            // singleton manager.
            val holder = OTPublishersHeadlessSDK(context)
            val serviceManager = AppHolder.app.resolve(ServiceManager::class, Unit, Params()).unwrap()

            OneTrustManager(holder, serviceManager)
        }
        // Tagged with the command's own key so that a lookup by that key returns this handler.
        registrar.bind(CommandHandler::class, Lifetime.PROVIDER, OneTrustCommand.info.key) {
            OneTrustCommand(resolve(OneTrustManager::class, Unit, Params()).unwrap())
        }
    }

}
