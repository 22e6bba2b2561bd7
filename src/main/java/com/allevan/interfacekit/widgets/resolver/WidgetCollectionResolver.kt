package com.allevan.interfacekit.widgets.resolver

import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.WidgetCollectionConfigurationHolder

/**
 * Looks widget collections up by instance name in the configuration of the content in use.
 */
public class WidgetCollectionResolver(
    private val configuration: WidgetCollectionConfigurationHolder,
) {
    /** The collection named [name], or null when the content has none by that name. */
    public fun resolve(name: String): WidgetCollectionConfiguration.Instance? =
        configuration.state.value?.instances?.get(name)
}
