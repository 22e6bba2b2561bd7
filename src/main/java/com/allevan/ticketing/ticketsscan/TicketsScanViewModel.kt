/*
 * Publishes ticket-fetch results as a replayed state stream that starts at Success(null).
 * fetchTickets runs the provider fetch on the background context and emits Success or Error.
 * logout clears the provider. tickets reads the provider's list directly and leaves state
 * untouched.
 */
package com.allevan.ticketing.ticketsscan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.TicketingProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsScanViewModel(
	private val ticketingProvider: TicketingProvider,
	private val backgroundCoroutineContext: CoroutineContext,
) : ViewModel() {

	/**
	 * A replay of one gives each new collector the latest state.
	 */
	private val mutableState: MutableSharedFlow<TicketsScanState> =
		MutableSharedFlow<TicketsScanState>(1)
			.apply { tryEmit(TicketsScanState.Success(null)) }
	val state: SharedFlow<TicketsScanState> = mutableState

	val tickets: List<Ticket>
		get() = ticketingProvider.getTickets()

	fun fetchTickets(): Job =
		viewModelScope.launch(backgroundCoroutineContext) {
			try {
				mutableState.tryEmit(TicketsScanState.Success(ticketingProvider.fetchTickets()))
			} catch (t: Throwable) {
				mutableState.tryEmit(TicketsScanState.Error(t))
			}
		}

	suspend fun logout() {
		// Adding the view model's context keeps its job as parent, so clearing stops if the view
		// model is cleared.
		withContext(viewModelScope.coroutineContext + backgroundCoroutineContext) {
			ticketingProvider.clear()
		}
	}
}
