package com.allevan.event.scheduleItem

import androidx.lifecycle.ViewModel
import com.allevan.core.localization.service.Localizer
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.event.scheduleItem.ui.schedule.ScheduleFeature
import com.allevan.event.scheduleItem.ui.scheduledetail.ScheduleItemDetailFeature
import com.allevan.event.scheduleItem.viewmodel.ScheduleDetailViewModel
import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewModel
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.event.timeSlot.data.repository.TimeSlotRepository
import com.allevan.interfacekit.favorites.FavoritesRepository as FavoritesManager
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.widgets.resolver.WidgetRegistry
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve

/**
 * The bindings of [ScheduleAssembly] for the schedule screens (both view models and the two
 * features). Left out of the build until those screens compile; [ScheduleAssembly.register] then
 * calls [bindScheduleScreens].
 */
internal fun bindScheduleScreens(registrar: Binder) {
        // Keyed by the concrete view-model class so each ViewModel binding stays distinct; caller
        // parameters are passed on, in order, to the FilteringHandler only.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, ScheduleListViewModel::class.java) { params ->
            ScheduleListViewModel(
                timedScheduleItemRepository = resolve<TimedScheduleItemRepository>(),
                stageRepository = resolve<StageRepository>(),
                favoriteRepository = resolve<FavoritesManager>("MySchedule"),
                localizer = resolve<Localizer>(),
                filteringHandler = resolve<FilteringHandler>(Unit, *params.parameters),
                timezoneProvider = resolve<TimezoneProvider>(),
                widgetResolver = resolve<WidgetResolver>(),
                imageService = resolve<ImageService>(),
                eventConfigurationHolder = resolve<EventConfigurationHolder>(),
            )
        }
        // Same key scheme as the list view model; parameters passed to this binding are not used.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, ScheduleDetailViewModel::class.java) {
            ScheduleDetailViewModel(
                scheduleItemRepository = resolve<ScheduleItemRepository>(),
                timeSlotRepository = resolve<TimeSlotRepository>(),
                stageRepository = resolve<StageRepository>(),
                favoriteRepository = resolve<FavoritesManager>("MySchedule"),
                widgetRegistry = resolve<WidgetRegistry>(),
                widgetResolver = resolve<WidgetResolver>()
            )
        }
        registrar.registerFeature(ScheduleItemDetailFeature.KEY) { ScheduleItemDetailFeature() }
        registrar.registerFeature(ScheduleFeature.KEY) { ScheduleFeature() }
}
