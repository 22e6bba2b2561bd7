/*
 * Registers the widget-collection feature with a dependency container: one configuration holder,
 * the recipe, resolver and view-model factories that use it, a navigation entry, and one
 * initializer per widget type keyed by that widget's key. register only records factories. Every
 * resolve call sits inside a lambda, so dependencies are looked up when a factory runs, not while
 * register executes. The configuration holder is shared by Recipe, RecipeOverride and
 * WidgetCollectionResolver, and WidgetCollectionNavigation reaches it through that resolver.
 */
package com.allevan.interfacekit.widgets

import android.content.Context
import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.DelegatingProvider
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.registerNavigation
import com.allevan.interfacekit.widgets.initializer.ButtonV2WidgetInitializer
import com.allevan.interfacekit.widgets.initializer.ButtonWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.CardAdWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.FullWidthImageWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.ImageCollectionWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.ImageWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.ImageWithLabelWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.LinksCollectionWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.TextOnImageWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.TextWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.TitleSubtitleWidgetInitializer
import com.allevan.interfacekit.widgets.initializer.registerInitializer
import com.allevan.interfacekit.widgets.recipe.Recipe
import com.allevan.interfacekit.widgets.recipe.RecipeOverride
import com.allevan.interfacekit.widgets.resolver.WidgetCollectionResolver
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.resolver.WidgetResolverImpl
import com.allevan.interfacekit.widgets.viewmodel.widgetcollection.WidgetCollectionViewModel
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve

public class WidgetCollectionModule : Assembly {
    override fun register(registrar: Binder) {
        // This is the only binding here with Lifetime.SINGLETON. Every factory below that takes a
        // WidgetCollectionConfigurationHolder obtains it by resolving this binding.
        registrar.bind(WidgetCollectionConfigurationHolder::class, Lifetime.SINGLETON, Unit) {
            WidgetCollectionConfigurationHolder()
        }

        // Recipe and RecipeOverride are told apart by the string qualifiers "recipe" and
        // "recipeOverride", unlike the Unit-qualified bindings, so a caller must pass the matching
        // name to get either one.
        registrar.bind(Recipe::class, Lifetime.PROVIDER, "recipe") {
            Recipe(resolve<WidgetCollectionConfigurationHolder>())
        }

        // RecipeOverride also needs an Android Context, resolved from the container when this
        // factory runs.
        registrar.bind(RecipeOverride::class, Lifetime.PROVIDER, "recipeOverride") {
            RecipeOverride(
                context = resolve<Context>(),
                configuration = resolve<WidgetCollectionConfigurationHolder>()
            )
        }

        // WidgetResolverImpl takes no arguments. The view model factory below asks for the
        // WidgetResolver type, not this concrete class.
        registrar.bind(WidgetResolver::class, Lifetime.PROVIDER, Unit) {
            WidgetResolverImpl()
        }

        registrar.bind(WidgetCollectionResolver::class, Lifetime.PROVIDER, Unit) {
            WidgetCollectionResolver(configuration = resolve<WidgetCollectionConfigurationHolder>())
        }

        // Bound under ViewModel, named by the concrete view model's Java class
        registrar.bind(
            ViewModel::class,
            Lifetime.PROVIDER,
            WidgetCollectionViewModel::class.java,
            DelegatingProvider {
                // The view model is passed in a DelegatingProvider instead of a trailing lambda.
                // Each call builds a new view model with its own resolved WidgetResolver.
                WidgetCollectionViewModel(widgetResolver = resolve<WidgetResolver>())
            }
        )

        // The navigation entry is keyed by WidgetCollectionNavigation.key and receives the
        // resolver, which carries the shared configuration holder.
        registrar.registerNavigation(WidgetCollectionNavigation.key) {
            WidgetCollectionNavigation(resolvers = resolve<WidgetCollectionResolver>())
        }

        // Each initializer is registered under its own class's key constant. Some classes expose
        // it as key and others as widgetKey, so a new widget must use whichever name its class
        // declares.
        registrar.registerInitializer(ButtonWidgetInitializer.key) {
            ButtonWidgetInitializer()
        }

        // Unlike ButtonWidgetInitializer, ButtonV2 takes a LinkResolver, resolved when the
        // initializer is built.
        registrar.registerInitializer(ButtonV2WidgetInitializer.key) {
            ButtonV2WidgetInitializer(
                linkResolver = resolve<LinkResolver>()
            )
        }

        registrar.registerInitializer(FullWidthImageWidgetInitializer.key) {
            FullWidthImageWidgetInitializer()
        }

        registrar.registerInitializer(ImageWidgetInitializer.widgetKey) {
            ImageWidgetInitializer()
        }

        registrar.registerInitializer(TitleSubtitleWidgetInitializer.widgetKey) {
            TitleSubtitleWidgetInitializer()
        }

        registrar.registerInitializer(LinksCollectionWidgetInitializer.widgetKey) {
            LinksCollectionWidgetInitializer()
        }

        registrar.registerInitializer(TextWidgetInitializer.widgetKey) {
            TextWidgetInitializer()
        }

        registrar.registerInitializer(CardAdWidgetInitializer.key) {
            // CardAdWidgetInitializer is the only other initializer with a dependency, an
            // ImageService resolved when it is built.
            CardAdWidgetInitializer(imageService = resolve<ImageService>())
        }

        registrar.registerInitializer(ImageCollectionWidgetInitializer.widgetKey) {
            ImageCollectionWidgetInitializer()
        }

        registrar.registerInitializer(ImageWithLabelWidgetInitializer.widgetKey) {
            ImageWithLabelWidgetInitializer()
        }

        // This is the last initializer. A new widget type needs its own registerInitializer call
        // in this method.
        registrar.registerInitializer(TextOnImageWidgetInitializer.widgetKey) {
            TextOnImageWidgetInitializer()
        }
    }
}
