package com.allevan.event.reminders

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.permissions.notification.service.NotificationPermissionService
import com.allevan.core.timezone.TimeZoneService
import com.allevan.event.common.toEventStorage
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.extensions.formatZonedDateTime
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Schedules the reminders with [workManager]: one [ReminderWorker] per My Schedule item, the
 * stored number of minutes before its start (items whose reminder time has passed get none). The
 * reminders are replaced when an interval is picked, when none is picked ([onCancel]: the stored
 * one applies again) and whenever My Schedule changes; without notification permission there are
 * none.
 */
public class DefaultReminderSelectionListener(
    private val workManager: WorkManager,
    private val scope: CoroutineScope,
    private val contentManager: ContentManager,
    private val timeZoneService: TimeZoneService,
    private val localizer: Localizer,
    private val eventConfigurationHolder: EventConfigurationHolder,
    private val repository: TimedScheduleItemRepository,
    private val localStorage: Factory<UrlParameterSubstitutor>,
    private val notificationPermissionService: NotificationPermissionService,
    private val mySchedule: FavoritesRepository,
) : ReminderSelectionListener {

    private val mutex = Mutex()
    private val minutes get() = localStorage.resolve().storage.toEventStorage().reminderMinutes

    init {
        // My Schedule of the project in use, collected anew when a project comes into use: built
        // at the app's start, the listener comes before the content that names the project.
        scope.launch {
            contentManager.projectFlow.onStart { emit(contentManager.projectTag) }.filterNotNull()
                .collectLatest { mySchedule.idsFlow.collect { schedule() } }
        }
    }

    override fun onIntervalSelected(minutes: Int) {
        this.minutes.value = minutes
        scope.launch { schedule() }
    }

    override fun onCancel() {
        scope.launch { schedule() }
    }

    private suspend fun schedule() = mutex.withLock {
        workManager.cancelAllWorkByTag(ReminderWorker.TAG)
        val before = minutes.value ?: return@withLock
        if (!notificationPermissionService.isGranted()) return@withLock
        val now = System.currentTimeMillis()
        repository.getTimedScheduleItemsForScheduleItemIds(mySchedule.ids.toList()).first().forEach { (item, slot) ->
            val start = slot.startDate ?: return@forEach
            val delay = start.toInstant().toEpochMilli() - TimeUnit.MINUTES.toMillis(before.toLong()) - now
            if (delay <= 0) return@forEach
            val data = Data.Builder()
                .putLong(ReminderWorker.ITEM_ID, item.id)
                .putString(ReminderWorker.TITLE, localizer.translateOrKey(item.name))
                .putString(ReminderWorker.TEXT, start.formatZonedDateTime(null, FormatStyle.SHORT, timeZoneService.zoneId))
                .putString(ReminderWorker.LINK, eventConfigurationHolder.configuration.value?.reminders?.onTap)
                .build()
            workManager.enqueue(
                OneTimeWorkRequest.Builder(ReminderWorker::class.java)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .setInputData(data)
                    .addTag(ReminderWorker.TAG)
                    .build()
            )
        }
    }
}
