package com.allevan.interfacekit.ui.views.navigationcontrols

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.MaterialToolbar

/**
 * The app's toolbar: a title and, when the screen has them, back or close buttons.
 */
public class KibaToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialToolbar(context, attrs)
