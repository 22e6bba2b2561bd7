/*
 * Turns the version 2 JSON parameters of the button widget into the same ButtonWidgetParameters
 * that version 1 decodes, and supplies the shared ButtonWidgetLayout. parseParams decodes
 * ButtonWidgetV2Parameters with the Json instance taken from the app's resolver. It then asks the
 * injected LinkResolver to turn onTap into a route. The widget key differs from version 1 only by
 * its version number.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.links.resolver.LinkResolver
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

class ButtonV2WidgetInitializer(
    private val linkResolver: LinkResolver
) : WidgetInitializer {
    companion object {
        val key = WidgetCollectionConfiguration.Instance.WidgetKey("InterfaceKit.Widget.Button", 2)
    }

    override val key = ButtonV2WidgetInitializer.key

    override fun createLayout(context: Context): WidgetLayout<*> {
        return ButtonWidgetLayout(context)
    }

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        // Null input fails with MissingParametersException before the try, so it is never turned
        // into a DecodeException.
        jsonWidgetParams ?: throw WidgetException.MissingParametersException()
        try {
            val json = AppHolder.app.resolve<Json>()
            val parameters = try {
                json.decodeFromJsonElement<ButtonWidgetV2Parameters>(jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.app.logger.logError(
                    "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
                )

                throw e
            }

            // A null route means onTap could not be resolved, and the button is rejected rather
            // than built without a tap target.
            val route = linkResolver.resolveRoute(parameters.onTap)
            if (route != null) {
                return ButtonWidgetParameters(
                    iconName = parameters.iconName,
                    text = parameters.text,
                    colors = parameters.colors,
                    analytics = parameters.analytics,
                    onTap = route
                )
            } else {
                throw WidgetException.DecodeException()
            }
        } catch (t: Throwable) {
            // Every failure inside the try reaches the caller as a DecodeException that carries
            // the original JSON. This includes the DecodeException thrown just above and the
            // rethrown SerializationException.
            throw WidgetException.DecodeException(jsonWidgetParams)
        }
    }
}
