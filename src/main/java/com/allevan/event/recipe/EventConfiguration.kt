package com.allevan.event.recipe

import com.allevan.core.data.KiboSerializable
import com.allevan.event.automation.Automation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The event recipe's configuration (`event/config.json` of a content): the automations the
 * favorites run after they change and the reminders (icon, offered intervals, notification tap).
 */
@Serializable
public data class EventConfiguration(
    val featureInfo: EventFeatureInfo? = null,
    val reminders: Reminders? = null,
) : KiboSerializable<EventConfiguration> {

    /** Same as [featureInfo]. */
    val eventTags: EventFeatureInfo? get() = featureInfo

    /** The automations enabled in this content, by key. */
    @Serializable
    public data class EventFeatureInfo(val automations: List<AutomationInfo> = emptyList()) {
        @Serializable
        public data class AutomationInfo(val key: Automation.Key)
    }

    @Serializable
    public data class Reminders(
        val iconName: String? = null,
        /** The minutes the reminders screen offers. */
        val intervals: List<Int> = emptyList(),
        /** The route link a reminder's notification opens, with the item's `scheduleItemId`. */
        val onTap: String? = null,
    )

    override fun getSerializer(): KSerializer<EventConfiguration> = serializer()
}
