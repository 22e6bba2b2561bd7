/*
 * Predicate over container keys that compares the key's class with a type, either exactly or
 * allowing subclasses, combined with a further predicate.
 */
package com.allevan.core.deferredcommand

import com.allevan.toolkit.di.container.Key
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

class TypeMatchFilter(
    private val matchSubtypes: Boolean,
    private val type: KClass<*>,
    private val next: (Key) -> Boolean,
) : (Key) -> Boolean {

    override fun invoke(key: Key): Boolean {
        return if (matchSubtypes) {
            // For example, with type DeferredCommand, a class that implements it passes here.
            key.klass.isSubclassOf(type)
        } else {
            key.klass == type
        } && next(key)
    }
}
