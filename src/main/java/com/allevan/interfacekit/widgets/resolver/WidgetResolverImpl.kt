package com.allevan.interfacekit.widgets.resolver

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetInfo
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.initializer.WidgetInitializer
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap

/**
 * [WidgetResolver] over the initializers registered in the app's container with their
 * [WidgetKey] as tag (see `registerInitializer`); an unknown key fails the lookup.
 */
public class WidgetResolverImpl : WidgetResolver {

    private fun initializer(key: WidgetKey): WidgetInitializer =
        AppHolder.app.resolve(WidgetInitializer::class, key, Params()).unwrap()

    override fun resolve(widget: WidgetInfo): KiboSerializable<*> = initializer(widget.key).parseParams(widget.params)

    override fun createLayout(key: WidgetKey, context: Context): WidgetLayout<*> = initializer(key).createLayout(context)
}
