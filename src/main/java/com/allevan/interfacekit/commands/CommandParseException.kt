/*
 * Parse failure of command parameters, reported as a kotlinx SerializationException.
 */
package com.allevan.interfacekit.commands

import kotlinx.serialization.SerializationException

public class CommandParseException(message: String) : SerializationException(message)
