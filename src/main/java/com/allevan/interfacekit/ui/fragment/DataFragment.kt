/*
 * Base for fragments that receive one serializable data object. A value passed to the constructor
 * is written into the arguments under a fixed key. argumentData returns that value or, after
 * recreation through the empty constructor, decodes it from the arguments.
 */
package com.allevan.interfacekit.ui.fragment

import androidx.core.os.bundleOf
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.putSerialized

abstract class DataFragment<T : KiboSerializable<T>>(
    private val layoutData: T?,
) : BaseFragment() {
    companion object {}

    init {
        checkEmptyConstructor()

        layoutData?.let { data ->
            if (arguments == null) {
                arguments = bundleOf()
            }
            arguments?.putSerialized("FragmentLayoutDataKeyArguments", data)
        }
    }

    val argumentData: T by lazy {
        // The constructor value wins; otherwise the stored string is decoded, and a missing key
        // throws.
        layoutData ?: arguments?.getString("FragmentLayoutDataKeyArguments")
            ?.let(::decodeArguments)
            ?: throw IllegalArgumentException(
                "Arguments, $arguments from ${javaClass.toString()} should have an element at " +
                        "key: FragmentLayoutDataKeyArguments"
            )
    }

    abstract fun decodeArguments(encodedData: String): T
}
