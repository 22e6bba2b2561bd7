/*
 * Exposes an observable event configuration that stays null until some caller sets a value.
 */
package com.allevan.event.recipe

import kotlinx.coroutines.flow.MutableStateFlow

class EventConfigurationHolder {

    val configuration = MutableStateFlow<EventConfiguration?>(null)
}
