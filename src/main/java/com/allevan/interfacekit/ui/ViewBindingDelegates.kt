package com.allevan.interfacekit.ui

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Returns a property delegate to access [ViewBinding] from a [Fragment]:
 *
 * private val binding: ViewBindingType by viewBinding(ViewBindingType::inflate)
 *
 * The binding is kept only once the view lifecycle is at least initialized, and is released when
 * the view lifecycle is destroyed (see [Fragment.onDestroyView]).
 *
 * @param F the type of binding class
 * @param factory used to inflate the binding object
 */
inline fun <reified F : ViewBinding> androidx.fragment.app.Fragment.viewBinding(
    noinline factory: (LayoutInflater) -> F
): ReadOnlyProperty<androidx.fragment.app.Fragment, F> = object : ReadOnlyProperty<androidx.fragment.app.Fragment, F>, DefaultLifecycleObserver {

    private var binding: F? = null

    override fun getValue(thisRef: androidx.fragment.app.Fragment, property: KProperty<*>): F {
        val cachedBinding = binding
        return if (cachedBinding != null) cachedBinding
        else {
            factory(layoutInflater).also {
                // The binding is cached only while the view lifecycle is at least INITIALIZED;
                // otherwise each access inflates a new binding that is never stored.
                if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    // Registering here lets onDestroy clear the cache when that view lifecycle
                    // ends.
                    viewLifecycleOwner.lifecycle.addObserver(this)
                    binding = it
                }
            }
        }
    }

    // Dropping the cached binding makes the next access inflate a fresh one instead of returning
    // views from a destroyed view.
    override fun onDestroy(owner: LifecycleOwner) {
        binding = null
    }
}
