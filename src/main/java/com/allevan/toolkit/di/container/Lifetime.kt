package com.allevan.toolkit.di.container

/**
 * Defines the lifetime of a dependency.
 */
public enum class Lifetime {
    /**
     * A new instance on every resolve.
     */
    PROVIDER,
    /**
     * Created on first resolve, then reused.
     */
    SINGLETON
}
