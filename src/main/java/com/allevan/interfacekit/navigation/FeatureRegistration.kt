package com.allevan.interfacekit.navigation

import com.allevan.interfacekit.navigation.feature.FeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver

/**
 * Registers the [FeatureInitializer] built by [factory] under [key]: the feature resolver looks
 * initializers up with the feature key as tag, so a route naming [key] opens this feature.
 */
public fun Binder.registerFeature(key: FeatureKey, factory: Resolver.(Params) -> FeatureInitializer) {
    bind(FeatureInitializer::class, Lifetime.PROVIDER, key, factory)
}

/**
 * [registerFeature] with the binder as first argument.
 */
@JvmName("registerFeatureWith")
public fun registerFeature(binder: Binder, key: FeatureKey, factory: Resolver.(Params) -> FeatureInitializer): Unit =
    binder.registerFeature(key, factory)

/**
 * Other name of [registerFeature].
 */
public fun Binder.bindFeature(key: FeatureKey, factory: Resolver.(Params) -> FeatureInitializer): Unit =
    registerFeature(key, factory)

/**
 * Other name of [registerFeature].
 */
public fun Binder.registerNavigation(key: FeatureKey, factory: Resolver.(Params) -> FeatureInitializer): Unit =
    registerFeature(key, factory)

/**
 * Other name of [registerFeature].
 */
public fun Binder.register(key: FeatureKey, factory: Resolver.(Params) -> FeatureInitializer): Unit =
    registerFeature(key, factory)

/**
 * [registerFeature] in object form.
 */
public object NavigationRegistry {
    public fun bindFeature(binder: Binder, key: FeatureKey, featureFactory: Resolver.(Params) -> FeatureInitializer): Unit =
        binder.registerFeature(key, featureFactory)
}
