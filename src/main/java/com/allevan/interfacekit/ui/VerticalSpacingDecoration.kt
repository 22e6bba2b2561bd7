/*
 * Spaces a vertical list: spacing below each item, equal padding on both sides, its own top margin
 * for the first item and bottom margin for the last.
 */
package com.allevan.interfacekit.ui

internal class VerticalSpacingDecoration(
    spacing: Int = 0,
    horizontalPadding: Int = 0,
    firstTopMargin: Int = 0,
    lastBottomMargin: Int = 0
) : OrientedSpacingDecoration(
    leftPadding = horizontalPadding,
    topPadding = 0,
    rightPadding = horizontalPadding,
    bottomPadding = spacing,
    firstExtremityMargin = firstTopMargin,
    lastExtremityMargin = lastBottomMargin,
    recyclerOrientation = Orientation.VERTICAL
)
