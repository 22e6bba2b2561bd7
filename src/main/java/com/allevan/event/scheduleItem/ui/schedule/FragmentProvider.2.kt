package com.allevan.event.scheduleItem.ui.schedule

import androidx.fragment.app.Fragment

/**
 * Producer that returns the given [Fragment].
 */
private class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    /**
     * Returns the same fragment instance given at construction on every call.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
