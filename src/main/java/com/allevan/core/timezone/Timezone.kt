package com.allevan.core.timezone

import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.toolkit.App
import java.time.ZoneId

/**
 * The time zone the content's core configuration names (e.g. "Europe/Paris"); the device's while
 * it names none.
 */
public class Timezone(private val coreConfigurationHolder: CoreConfigurationHolder) : TimezoneProvider {
    override val zoneId: ZoneId
        get() = coreConfigurationHolder.state.value?.timeZone?.let(ZoneId::of) ?: App.zoneId
}
