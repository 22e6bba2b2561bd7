/*
 * Returns the fragment given at construction each time it is invoked.
 */
package com.allevan.maps.geomap.ui

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(
    private val it: Fragment
) : () -> Fragment {
    override fun invoke() = it
}
