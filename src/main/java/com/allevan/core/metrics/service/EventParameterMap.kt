package com.allevan.core.metrics.service

import com.allevan.core.metrics.labels.EventParameter

/**
 * Holds string values keyed by event parameter, in insertion order.
 */
class EventParameterMap {
    /**
     * Putting an existing parameter again replaces its value but keeps its original position.
     */
    val parameters: MutableMap<EventParameter, String> = mutableMapOf()

    fun put(eventParameter: EventParameter, value: String) {
        parameters[eventParameter] = value
    }
}
