package com.allevan.interfacekit.ui

import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the app's drawable named [drawableName], from [coroutineScope] so that a view gone before
 * then is left alone; an unknown name shows nothing.
 */
public fun ImageView.setImageFrom(drawableName: String, coroutineScope: CoroutineScope) {
    coroutineScope.launch {
        val id = resources.getIdentifier(drawableName, "drawable", context.packageName)
        if (id != 0) setImageResource(id)
    }
}
