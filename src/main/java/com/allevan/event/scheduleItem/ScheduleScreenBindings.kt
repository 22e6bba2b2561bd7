/*
 * Registers the schedule screen's objects with the binder. The schedule list view model is built
 * from the repositories, services and configuration holder it resolves, and the schedule feature
 * is registered under its key. The reminders presenter is bound to open route links through the
 * navigator.
 */
package com.allevan.event.scheduleItem

import androidx.lifecycle.ViewModel
import com.allevan.core.localization.service.Localizer
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.reminders.ui.RemindersPresenter
import com.allevan.event.scheduleItem.ui.schedule.ScheduleFeature
import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewModel
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.interfacekit.favorites.FavoritesRepository as FavoritesManager
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve

/**
 * The bindings of [ScheduleAssembly] for the schedule screen (its view model, feature and
 * reminders presenter); [ScheduleAssembly.register] calls [bindScheduleScreens]. The schedule item
 * detail's bindings wait in [bindScheduleDetailScreen].
 */
internal fun bindScheduleScreens(registrar: Binder) {
        // Qualified by the ScheduleListViewModel class. The binding's params are passed after Unit
        // to the FilteringHandler lookup. My Schedule is resolved by the name "MySchedule", the
        // same name the item views' add/remove toggle resolves.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, ScheduleListViewModel::class.java) { params ->
            ScheduleListViewModel(
                timedScheduleItemRepository = resolve<TimedScheduleItemRepository>(),
                stageRepository = resolve<StageRepository>(),
                myScheduleManager = resolve<FavoritesManager>("MySchedule"),
                localizationService = resolve<Localizer>(),
                filteringHandler = resolve<FilteringHandler>(Unit, *params.values),
                timezoneProvider = resolve<TimezoneProvider>(),
                widgetResolver = resolve<WidgetResolver>(),
                imageService = resolve<ImageService>(),
                eventConfigHolder = resolve<EventConfigurationHolder>(),
            )
        }
        // The factory builds a ScheduleFeature with no arguments.
        registrar.registerFeature(ScheduleFeature.FEATURE_KEY) { ScheduleFeature() }
        // Qualified by Unit, so a lookup must pass Unit to find it.
        registrar.bind(RemindersPresenter::class, Lifetime.PROVIDER, Unit) { RemindersPresenter(resolve<RouteNavigator>()) }
}
