package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import kotlinx.serialization.json.JsonElement

/**
 * An Interface that holds the different [WidgetKey]s available inside [WidgetLayout]s.
 * Its function is to encapsulate JSON parsing of the widget's [KiboSerializable] Parameters and
 * create instances of the associated [WidgetLayout].
 */
interface WidgetInitializer {
    /**
     * Unique Identifier for the Widget and Version.
     * There should be only one [WidgetInitializer] per key.
     */
    val key: WidgetKey

    /**
     * Parse [jsonWidgetParams] and return the associated structured data class.
     * @throws WidgetException.DecodeException In case the decoding fails the [WidgetInitializer] must throw a [WidgetException.DecodeException].
     * @throws WidgetException.MissingParametersException Should throw as well when params are missing but required.
     */
    fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*>

    /**
     * Constructs an instance of [WidgetLayout], basically matching the Widget [key]
     */
    fun createLayout(context: Context): WidgetLayout<*>
}
