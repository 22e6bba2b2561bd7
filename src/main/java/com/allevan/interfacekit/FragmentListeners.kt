package com.allevan.interfacekit

import androidx.fragment.app.FragmentOnAttachListener

fun createOnAttachListener(block: () -> Unit): FragmentOnAttachListener {
    // Being a nullable var lets the lambda refer to its own listener, which is assigned before any
    // attach fires.
    var onAttachListener: FragmentOnAttachListener? = null
    onAttachListener = FragmentOnAttachListener { fm, f ->

        // The listener passes itself to the fragment manager, then runs the block
        onAttachListener?.also(fm::removeFragmentOnAttachListener)

        block.invoke()
    }
    return onAttachListener
}
