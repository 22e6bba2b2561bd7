/*
 * Decodes JSON widget parameters into TitleSubtitleWidgetParameters and creates
 * TitleSubtitleWidgetLayout views for the key "InterfaceKit.Widget.TitleSubtitle". Two steps run
 * in order: a null guard that throws MissingParametersException, then a runCatching block that
 * resolves Json and decodes. Every failure in that block turns into a DecodeException.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.titlesubtitlewidget.TitleSubtitleWidgetLayout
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
 * Instance of [WidgetInitializer] for the widget [TitleSubtitleWidgetLayout]
 */
class TitleSubtitleWidgetInitializer : WidgetInitializer {

    companion object {
        val widgetKey = WidgetKey(
            "InterfaceKit.Widget.TitleSubtitle",
            1,
        )
    }

    /**
     * This mirrors the companion widgetKey so static and instance lookups agree.
     */
    override val key: WidgetKey = widgetKey

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        if (jsonWidgetParams == null) throw WidgetException.MissingParametersException()
        return runCatching {
            val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
            try {
                // A SerializationException here, for example from a missing required field, is
                // logged before it propagates.
                json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<TitleSubtitleWidgetParameters>()), jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.resolver.logger.d("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                // Rethrown into runCatching, where getOrElse discards it and throws a
                // DecodeException with the original element.
                throw e
            } as KiboSerializable<*>
        }.getOrElse { e -> throw WidgetException.DecodeException(jsonWidgetParams) }
    }

    /**
     * Each call creates a new TitleSubtitleWidgetLayout bound to the given Context.
     */
    override fun createLayout(context: Context): WidgetLayout<*> =
        TitleSubtitleWidgetLayout(context)
}
