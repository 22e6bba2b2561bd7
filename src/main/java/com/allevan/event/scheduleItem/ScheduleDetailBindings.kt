/*
 * Registers two things in the binder. One is a ViewModel binding with Lifetime.PROVIDER, keyed by
 * ScheduleDetailViewModel's class, whose dependencies are resolved from the container when the
 * lambda runs. The other is the schedule item detail feature under its feature key.
 */
package com.allevan.event.scheduleItem

import androidx.lifecycle.ViewModel
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.event.scheduleItem.ui.scheduledetail.ScheduleItemDetailFeature
import com.allevan.event.scheduleItem.viewmodel.ScheduleDetailViewModel
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.event.timeSlot.data.repository.TimeSlotRepository
import com.allevan.interfacekit.favorites.FavoritesRepository as FavoritesManager
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.widgets.resolver.WidgetCollectionResolver as WidgetRegistry
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve

/**
 * The bindings of [ScheduleAssembly] for the schedule item detail (its view model and feature);
 * [ScheduleAssembly.register] calls [bindScheduleDetailScreen].
 */
internal fun bindScheduleDetailScreen(registrar: Binder) {
        // Same key scheme as the list view model; parameters passed to this binding are not used.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, ScheduleDetailViewModel::class.java) {
            // All seven dependencies are resolved on each run of the lambda. My Schedule is the
            // favorites repository registered under the name "MySchedule", the same name the
            // schedule list binding resolves.
            ScheduleDetailViewModel(
                scheduleItemRepository = resolve<ScheduleItemRepository>(),
                timeSlotRepository = resolve<TimeSlotRepository>(),
                stageRepository = resolve<StageRepository>(),
                favoriteRepository = resolve<FavoritesManager>("MySchedule"),
                widgetRegistry = resolve<WidgetRegistry>(),
                widgetResolver = resolve<WidgetResolver>(),
                timezoneProvider = resolve<TimezoneProvider>(),
            )
        }
        // The lambda builds a new ScheduleItemDetailFeature whenever it is invoked.
        registrar.registerFeature(ScheduleItemDetailFeature.FEATURE_KEY) { ScheduleItemDetailFeature() }
}
