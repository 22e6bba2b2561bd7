/*
 * Performs one kind of command, where both the parameters and the host may be null.
 */
package com.allevan.interfacekit.commands

import androidx.fragment.app.Fragment
import kotlinx.serialization.json.JsonElement

interface CommandHandler {
    fun handle(
        params: JsonElement?,
        host: Fragment?
    )
}
