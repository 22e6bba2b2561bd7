/*
 * Identifies a binding by class and tag; equality and hash both use the pair, so a key matches
 * only the same class under an equal tag.
 */
package com.allevan.toolkit.di.container

import kotlin.reflect.KClass

/**
 * Key used to identify uniquely a binding
 */
public class Key(val klass: KClass<*>, val tag: Any) {
    /**
     * Falls back to fixed text for classes with no simple name, such as anonymous ones.
     */
    public val className: String get() = klass.simpleName ?: "<anonymous class>"

    public val type: KClass<*> get() = klass
    public val qualifier: Any get() = tag

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Key) return false

        return when {
            klass != other.klass -> false
            tag != other.tag -> false
            else -> true
        }
    }

    public override fun hashCode(): Int {
        return klass.hashCode() * 31 + tag.hashCode()
    }

    public override fun toString(): String {
        return "Key(klass=$klass, tag=$tag)"
    }

    public companion object
}
