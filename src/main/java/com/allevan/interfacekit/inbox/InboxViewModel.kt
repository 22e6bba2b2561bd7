/*
 * Backs the inbox screen: fetches notifications from NotificationsManager, caches them in the
 * project's common local storage and exposes progress as a replayed ViewState flow. Display code
 * reads from that cache rather than the network, grouping items by calendar day in a given time
 * zone. loadGroupedNotifications only sees what the last successful fetch stored.
 */
package com.allevan.interfacekit.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.interfacekit.common.commonStorage
import com.allevan.interfacekit.inbox.localstorage.inboxLocalStorage
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.log
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class InboxViewModel(
    private val notificationsManager: NotificationsManager,
    private val localStorage: LocalStorage,
) : ViewModel() {

    sealed class ViewState {
        object Loading : ViewState()
        data class Error(val throwable: Throwable) : ViewState()
        object Loaded : ViewState()
    }

    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    /**
     * replay = 1 keeps the latest state, so a screen that starts collecting after the fetch ended
     * still receives Loaded or Error.
     */
    private val mutableState = MutableSharedFlow<ViewState>(replay = 1)
    val state: SharedFlow<ViewState> = mutableState

    /**
     * Returns as soon as the fetch is launched, not when it finishes. Each emission replaces the
     * stored set wholesale, with duplicates collapsing by Notification equality.
     */
    suspend fun fetchNotifications(url: String) {
        mutableState.tryEmit(ViewState.Loading)
        viewModelScope.launch {
            notificationsManager.fetch(url)
                .catch {
                    AppHolder.resolver.logger.log("Error when fetching notifications", throwable = it)
                    mutableState.tryEmit(ViewState.Error(it))
                }
                .collect {
                    AppHolder.resolver.logger.log("Fetched notifications: $it")
                    with(inboxLocalStorage(localStorage.projectStorage.commonStorage)) {
                        notifications.set(it.items.toSet())
                    }
                    mutableState.tryEmit(ViewState.Loaded)
                }
        }
    }

    fun loadGroupedNotifications(timezone: ZoneId): Map<ZonedDateTime, List<Notifications.Notification>> {
        val notifications = with(inboxLocalStorage(localStorage.projectStorage.commonStorage)) {
            notifications.get()
        }
        return notifications.groupByDay(timezone)
    }

    fun parseDate(date: String, timezone: ZoneId): ZonedDateTime {
        return ZonedDateTime.parse(date, dateFormatter)
            .withZoneSameInstant(timezone)
    }

    // Newest first, grouped by the start of their day in the given zone.
    fun Set<Notifications.Notification>.groupByDay(
        zone: ZoneId,
    ): Map<ZonedDateTime, List<Notifications.Notification>> {
        // groupBy keeps first-appearance order, so after the descending sort the first key is the
        // newest day. For example, an item stamped 23:30Z, read in a +02:00 zone, becomes 01:30
        // the next day and lands under that day's midnight.
        return this
            .sortedByDescending { parseDate(it.date, zone) }
            .groupBy { parseDate(it.date, zone).truncatedTo(ChronoUnit.DAYS) }
    }
}
