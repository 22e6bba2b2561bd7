/*
 * Maps a widget's JSON parameters to LinksCollectionWidgetParameters and creates
 * LinksCollectionWidgetLayout instances for the key "InterfaceKit.Widget.LinksCollection".
 * Decoding runs inside runCatching, so callers see MissingParametersException only for null input
 * and DecodeException for every other failure.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.linkscollectionwidget.LinksCollectionWidgetLayout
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
 * Instance of [WidgetInitializer] for the widget [LinksCollectionWidgetLayout]
 */
class LinksCollectionWidgetInitializer : WidgetInitializer {

    companion object {
        val widgetKey = WidgetKey(
            "InterfaceKit.Widget.LinksCollection",
            1,
        )
    }

    override val key: WidgetKey = widgetKey

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        // A JSON null literal arrives as a non-null JsonNull element, so it passes this check and
        // fails later with a DecodeException.
        if (jsonWidgetParams == null) throw WidgetException.MissingParametersException()
        return runCatching {
            // A failed lookup, or a resolved value that is not a Json, also lands in getOrElse.
            val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
            try {
                json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<LinksCollectionWidgetParameters>()), jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.resolver.logger.d("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                // Rethrowing keeps the runCatching result a failure. The logged message is the
                // only place the decoder's detail survives, since DecodeException receives just
                // the input element.
                throw e
            } as KiboSerializable<*>
        }.getOrElse { e -> throw WidgetException.DecodeException(jsonWidgetParams) }
    }

    override fun createLayout(context: Context): WidgetLayout<*> =
        LinksCollectionWidgetLayout(context)
}
