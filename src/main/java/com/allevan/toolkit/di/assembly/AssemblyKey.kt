package com.allevan.toolkit.di.assembly

/**
 * Represents a unique key for an [Assembly] instance used within the dependency injection framework.
 * This class uses the runtime class of the contained [Assembly] to determine equality and hash code,
 * ensuring that two [AssemblyKey] instances are considered equal if they wrap assemblies of the same type,
 * regardless of their content.
 *
 * This allows the dependency injection system to correctly track and manage a single instance
 * of each [Assembly] type.
 *
 * @property assembly The [Assembly] instance being keyed.
 */
internal class AssemblyKey(val assembly: Assembly) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AssemblyKey) return false
        // Equality uses only the runtime class, so two instances of the same Assembly type count
        // as one key whatever their contents. hashCode matches this.
        return assembly::class == other.assembly::class
    }

    override fun hashCode(): Int = assembly::class.hashCode()
}
