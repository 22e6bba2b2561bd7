package com.allevan.interfacekit.metrics

import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.ScreenInfo

/**
 * The sample screen showing [text].
 */
public fun Screen.Companion.sampleScreen(text: String): ScreenInfo = ScreenInfo(name = "sample $text", klass = "SampleFragment")
