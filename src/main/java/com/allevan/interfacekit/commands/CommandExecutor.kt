/*
 * Runs the command described by a CommandInfo against a host fragment.
 */
package com.allevan.interfacekit.commands

import androidx.fragment.app.Fragment

interface CommandExecutor {
    fun execute(
        info: CommandInfo,
        host: Fragment
    )
}
