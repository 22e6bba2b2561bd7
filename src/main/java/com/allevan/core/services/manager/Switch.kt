package com.allevan.core.services.manager

/**
 * Turns one service on or off; the [ServiceManager] finds it by its [aspect].
 */
public interface Switch {
    public val aspect: Aspect

    public fun setEnabled(enabled: Boolean)
}
