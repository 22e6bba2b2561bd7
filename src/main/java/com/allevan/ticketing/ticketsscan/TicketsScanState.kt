/*
 * A fetch outcome: a ticket list, which is null before any fetch, or the thrown error.
 */
package com.allevan.ticketing.ticketsscan

import com.allevan.ticketing.models.Ticket

sealed class TicketsScanState {
	data class Success(val tickets: List<Ticket>?) : TicketsScanState()
	data class Error(val throwable: Throwable) : TicketsScanState()
}
