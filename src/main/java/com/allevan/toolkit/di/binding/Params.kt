package com.allevan.toolkit.di.binding

/**
 * Allows to pass parameters to the resolver. Should be used in factory methods to retrieve parameters
 * provided to the `Resolver.resolve` method.
 */
public class Params(vararg params: Any?) {
    public val values: Array<out Any?> = params

    /**
     * Returns the value of the parameter at the specified [index].
     *
     * @param index The index of the parameter.
     * @return The value of the parameter at the specified index.
     * @throws IndexOutOfBoundsException If the index is out of bounds.
     * @throws ClassCastException If the value is of a different type than expected.
     */
    @Suppress("UNCHECKED_CAST")
    public operator fun <T> get(index: Int): T {
        // Generic T is erased, so this cast never fails here; a wrong type throws
        // ClassCastException where the caller uses the value.
        return values[index] as T
    }
}

public typealias Parameters = Params
public typealias BindingParameters = Params
