package com.allevan.interfacekit.widgets.ui.widgetcollection.integration

import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

fun WidgetCollectionCellData.toLayoutData(): WidgetCollectionCellLayoutData {
    return WidgetCollectionCellLayoutData(
        index = index,
        collection = collection,
    )
}

/**
 * For each unique index, the first [WidgetCollectionCellLayoutData] instance is kept,
 * and any other with the same index (regardless of their content, such as their widgets) will be
 * ignored.
 *
 * The kept instances are sorted by index, and those whose widgets resolve to nothing are left out.
 */
internal fun List<WidgetCollectionCellLayoutData>.groupByIndex(
    widgetResolver: WidgetResolver,
): LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>> {
    val widgetsByIndex = LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>>()
    val seenIndices = HashSet<Int>()
    val uniqueCells = ArrayList<WidgetCollectionCellLayoutData>()
    this.forEach { cellLayoutData ->
        if (seenIndices.add(cellLayoutData.index)) {
            uniqueCells.add(cellLayoutData)
        }
    }
    // Sorting happens after deduplication, so input order, not the sort, decides which duplicate
    // wins.
    uniqueCells.sortedBy { cellLayoutData ->
        cellLayoutData.index
    }.forEach { cellLayoutData ->
        val widgets = cellLayoutData.collection.widgets.toWidgetViews(widgetResolver)
        // Cells resolving to no widgets get no entry, so keys can skip, e.g. 0 and 2 only.
        if (widgets.isNotEmpty()) {
            widgetsByIndex[cellLayoutData.index] = widgets
        }
    }
    return widgetsByIndex
}
