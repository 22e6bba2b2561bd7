package com.allevan.interfacekit.navigation.layout

/**
 * An interface for storing and managing a list of redirection hashes.
 * Each redirection hash holds a [FeatureKey] and an optional identifier.
 */
public interface RedirectionHashStore {
    /**
     * The list of redirection hashes stored in the store.
     */
    public val redirectionHashes: List<RedirectionHash>

    /**
     * Adds a new redirection hash to the store.
     *
     * @param redirectionHash The redirection hash to add.
     */
    public fun addRedirectionHash(redirectionHash: RedirectionHash)
}
