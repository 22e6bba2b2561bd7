/*
 * Marks a component that can be told to reload, with no arguments and no result.
 */
package com.allevan.core.content.recipe

public interface Reloadable {

    public fun reload()
}
