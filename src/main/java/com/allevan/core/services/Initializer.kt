package com.allevan.core.services

/**
 * Contract for components whose setup runs through a single initialize() call.
 */
interface Initializer {
    /**
     * Runs the initialization of the implementing component.
     */
    fun initialize()
}
