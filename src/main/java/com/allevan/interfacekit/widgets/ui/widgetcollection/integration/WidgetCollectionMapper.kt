/*
 * Builds view items from widget configuration entries, resolving each entry's params through the
 * given resolver while carrying its key and condition set across unchanged.
 */
package com.allevan.interfacekit.widgets.ui.widgetcollection.integration

import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.toolkit.logging.error
import com.allevan.toolkit.toolkit

internal fun List<WidgetCollectionConfiguration.Instance.WidgetInfo>.toWidgetViews(
    widgetResolver: WidgetResolver
): List<WidgetCollectionView.WidgetItem> {
    return mapNotNull {
        try {
            WidgetCollectionView.WidgetItem(
                key = it.key,
                params = widgetResolver.resolve(it),
                conditionSet = it.conditionSet
            )
        } catch (t: Throwable) {
            // Widgets that fail to resolve are logged and skipped
            toolkit().logger.error(message = "Problem parsing widget $it", throwable = t)
            // Returning null lets mapNotNull drop this entry, so the result can be shorter than
            // the input while keeping the order of the rest; catching Throwable also covers Errors
            // thrown by the resolver.
            null
        }
    }
}
