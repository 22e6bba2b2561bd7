package com.allevan.interfacekit.widgets

import android.content.Context
import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.DelegatingProvider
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

public class WidgetCollectionModule : Assembly {
    override fun register(registrar: Binder) {
        // SINGLETON, so Recipe, RecipeOverride and WidgetCollectionResolver below all resolve this
        // one holder and see the same configuration state.
        registrar.bind(type = WidgetCollectionConfigurationHolder::class, lifetime = Lifetime.SINGLETON) {
            WidgetCollectionConfigurationHolder()
        }

        // Bound under the name "recipe"; a lookup must use this exact name to get this binding.
        registrar.bind<Recipe>(
            lifetime = Lifetime.PROVIDER,
            name = "recipe"
        ) {
            Recipe(resolve(type = WidgetCollectionConfigurationHolder::class))
        }

        // Bound under the name "recipeOverride"; besides the shared configuration holder, it also
        // needs a Context binding from elsewhere in the container.
        registrar.bind<RecipeOverride>(
            lifetime = Lifetime.PROVIDER,
            name = "recipeOverride"
        ) {
            RecipeOverride(
                context = resolve(type = Context::class),
                configuration = resolve(type = WidgetCollectionConfigurationHolder::class)
            )
        }

        registrar.bind<WidgetResolver>(lifetime = Lifetime.PROVIDER) {
            WidgetResolverImpl()
        }

        registrar.bind<WidgetCollectionResolver>(lifetime = Lifetime.PROVIDER) {
            WidgetCollectionResolver(configuration = resolve<WidgetCollectionConfigurationHolder>())
        }

        // Bound under ViewModel, named by the concrete view model's Java class
        registrar.bind<ViewModel>(
            lifetime = Lifetime.PROVIDER,
            name = WidgetCollectionViewModel::class.java,
            factory = DelegatingProvider {
                // PROVIDER lifetime on WidgetResolver means each view model created here gets its
                // own resolver instance.
                WidgetCollectionViewModel(resolvers = resolve<WidgetResolver>())
            }
        )

        // Registered under the navigation's own key, so callers reach it through that key rather
        // than by type.
        registrar.registerNavigation(WidgetCollectionNavigation.key) {
            WidgetCollectionNavigation(resolvers = resolve<WidgetCollectionResolver>())
        }

        // Each widget initializer is registered under its own class's key; a new widget type needs
        // its own registration here.
        registrar.registerInitializer(ButtonWidgetInitializer.key) {
            ButtonWidgetInitializer()
        }

        registrar.registerInitializer(ButtonV2WidgetInitializer.key) {
            ButtonV2WidgetInitializer(
                linkResolver = resolve()
            )
        }

        registrar.registerInitializer(FullWidthImageWidgetInitializer.key) {
            FullWidthImageWidgetInitializer()
        }

        registrar.registerInitializer(ImageWidgetInitializer.key) {
            ImageWidgetInitializer()
        }

        registrar.registerInitializer(TitleSubtitleWidgetInitializer.key) {
            TitleSubtitleWidgetInitializer()
        }

        registrar.registerInitializer(LinksCollectionWidgetInitializer.key) {
            LinksCollectionWidgetInitializer()
        }

        registrar.registerInitializer(TextWidgetInitializer.key) {
            TextWidgetInitializer()
        }

        registrar.registerInitializer(CardAdWidgetInitializer.key) {
            // As with linkResolver, the imageService parameter's type selects the binding that
            // resolve() looks up.
            CardAdWidgetInitializer(imageService = resolve())
        }

        registrar.registerInitializer(ImageCollectionWidgetInitializer.key) {
            ImageCollectionWidgetInitializer()
        }

        registrar.registerInitializer(ImageWithLabelWidgetInitializer.key) {
            ImageWithLabelWidgetInitializer()
        }

        registrar.registerInitializer(TextOnImageWidgetInitializer.key) {
            TextOnImageWidgetInitializer()
        }
    }
}
