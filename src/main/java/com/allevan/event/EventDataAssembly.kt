package com.allevan.event

import android.content.Context
import com.allevan.event.activity.data.repository.ActivityRepository
import com.allevan.event.activity.data.repository.DatabaseActivityRepository
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.dao.RoomDatabaseHelper
import com.allevan.event.data.repository.DatabaseTimedScheduleItemRepository
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.scheduleItem.data.repository.DatabaseScheduleItemRepository
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.event.stage.data.repository.DatabaseStageRepository
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.event.timeSlot.data.repository.DatabaseTimeSlotRepository
import com.allevan.event.timeSlot.data.repository.TimeSlotRepository
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.rootResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Binds the event data layer as [EventModule] does: one [EventDatabaseProvider] built on the
 * "singleThreadScope" scope (bound by the core module), and repositories, built on each resolve,
 * that query it on Dispatchers.IO.
 */
public class EventDataAssembly : Assembly {

    override fun register(registrar: Binder) {
        with(registrar) {
            bind(EventDatabaseProvider::class, Lifetime.SINGLETON, Unit) {
                RoomDatabaseHelper(
                    rootResolver().resolve<Context>(),
                    rootResolver().resolve<CoroutineScope>("singleThreadScope"),
                )
            }
            bind(ActivityRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseActivityRepository(resolve<EventDatabaseProvider>(), Dispatchers.IO)
            }
            bind(ScheduleItemRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseScheduleItemRepository(resolve<EventDatabaseProvider>(), Dispatchers.IO)
            }
            bind(StageRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseStageRepository(resolve<EventDatabaseProvider>(), Dispatchers.IO)
            }
            bind(TimeSlotRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseTimeSlotRepository(resolve<EventDatabaseProvider>(), Dispatchers.IO)
            }
            bind(TimedScheduleItemRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseTimedScheduleItemRepository(resolve<EventDatabaseProvider>(), Dispatchers.IO)
            }
        }
    }
}
