/*
 * Registers the root view's dependency bindings with a Binder, so the recipes and the coordinator
 * all build on one shared RootViewConfigurationHolder. The coordinator is exposed only as a
 * singleton LayoutProvider, and a StateFlow binding supplies the layout state's empty fragment
 * flow.
 */
package com.allevan.interfacekit.rootview

import com.allevan.interfacekit.rootview.recipe.RootViewContentRecipe
import com.allevan.interfacekit.rootview.recipe.RootViewRecipe
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import kotlinx.coroutines.CoroutineScope
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.toolkit.di.resolver.resolve
import android.content.Context
import kotlinx.coroutines.flow.StateFlow

public class RootViewAssembly : Assembly {

	override fun register(registrar: Binder) {
		// Singleton, so a configuration set through one consumer is seen by every recipe and the
		// coordinator that resolve it.
		registrar.bind(
			RootViewConfigurationHolder::class,
			Lifetime.SINGLETON,
			Unit,
		) {
			RootViewConfigurationHolder()
		}

		// Bound with PROVIDER rather than SINGLETON lifetime, unlike the holder above.
		registrar.bind(
			RootViewLayoutState::class,
			Lifetime.PROVIDER,
			Unit,
		) {
			RootViewLayoutState()
		}

		registrar.bind(
			RootViewRecipe::class,
			Lifetime.PROVIDER,
			"recipe",
		) {
			RootViewRecipe(
				configurationHolder = resolve<RootViewConfigurationHolder>(),
			)
		}

		registrar.bind(
			RootViewContentRecipe::class,
			Lifetime.PROVIDER,
			"recipeOverride",
		) {
			RootViewContentRecipe(
				context = resolve<Context>(),
				rootViewConfigurationHolder = resolve<RootViewConfigurationHolder>(),
			)
		}

		// Same construction as the "recipe" binding, registered under the Unit qualifier instead.
		registrar.bind(
			RootViewRecipe::class,
			Lifetime.PROVIDER,
			Unit,
		) {
			RootViewRecipe(
				configurationHolder = resolve<RootViewConfigurationHolder>(),
			)
		}

		registrar.bind(
			LayoutProvider::class,
			Lifetime.SINGLETON,
			Unit,
		) {
			RootViewCoordinator(
				featureResolver = resolve<FeatureResolver>(),
				layoutState = resolve<RootViewLayoutState>(),
				configurationHolder = resolve<RootViewConfigurationHolder>(),
				currentProjectTagProvider = resolve<CurrentProjectTagProvider>(),
				singleThreadScope = resolve<CoroutineScope>("singleThreadScope"),
			)
		}

		registrar.bind(
			StateFlow::class,
			Lifetime.PROVIDER,
			Unit,
		) {
			RootViewLayoutState.emptyFragmentFlow()
		}
	}

}
