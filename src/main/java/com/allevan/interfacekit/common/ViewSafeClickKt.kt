/*
 * Installs a debounced click listener, replacing any existing one, that ignores clicks within
 * intervalMillis.
 */
package com.allevan.interfacekit.common

import android.view.View

@Suppress("MagicNumber")
public fun View.setOnSafeClickListener(
    intervalMillis: Int = 1000,
    onSafeClick: (View) -> Unit,
) {
    setOnClickListener(SafeClickListener(intervalMillis) { onSafeClick(it) })
}
