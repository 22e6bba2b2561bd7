package com.allevan.interfacekit.metrics

import com.allevan.core.metrics.labels.EventParameter

/**
 * Lazy, so the parameter is built on first access, then shared.
 */
val currentTabLabel = lazy { EventParameter("InterfaceKit_TabBar_currentTab ") }

val EventParameter.Companion.tabBarCurrentTab: EventParameter get() = currentTabLabel.value
