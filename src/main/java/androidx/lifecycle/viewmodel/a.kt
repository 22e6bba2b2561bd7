package androidx.lifecycle.viewmodel

abstract class a {

    /**
     * Shared backing store; d copies it from another container and writes into it.
     */
    internal val map = mutableMapOf<b<*>, Any?>()

    /**
     * A key for [a].
     *
     * Keys allow you to type values in the [a] container.
     * Use objects or specialize the interface with generic arguments to
     * identify a suitable type for the value.
     */
    interface b<T>

    /**
     * Returns the data for a given [b].
     */
    abstract operator fun <T> get(key: b<T>): T?

    /**
     * An [a] object that doesn't contain any data.
     */
    object a_2 : a() {
        // Every lookup yields null, so this serves as the empty default.
        override fun <T> get(key: b<T>): T? {
            return null
        }
    }
}
