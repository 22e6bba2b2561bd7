/*
 * Shared exception for a parameterized condition whose Params were not supplied.
 */
package com.allevan.core.conditions

object MissingParamsException : IllegalArgumentException(
    "ParameterizedCondition was missing actual Params"
)
