/*
 * Click listener that drops clicks too soon after the last accepted one.
 */
package com.allevan.interfacekit.common

import android.os.SystemClock
import android.view.View

internal class SafeClickListener(
    private var securedInterval: Int = 1000,
    private val onSafeClick: (View) -> Unit,
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // At 1000 ms: accept at 5000, drop 5600, accept 6000.
        if (SystemClock.elapsedRealtime() - lastClickTime < securedInterval) return

        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
