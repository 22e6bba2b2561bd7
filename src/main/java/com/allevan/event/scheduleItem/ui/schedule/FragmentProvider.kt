/*
 * Function object that returns the fragment instance it was constructed with on every call.
 */
package com.allevan.event.scheduleItem.ui.schedule

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment
) : (() -> Fragment) {

    override fun invoke(): Fragment = fragment
}
