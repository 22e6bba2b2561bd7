package com.allevan.interfacekit.widgets.initializer

import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver

/**
 * Registers the [WidgetInitializer] built by [factory] under [key], the tag the widget resolver
 * looks it up by.
 */
public fun Binder.registerInitializer(key: WidgetKey, factory: Resolver.(Params) -> WidgetInitializer) {
    bind(WidgetInitializer::class, Lifetime.PROVIDER, key, factory)
}
