package com.allevan.interfacekit.widgets.resolver

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetInfo
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetLayout

/**
 * Finds the widget initializer registered under a [WidgetKey] and lets it parse a widget's
 * parameters or create its layout.
 */
public interface WidgetResolver {
    /**
     * The parsed parameters of [widget].
     * @throws com.allevan.interfacekit.widgets.ui.WidgetException when they are missing or invalid.
     */
    public fun resolve(widget: WidgetInfo): KiboSerializable<*>

    /** A new layout of the widget kind [key]. */
    public fun createLayout(key: WidgetKey, context: Context): WidgetLayout<*>
}
