/*
 * Base for commands that parse JSON parameters into a typed value, then run with it.
 */
package com.allevan.interfacekit.commands

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

public abstract class ParameterizedCommand<T : KiboSerializable<T>> : CommandHandler {

    override fun handle(element: JsonElement?, origin: Fragment?) {
        // Null parameters throw the shared MissingParamsException outside the try, so it is not
        // wrapped.
        if (element == null) throw MissingParamsException.MISSING_PARAMS
        try {
            executeWithParams(parseParams(element), origin)
        } catch (s: SerializationException) {
            // Serialization and cast errors from either parsing or execution are rethrown as
            // CommandParseException, keeping the original message when present.
            throw CommandParseException(s.message ?: "While parsing $element something went wrong")
        } catch (c: ClassCastException) {
            throw CommandParseException(
                c.message ?: "While parsing $element and then casting it, something went wrong"
            )
        }
    }

    protected abstract fun parseParams(commandParameters: JsonElement): T
    protected abstract fun executeWithParams(params: T, origin: Fragment?)
}
