package com.allevan.interfacekit.ui

import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the content image named [drawableName] (a content asset or a URL), loaded in
 * [coroutineScope] so that a view gone before then is left alone; an image that can't be had
 * leaves the view as it was.
 */
public fun ImageView.setImageFrom(drawableName: String, coroutineScope: CoroutineScope) {
    setImageFrom(url = drawableName, lifecycleScope = coroutineScope)
}
