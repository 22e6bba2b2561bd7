package com.allevan.interfacekit.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The vertical scroll view the app's scrolling screens extend. */
public open class BaseScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
