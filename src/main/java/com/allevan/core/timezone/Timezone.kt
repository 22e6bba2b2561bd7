package com.allevan.core.timezone

import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.toolkit.App
import java.time.ZoneId

/**
 * The time zone schedules are shown in: the app instance's (the device's). The core configuration
 * names no time zone of its own yet.
 */
public class Timezone(private val coreConfigurationHolder: CoreConfigurationHolder) : TimezoneProvider {
    override val zoneId: ZoneId
        get() = App.zoneId
}
