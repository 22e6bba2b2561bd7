/*
 * Shared exception thrown when a parameterized command receives no JSON parameters.
 */
package com.allevan.interfacekit.commands

public class MissingParamsException private constructor() :
    IllegalArgumentException("ParameterizedCommand was missing actual Params") {
    public companion object {
        internal val MISSING_PARAMS = MissingParamsException()
    }
}
