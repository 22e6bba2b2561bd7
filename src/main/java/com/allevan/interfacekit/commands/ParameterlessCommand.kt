/*
 * Base for commands that ignore any JSON parameters, including null, and run with only the origin
 * fragment.
 */
package com.allevan.interfacekit.commands

import androidx.fragment.app.Fragment
import kotlinx.serialization.json.JsonElement

public abstract class ParameterlessCommand : CommandHandler {

    override fun handle(element: JsonElement?, origin: Fragment?) {
        executeWithoutParams(origin)
    }

    protected abstract fun executeWithoutParams(origin: Fragment?)
}
