/*
 * Defines a contract for any component that can report an optional redirection hash.
 */
package com.allevan.interfacekit.navigation.layout

public interface NavigationLayoutAware {
    public fun getRedirectionHash(): RedirectionHash?
}
