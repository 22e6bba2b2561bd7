package com.allevan.interfacekit.widgets.ui.widgetcollection.integration

import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import dev.drewhamilton.poko.Poko
import kotlinx.serialization.Serializable

/**
 * Represents data for a [WidgetCollectionCell].
 *
 * Each [WidgetCollectionCellData] includes:
 * - An [index] identifying the widget collection cell.
 * - A [collection] containing the widgets to be displayed.
 *
 * **Note:** When several instances share the same [index] (even if they contain different widgets),
 * only the first occurrence is kept by [groupByIndex] and the others are ignored.
 */
@Poko
@Serializable
class WidgetCollectionCellData(
    val index: Int,
    val collection: WidgetCollectionConfiguration.Instance,
)
