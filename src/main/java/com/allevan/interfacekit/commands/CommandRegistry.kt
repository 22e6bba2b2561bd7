/*
 * Maps a command key to its handler, if one exists.
 */
package com.allevan.interfacekit.commands

interface CommandRegistry {
    fun findHandler(key: CommandInfo.Key): CommandHandler?
}
