/*
 * Reads a text widget's JSON parameters into TextWidgetParameters and creates TextWidgetLayout
 * instances for "InterfaceKit.Widget.Text". The null check runs first and throws
 * MissingParametersException directly. Decoding afterwards is wrapped, so any exception from
 * resolution, deserialization or the cast leaves as a DecodeException built from the input
 * element.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.textwidget.TextWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.d
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

/**
 * Instance of [WidgetInitializer] for the widget [TextWidgetLayout]
 */
class TextWidgetInitializer : WidgetInitializer {

    companion object {
        val widgetKey = WidgetKey(
            "InterfaceKit.Widget.Text",
            1,
        )
    }

    override val key: WidgetKey = widgetKey

    /**
     * The decoded parameters are returned typed only as KiboSerializable, so callers that need
     * TextWidgetParameters must cast.
     */
    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        if (jsonWidgetParams == null) throw WidgetException.MissingParametersException()
        return runCatching {
            // The resolver's result is unwrapped and cast here, and the instance is not cached
            // between calls.
            val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
            try {
                json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<TextWidgetParameters>()), jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.resolver.logger.d("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                // Rethrown so that this catch does not swallow the failure.
                throw e
            } as KiboSerializable<*>
        }.getOrElse { e -> throw WidgetException.DecodeException(jsonWidgetParams) }
    }

    override fun createLayout(context: Context): WidgetLayout<*> =
        TextWidgetLayout(context)
}
