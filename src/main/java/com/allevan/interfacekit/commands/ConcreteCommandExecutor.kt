/*
 * Looks up a command's handler in the registry and runs it in a coroutine on the given scope.
 */
package com.allevan.interfacekit.commands

import androidx.fragment.app.Fragment
import com.allevan.toolkit.app
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConcreteCommandExecutor(
    private val commandResolver: CommandRegistry,
    private val scope: CoroutineScope,
) : CommandExecutor {

    override fun execute(commandInfo: CommandInfo, origin: Fragment) {
        // An unknown key throws here, on the caller's thread, before anything launches.
        val command = resolveCommand(commandInfo)

        scope.launch {
            try {
                command.handle(commandInfo.params, origin)
            } catch (t: Throwable) {
                app.logger.debug("Command thrown exception", throwable = t)
            }
        }
    }

    private fun resolveCommand(commandInfo: CommandInfo): CommandHandler {
        return commandResolver.findHandler(commandInfo.key)
            ?: throw IllegalArgumentException("Unable to resolve command: ${commandInfo.key}")
    }
}
