/*
 * Converts a widget's JSON parameters into TextOnImageWidgetParameters and produces
 * TextOnImageWidgetLayout views under the key "InterfaceKit.Widget.TextOnImage". parseParams
 * checks for null, resolves Json, decodes with a type-derived serializer and casts the result to
 * KiboSerializable. Any exception from those steps is replaced by a DecodeException.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.textonimagewidget.TextOnImageWidgetLayout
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
 * Instance of [WidgetInitializer] for the widget [TextOnImageWidgetLayout]
 */
class TextOnImageWidgetInitializer : WidgetInitializer {

    companion object {
        val widgetKey = WidgetKey(
            "InterfaceKit.Widget.TextOnImage",
            1,
        )
    }

    /**
     * The key is initialized from the companion, so every instance reports the same key object.
     */
    override val key: WidgetKey = widgetKey

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        if (jsonWidgetParams == null) throw WidgetException.MissingParametersException()
        return runCatching {
            val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
            try {
                // typeOf keeps the full type, so the serializer matches
                // TextOnImageWidgetParameters exactly.
                json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<TextOnImageWidgetParameters>()), jsonWidgetParams)
            } catch (e: SerializationException) {
                // This is a debug log only, and no recovery happens here.
                AppHolder.resolver.logger.d("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                throw e
            } as KiboSerializable<*>
        }.getOrElse { e -> throw WidgetException.DecodeException(jsonWidgetParams) }
    }

    /**
     * A fresh layout is built on each call from the given Context.
     */
    override fun createLayout(context: Context): WidgetLayout<*> =
        TextOnImageWidgetLayout(context)
}
