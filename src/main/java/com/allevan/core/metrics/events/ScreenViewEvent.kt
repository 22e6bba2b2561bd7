package com.allevan.core.metrics.events

import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.provider.MappedProvider

/**
 * An event logged when a screen is viewed.
 *
 * @param screen The viewed screen.
 * @param labels Additional event parameters.
 */
public class ScreenViewEvent(
    public val screen: Screen,
    labels: Map<EventParameter, String> = emptyMap(),
) : LabelRegistrar {
    /** A map of labels used for logging the screen view event. */
    public val labels: MutableMap<EventParameter, String> = labels.toMutableMap()

    override fun bindProvider(provider: MappedProvider) {
        // Screen name and class are written last, so they overwrite any caller labels with the
        // same keys. The map stays changed after the call.
        labels[EventParameter.screenName] = screen.name
        labels[EventParameter.screenClass] = screen.klass
        provider.logEvent(EventName.screenView, labels)
    }
}
