/*
 * Turns a widget's JSON parameters into ImageCollectionWidgetParameters and builds the matching
 * ImageCollectionWidgetLayout. parseParams rejects null input, resolves the Json instance from
 * AppHolder.resolver, decodes the element, and then requires a non-empty items list. Every failure
 * after the null check becomes a single WidgetException.DecodeException.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.imagecollectionwidget.ImageCollectionWidgetLayout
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
 * Instance of [WidgetInitializer] for the widget [ImageCollectionWidgetLayout]
 */
class ImageCollectionWidgetInitializer : WidgetInitializer {

    companion object {
        val widgetKey = WidgetKey(
            "InterfaceKit.Widget.ImageCollection",
            1,
        )
    }

    override val key: WidgetKey = widgetKey

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        // This is thrown outside runCatching, so it reaches the caller as
        // MissingParametersException and is not turned into a DecodeException.
        if (jsonWidgetParams == null) throw WidgetException.MissingParametersException()
        return runCatching {
            // The Json instance is resolved on every call. If the resolution or the cast fails,
            // runCatching also catches it and reports a DecodeException.
            val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
            val parameters = try {
                json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<ImageCollectionWidgetParameters>()), jsonWidgetParams)
            } catch (e: SerializationException) {
                // The exception is logged at debug level and rethrown, so the outer getOrElse
                // still converts it.
                AppHolder.resolver.logger.d("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                throw e
            } as ImageCollectionWidgetParameters
            // A collection widget needs at least one image
            require(parameters.items.isNotEmpty())
            // An empty items list fails require with an IllegalArgumentException, which getOrElse
            // also maps to a DecodeException.
            parameters
        }.getOrElse { e -> throw WidgetException.DecodeException(jsonWidgetParams) }
    }

    override fun createLayout(context: Context): WidgetLayout<*> =
        ImageCollectionWidgetLayout(context)
}
