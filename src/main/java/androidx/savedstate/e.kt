/*
 * A LifecycleOwner that also exposes a SavedStateRegistry for saving state.
 */
package androidx.savedstate

import androidx.lifecycle.LifecycleOwner

interface e : LifecycleOwner {
    val savedStateRegistry: SavedStateRegistry
}
