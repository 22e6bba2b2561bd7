/*
 * Decodes a widget's JSON parameters into ImageWidgetParameters and creates an ImageWidgetLayout
 * for the key "InterfaceKit.Widget.Image". A null element raises MissingParametersException, and
 * any failure while resolving Json or decoding is wrapped in a DecodeException that carries the
 * original element. Unlike the collection initializer, no content check follows decoding.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.imagewidget.ImageWidgetLayout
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
 * Instance of [WidgetInitializer] for the widget [ImageWidgetLayout]
 */
class ImageWidgetInitializer : WidgetInitializer {

    companion object {
        /**
         * This lives on the companion so the key can be read without an instance, and key below
         * points at this same object.
         */
        val widgetKey = WidgetKey(
            "InterfaceKit.Widget.Image",
            1,
        )
    }

    override val key: WidgetKey = widgetKey

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        if (jsonWidgetParams == null) throw WidgetException.MissingParametersException()
        return runCatching {
            // The Json instance is looked up through AppHolder.resolver on each parse rather than
            // held in a field.
            val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
            try {
                json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<ImageWidgetParameters>()), jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.resolver.logger.d("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                // Rethrowing after the log lets runCatching record the failure, which getOrElse
                // then replaces.
                throw e
            } as KiboSerializable<*>
        }.getOrElse { e -> throw WidgetException.DecodeException(jsonWidgetParams) }
    }

    override fun createLayout(context: Context): WidgetLayout<*> =
        ImageWidgetLayout(context)
}
