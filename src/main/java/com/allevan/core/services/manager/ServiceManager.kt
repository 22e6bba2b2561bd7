package com.allevan.core.services.manager

/**
 * Enables and disables the services (providers) of the app by [Aspect], e.g. when the user gives or
 * withdraws consent.
 */
public interface ServiceManager {
    /**
     * Enables or disables the given aspects.
     */
    public fun enable(aspects: Set<Aspect>, enabled: Boolean)
}
