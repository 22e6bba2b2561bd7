/*
 * Exposes the current event database as a flow that may emit null.
 */
package com.allevan.event.dao

import kotlinx.coroutines.flow.Flow

interface EventDatabaseProvider {

    val database: Flow<EventDatabase?>
}
