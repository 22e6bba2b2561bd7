/*
 * Sealed Throwable hierarchy for the ways binding a widget can fail. These are absent parameters,
 * invalid parameters, parameters that could not be decoded, and parameters of the wrong type. Each
 * subclass overrides message with a prefixed text that includes the held value's string form.
 */
package com.allevan.interfacekit.widgets.ui

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.json.JsonElement

sealed class WidgetException : Throwable() {

    class MissingParametersException : WidgetException() {
        override val message: String
            get() = "[WidgetException] Couldn't bind widget, parameters were required but not provided."
    }

    class InvalidParametersException internal constructor(private val parameters: JsonElement) :
        WidgetException() {
        override val message: String
            get() = "[WidgetException] Couldn't bind widget, couldn't find valid parameters in $parameters."
    }

    /**
     * With the default null, the message shows "null" in place of the parameters.
     */
    class DecodeException internal constructor(
        private val parameters: JsonElement? = null
    ) : WidgetException() {
        override val message: String
            get() = "[WidgetException] Couldn't decode parameters $parameters"
    }

    /**
     * Thrown by WidgetLayout.bindParams when passing the parameters to bind fails with a
     * ClassCastException.
     */
    class CastException internal constructor(private val parameters: KiboSerializable<*>) :
        WidgetException() {
        override val message: String
            get() = "[WidgetException] Couldn't cast parameters $parameters"
    }
}
