package androidx.lifecycle.viewmodel

import androidx.lifecycle.viewmodel.a.b

/**
 * An implementation of [a] that can be written to.
 *
 * You can use it write data you want to be bundled into the [a] map,
 * so that you can later read them with [a.get].
 */
class d(initialExtras: a = a.a_2) : a() {

    init {
        // Entries are copied, so later writes here never change initialExtras.
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: b<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return map[key] as? T
    }

    /**
     * Writing an existing key replaces its previous value.
     */
    operator fun <T> set(key: b<T>, t: T) {
        map[key] = t
    }
}
