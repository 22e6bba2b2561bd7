package com.allevan.core.conditions

import kotlinx.serialization.SerializationException

/**
 * Serialization error raised for conditions.
 */
class ConditionSerializationException(message: String) :
    SerializationException(message)
