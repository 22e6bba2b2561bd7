/*
 * Keeps the current root layout fragment and a back-press dispatcher in companion state, so every
 * instance shares them. attachLayout publishes a fragment to the layout StateFlow and replaces the
 * dispatcher with a new one.
 */
package com.allevan.interfacekit.rootview

import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RootViewLayoutState {

    companion object {
        /**
         * A fragment flow holding no fragment.
         */
        fun emptyFragmentFlow(): StateFlow<Fragment?> = MutableStateFlow<Fragment?>(null).asStateFlow()

        private val mutableLayout = MutableStateFlow<Fragment?>(null)
        val layout: StateFlow<Fragment?> = mutableLayout.asStateFlow()
        var backPressedDispatcher: OnBackPressedDispatcher? = null
            /**
             * Stays null until the first attachLayout call.
             */
            private set
    }

    fun attachLayout(layout: Fragment) {
        mutableLayout.value = layout
        backPressedDispatcher = OnBackPressedDispatcher()
    }
}
