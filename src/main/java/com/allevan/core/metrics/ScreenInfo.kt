package com.allevan.core.metrics

/** [Screen] under the name most callers use. */
public typealias ScreenInfo = Screen
