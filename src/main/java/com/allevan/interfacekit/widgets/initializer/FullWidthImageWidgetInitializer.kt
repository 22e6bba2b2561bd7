/*
 * Decodes full-width image widget parameters from JSON and supplies the FullWidthImageWidgetLayout
 * that displays them. parseParams follows the button initializers: the Json instance comes from
 * the app's resolver, and a SerializationException is logged and rethrown. The outer catch reports
 * any failure as a DecodeException holding the input, while null input raises
 * MissingParametersException.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.fullwidthwidget.FullWidthImageWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.logError
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class FullWidthImageWidgetInitializer : WidgetInitializer {
    companion object {
        val key = WidgetCollectionConfiguration.Instance.WidgetKey("InterfaceKit.Widget.FullWidthImage", 1)
    }

    override val key = FullWidthImageWidgetInitializer.key

    override fun createLayout(context: Context): WidgetLayout<*> = FullWidthImageWidgetLayout(context)

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        jsonWidgetParams ?: throw WidgetException.MissingParametersException()
        try {
            val json = AppHolder.app.resolve<Json>()
            // The decoded FullWidthImageWidgetParameters is returned as is, with no further checks
            // or conversion.
            return try {
                json.decodeFromJsonElement<FullWidthImageWidgetParameters>(jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.app.logger.logError(
                        "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
                )

                throw e
            }
        } catch (t: Throwable) {
            throw WidgetException.DecodeException(jsonWidgetParams)
        }
    }
}
