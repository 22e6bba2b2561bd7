/*
 * Decodes version 1 button widget parameters straight from JSON into ButtonWidgetParameters and
 * creates the ButtonWidgetLayout that shows them. parseParams gets the app's Json instance,
 * decodes, and logs a SerializationException before rethrowing it. The outer catch turns that and
 * any other failure into a DecodeException holding the input.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.buttonwidget.ButtonWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.logError
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class ButtonWidgetInitializer : WidgetInitializer {
    companion object {
        /**
         * The name is the same as the version 2 key, and only the version 1 tells them apart.
         */
        val key = WidgetCollectionConfiguration.Instance.WidgetKey("InterfaceKit.Widget.Button", 1)
    }

    override val key = ButtonWidgetInitializer.key

    override fun createLayout(context: Context): WidgetLayout<*> {
        return ButtonWidgetLayout(context)
    }

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        // Missing parameters are reported separately from malformed ones because this throw sits
        // outside the try.
        jsonWidgetParams ?: throw WidgetException.MissingParametersException()
        try {
            val json = AppHolder.app.resolve<Json>()
            try {
                return json.decodeFromJsonElement<ButtonWidgetParameters>(jsonWidgetParams)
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
