/*
 * Runs a deferred action stored on the map fragment once the bottom sheet becomes hidden, after
 * waiting for the map to settle.
 */
package com.allevan.maps.geomap.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

class BottomSheetStateListener(
    private val fragment: GeoMapFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val action = fragment.pendingSheetAction
        if (newState == BottomSheetBehavior.STATE_HIDDEN && action != null) {
            // The action is cleared before launching, so a repeated hidden callback cannot run it
            // twice.
            fragment.pendingSheetAction = null
            // Tied to the view lifecycle scope, so the wait and the action are cancelled if the
            // view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.awaitMapStable()
                action()
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
