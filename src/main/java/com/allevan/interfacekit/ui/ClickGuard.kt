/*
 * Passes a view's touch events first to a caller-supplied handler and, only if that returns false,
 * to a GestureDetector. The detector's inner listener turns taps, double taps and long presses
 * into the callbacks. Single taps are throttled through lastClickTime, which the listener reads
 * and writes.
 */
package com.allevan.interfacekit.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class ClickGuard(
    context: Context,
    private val onTouchInternal: (view: View?, motionEvent: MotionEvent) -> Boolean,
    private val onClick: (motionEvent: MotionEvent) -> Unit,
    private val onDoubleClick: (motionEvent: MotionEvent) -> Unit = { /* no-op */ },
    private val onLongClick: (motionEvent: MotionEvent) -> Unit = { /* no-op */ },
    private val safeClickInterval: Int = 1000
) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(context, GestureListener())
    private var lastClickTime = 0L

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Because `||` short-circuits, an event the internal handler consumes never reaches the
        // gesture detector.
        return onTouchInternal(view, motionEvent) || gestureDetector.onTouchEvent(motionEvent)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener(){

        /**
         * Returning true claims the down event, so the view keeps sending the rest of the gesture
         * here.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
            onDoubleClick.invoke(motionEvent)
            return super.onDoubleTap(motionEvent)
        }

        override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
            // With the default 1000 ms interval, taps at 5000, 5800 and 6100 ms fire, drop, then
            // fire. A dropped tap leaves lastClickTime unchanged.
            if ((SystemClock.elapsedRealtime() - lastClickTime) > safeClickInterval) {
                onClick.invoke(motionEvent)
                lastClickTime = SystemClock.elapsedRealtime()
            }
            return super.onSingleTapUp(motionEvent)
        }

        override fun onLongPress(motionEvent: MotionEvent) {
            onLongClick.invoke(motionEvent)
            super.onLongPress(motionEvent)
        }
    }

}
