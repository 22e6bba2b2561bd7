/*
 * Parses a widget's JSON parameters into ImageWithLabelWidgetParameters and supplies
 * ImageWithLabelWidgetLayout views for its key. parseParams has two failure outcomes:
 * MissingParametersException for a null element, and DecodeException for anything that goes wrong
 * once decoding starts, including the debug-logged SerializationException.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.imagewithlabelwidget.ImageWithLabelWidgetLayout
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
 * Instance of [WidgetInitializer] for the widget [ImageWithLabelWidgetLayout]
 */
class ImageWithLabelWidgetInitializer : WidgetInitializer {

    companion object {
        val widgetKey = WidgetKey(
            "InterfaceKit.Widget.ImageWithLabel",
            1,
        )
    }

    /**
     * This returns the companion's widgetKey, so the static and instance values never differ.
     */
    override val key: WidgetKey = widgetKey

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        if (jsonWidgetParams == null) throw WidgetException.MissingParametersException()
        return runCatching {
            val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
            try {
                // The serializer comes from the Json's serializers module for the reified type, so
                // contextual registrations in that module take part in decoding.
                json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<ImageWithLabelWidgetParameters>()), jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.resolver.logger.d("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                throw e
            } as KiboSerializable<*>
        }.getOrElse { e -> throw WidgetException.DecodeException(jsonWidgetParams) }
    }

    /**
     * This only constructs the view. No parameters are passed here, so it does not depend on
     * parseParams having run.
     */
    override fun createLayout(context: Context): WidgetLayout<*> =
        ImageWithLabelWidgetLayout(context)
}
