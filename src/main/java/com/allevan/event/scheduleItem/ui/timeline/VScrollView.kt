/*
 * Subclasses BaseScrollView with only the two-argument constructor and adds no behavior of its
 * own.
 */
package com.allevan.event.scheduleItem.ui.timeline

import android.content.Context
import android.util.AttributeSet
import com.allevan.interfacekit.ui.views.BaseScrollView

class VScrollView(
    context: Context,
    attrs: AttributeSet?
) : BaseScrollView(context, attrs)
