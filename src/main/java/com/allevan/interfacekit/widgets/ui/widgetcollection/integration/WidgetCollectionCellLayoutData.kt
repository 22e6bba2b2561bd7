package com.allevan.interfacekit.widgets.ui.widgetcollection.integration

import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import dev.drewhamilton.poko.Poko
import kotlinx.serialization.Serializable

/**
 * Layout data for a [WidgetCollectionCell], built from a [WidgetCollectionCellData] with [toLayoutData].
 */
@Poko
@Serializable
class WidgetCollectionCellLayoutData(
    val index: Int,
    val collection: WidgetCollectionConfiguration.Instance,
)
