/*
 * Defines the asset manager's internal errors as a sealed hierarchy with fixed, prefixed messages.
 */
package com.allevan.core.asset.manager

/**
 * Neither subclass passes a cause, so it stays null.
 */
internal sealed class AssetsException(cause: Throwable? = null) : Throwable(cause) {
    internal class ConfigurationMissingException : AssetsException() {
        override val message: String
            get() = "[AssetsManager] Can't access assets without configuration."
    }

    internal class PlaceholderMissingException : AssetsException() {
        override val message: String
            get() = "[AssetsManager] Can't find any placeholder."
    }
}
