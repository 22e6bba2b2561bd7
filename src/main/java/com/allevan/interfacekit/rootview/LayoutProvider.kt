package com.allevan.interfacekit.rootview

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.Flow

public interface LayoutProvider {
    /**
     * Sets up the root layout and returns a flow emitting its fragment.
     */
    fun provideLayout(fragmentManager: FragmentManager, hasCustomLayoutSelected: Boolean): Flow<Fragment>
}
