package com.allevan.interfacekit.metrics

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.provider.MappedProvider

/**
 * Lazy, so the parameter is built on first access, then shared.
 */
val currentTabLabel = lazy { EventParameter("InterfaceKit_TabBar_currentTab ") }

val EventParameter.Companion.tabBarCurrentTab: EventParameter get() = currentTabLabel.value

/** Name of the event reporting the tab shown. */
val EventName.Companion.tabBarTabSelected: EventName get() = EventName("InterfaceKit_TabBar_tabSelected")

/**
 * Reports the tab the tab bar shows, as [tabBarCurrentTab] = [tab].
 */
class TabBarCurrentTabMetric(private val tab: String) : LabelRegistrar {
    override fun bindProvider(provider: MappedProvider) {
        provider.logEvent(EventName.tabBarTabSelected, mapOf(EventParameter.tabBarCurrentTab to tab))
    }
}
