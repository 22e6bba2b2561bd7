/*
 * Finds a command handler by asking the app's resolver for a CommandHandler under the key; any
 * resolution failure is logged at debug and becomes null.
 */
package com.allevan.interfacekit.commands

import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.debug

internal class ConcreteCommandResolver : CommandRegistry {
    override fun findHandler(key: CommandInfo.Key): CommandHandler? {
        return runCatching {
            app.resolve<CommandHandler>(key)
        }.onFailure { t ->
            app.logger.debug("Command was not resolved for $key: ${t.message}")
        }.getOrNull()
    }
}
