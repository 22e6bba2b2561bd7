package com.allevan.interfacekit.common

import android.util.TypedValue
import android.view.View

/** Same as [setOnSafeClickListener]: taps within a second of an accepted one are dropped. */
public fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit): Unit = setOnSafeClickListener(onSafeClick = onSafeClick)

/** Same as [setOnSafeClickListener]. */
public fun View.setOnDebouncedClick(onClick: (View) -> Unit): Unit = setOnSafeClickListener(onSafeClick = onClick)

/** Same as [setOnSafeClickListener]. */
public fun View.onClick(onClick: (View) -> Unit): Unit = setOnSafeClickListener(onSafeClick = onClick)

/** Same as [setOnSafeClickListener]. */
public fun View.setClickListenerWithLock(onClick: (View) -> Unit): Unit = setOnSafeClickListener(onSafeClick = onClick)

/** [setOnSafeClickListener], with the theme's ripple drawn over the view on touch. */
public fun View.setOnRippleClick(onClick: (View) -> Unit) {
    val ripple = TypedValue()
    if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
        foreground = context.getDrawable(ripple.resourceId)
    }
    setOnSafeClickListener(onSafeClick = onClick)
}
