/*
 * Reports keyboard show and hide by reading the window's IME insets on each global layout pass.
 */
package com.allevan.interfacekit.common

import android.view.ViewTreeObserver
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

public class KeyboardVisibilityDetector {

    /**
     * Starts false, so an already hidden keyboard triggers no callback.
     */
    private var keyboardVisible = false
    /**
     * Kept for removeListener, which must get the same window addListener used.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    public fun removeListener(window: Window) {
        globalLayoutListener?.let {
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    public fun addListener(window: Window, listener: KeyboardVisibilityListener) {
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Missing root insets count as hidden.
            val visible = ViewCompat.getRootWindowInsets(window.decorView)
                ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
            // Only changes notify: many layout passes with the keyboard up yield one
            // onKeyboardShown.
            if (keyboardVisible != visible) {
                keyboardVisible = visible
                if (visible) listener.onKeyboardShown()
                else listener.onKeyboardHidden()
            }
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    public interface KeyboardVisibilityListener {

        public fun onKeyboardShown()

        public fun onKeyboardHidden()
    }
}
