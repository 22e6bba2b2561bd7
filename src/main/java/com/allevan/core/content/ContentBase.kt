package com.allevan.core.content

/**
 * Base of the keys that name a piece of content (conditions, recipes, features, commands) by its
 * [name] and [version].
 */
public abstract class ContentBase {
    public abstract val name: String
    public abstract val version: Int
}
