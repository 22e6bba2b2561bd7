package com.allevan.interfacekit.ui

/**
 * Implementation of the [RecyclerView.ItemDecoration] that adds spaces between the items
 * @param spacing The space between two items
 * @param verticalPadding The padding above and below the items
 * @param firstStartMargin The margin at the start of the first item
 * @param lastEndMargin The margin at the end of the last item
 */
class HorizontalSpacingItemDecoration(
    spacing: Int = 0,
    verticalPadding: Int = 0,
    firstStartMargin: Int = 0,
    lastEndMargin: Int = 0
) : OrientedSpacingDecoration(
    0,
    verticalPadding,
    spacing,
    verticalPadding,
    firstStartMargin,
    lastEndMargin,
    OrientedSpacingDecoration.Orientation.HORIZONTAL
)
