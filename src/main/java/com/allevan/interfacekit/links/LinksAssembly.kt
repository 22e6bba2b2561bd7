/*
 * Registers with the binder how to build the recipe link objects and the link resolver, all of
 * which read one shared LinksConfigurationHolder. Each factory lambda resolves its dependencies
 * only when it is invoked, so the holder can be bound after the recipe bindings that use it.
 */
package com.allevan.interfacekit.links

import android.content.Context
import com.allevan.core.localization.service.LocalizationService
import com.allevan.interfacekit.links.recipe.RecipeLinkHandler
import com.allevan.interfacekit.links.recipe.RecipeLinks
import com.allevan.interfacekit.links.resolver.DefaultLinkResolver
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap
import kotlinx.serialization.json.Json

/**
 * Registers the links configuration holder, the recipe link handlers and the link resolver.
 */
class LinksAssembly : Assembly {

    override fun register(registrar: Binder) {
        with(registrar) {
            // Bound under the "recipe" key rather than Unit, with the PROVIDER lifetime, and wraps
            // the same holder.
            bind(RecipeLinks::class, Lifetime.PROVIDER, "recipe") {
                RecipeLinks(unwrap(resolve(LinksConfigurationHolder::class, Unit, Params())))
            }
            bind(RecipeLinkHandler::class, Lifetime.PROVIDER, "recipeOverride") {
                RecipeLinkHandler(
                    unwrap(resolve(Context::class, Unit, Params())),
                    unwrap(resolve(LinksConfigurationHolder::class, Unit, Params()))
                )
            }
            // SINGLETON lifetime keeps one holder, so each consumer built here reads the same
            // configuration.
            bind(LinksConfigurationHolder::class, Lifetime.SINGLETON, Unit) { LinksConfigurationHolder() }
            // LocalizationService, Json and Context are not bound in this assembly, so resolving a
            // resolver depends on their registration elsewhere.
            bind(LinkResolver::class, Lifetime.PROVIDER, Unit) {
                DefaultLinkResolver(
                    unwrap(resolve(LinksConfigurationHolder::class, Unit, Params())),
                    unwrap(resolve(LocalizationService::class, Unit, Params())),
                    unwrap(resolve(Json::class, Unit, Params())),
                    unwrap(resolve(Context::class, Unit, Params()))
                )
            }
        }
    }
}
