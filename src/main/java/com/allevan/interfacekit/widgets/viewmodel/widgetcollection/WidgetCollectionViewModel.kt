/*
 * Keeps the resolved widget items for a collection, mapping them through toWidgetViews on the
 * first loadWidgets call and returning that stored list afterwards.
 */
package com.allevan.interfacekit.widgets.viewmodel.widgetcollection

import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.toWidgetViews

internal class WidgetCollectionViewModel(
    private val widgetResolver: WidgetResolver
) : ViewModel() {
    /**
     * Only null triggers resolving, so an empty result is cached too; nothing in this class resets
     * it, so widgetInfos passed to later calls are not used.
     */
    private var cachedWidgets: List<WidgetCollectionView.WidgetItem>? = null

    fun loadWidgets(
        widgetInfos: List<WidgetCollectionConfiguration.Instance.WidgetInfo>
    ): List<WidgetCollectionView.WidgetItem> {
        // Copying into a local lets the null check narrow the type, so the return is non-null.
        var widgets = cachedWidgets
        if (widgets == null) {
            widgets = widgetInfos.toWidgetViews(widgetResolver)
            cachedWidgets = widgets
        }
        return widgets
    }
}
