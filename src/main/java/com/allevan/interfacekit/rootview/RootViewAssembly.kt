package com.allevan.interfacekit.rootview

import com.allevan.interfacekit.rootview.recipe.RootViewContentRecipe
import com.allevan.interfacekit.rootview.recipe.RootViewRecipe
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import kotlinx.coroutines.flow.c0

public class RootViewAssembly : Assembly {

	override fun register(registrar: Binder) {
		// One holder shared by both recipes and the coordinator, so a configuration set there
		// reaches all of them.
		registrar.bind(
			kind = RootViewConfigurationHolder::class,
			lifetime = Lifetime.SINGLETON,
		) {
			RootViewConfigurationHolder()
		}

		registrar.bind(
			kind = RootViewLayoutState::class,
			lifetime = Lifetime.PROVIDER,
		) {
			RootViewLayoutState()
		}

		registrar.bind(
			kind = RootViewRecipe::class,
			lifetime = Lifetime.PROVIDER,
			tag = "recipe",
		) {
			RootViewRecipe(
				configurationHolder = resolve(),
			)
		}

		registrar.bind(
			kind = RootViewContentRecipe::class,
			lifetime = Lifetime.PROVIDER,
			tag = "recipeOverride",
		) {
			RootViewContentRecipe(
				context = resolve(),
				configurationHolder = resolve(),
			)
		}

		// Untagged binding, kept apart from the "recipe"-tagged one above; resolving
		// RootViewRecipe without a tag gets this one.
		registrar.bind(
			kind = RootViewRecipe::class,
			lifetime = Lifetime.PROVIDER,
		) {
			RootViewRecipe(
				configurationHolder = resolve(),
			)
		}

		registrar.bind(
			kind = LayoutProvider::class,
			lifetime = Lifetime.SINGLETON,
		) {
			RootViewCoordinator(
				featureResolver = resolve(),
				layoutState = resolve(),
				configurationHolder = resolve(),
				currentProjectTagProvider = resolve(),
				singleThreadScope = resolve(tag = "singleThreadScope"),
			)
		}

		registrar.bind(
			kind = c0::class,
			lifetime = Lifetime.PROVIDER,
		) {
			RootViewLayoutState.emptyFragmentFlow()
		}
	}

}
