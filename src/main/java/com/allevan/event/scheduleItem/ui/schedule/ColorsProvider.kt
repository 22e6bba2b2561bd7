/*
 * Supplies a color palette on demand as a function; every call returns
 * EventColors.defaultPalette().
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.colors.EventColors

/**
 * Provides the default [EventColors.ColorPalette].
 */
private object ColorsProvider : () -> EventColors.ColorPalette {

    override fun invoke(): EventColors.ColorPalette {
        return EventColors.defaultPalette()
    }
}
