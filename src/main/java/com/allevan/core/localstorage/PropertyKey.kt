package com.allevan.core.localstorage

/**
 * Path of a stored value: segments joined by "/". The first segment is the key's scope: [APP] for
 * values of the whole app, a project tag for values of that project, or [PROJECT], which stands for
 * the current project until [forProject] replaces it (templates write `{@/user/email}`).
 */
public class PropertyKey(public val path: String) {

    /** The first segment of the path. */
    public val scope: String get() = path.substringBefore('/')
    public val name: String get() = scope
    public val namespace: String get() = scope
    public val project: String get() = scope

    /**
     * The same key in [project] when its scope is [PROJECT]; any other key is returned unchanged.
     */
    public fun forProject(project: String): PropertyKey =
        if (scope == PROJECT) PropertyKey(project + path.removePrefix(PROJECT)) else this

    /** Same as [forProject]. */
    public fun withProject(project: String): PropertyKey = forProject(project)

    /** The key of [name] below this one. */
    public fun child(name: String): PropertyKey = PropertyKey("$path/$name")

    override fun equals(other: Any?): Boolean = other is PropertyKey && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = path

    public companion object {
        /** Scope of the values of the whole app. */
        public const val APP: String = "%"

        /** Scope standing for the current project. */
        public const val PROJECT: String = "@"
    }
}

typealias StorageKey = PropertyKey
typealias LocalStorageKey = PropertyKey

/**
 * The marker that stands for the current project in keys ([PropertyKey.PROJECT]).
 */
public data class KeySeparator(val value: String)
