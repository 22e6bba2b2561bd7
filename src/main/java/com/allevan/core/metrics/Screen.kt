package com.allevan.core.metrics

/**
 * A screen identified by its name and its class name.
 * @param name Screen name
 * @param klass Screen class name
 */
public data class Screen(
    public val name: String,
    public val klass: String,
) {
    /**
     * The empty companion lets other files attach extension members to Screen.
     */
    public companion object
}
