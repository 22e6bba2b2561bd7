package com.allevan.event.scheduleItem

import androidx.lifecycle.ViewModel
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.automation.AutomationManager
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.scheduleItem.conditions.IsInMyScheduleCondition
import com.allevan.event.scheduleItem.data.repository.DatabaseScheduleItemRepository
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.event.scheduleItem.ui.schedule.ScheduleFeature
import com.allevan.event.scheduleItem.ui.scheduledetail.ScheduleItemDetailFeature
import com.allevan.event.scheduleItem.viewmodel.ScheduleDetailViewModel
import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewModel
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.event.timeSlot.data.repository.TimeSlotRepository
import com.allevan.interfacekit.favorites.FavoritesManager
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.widgets.resolver.WidgetRegistry
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Registers the schedule repository, both schedule view models, the two screen features, the
 * "MySchedule" favorites manager and the in-my-schedule condition.
 */
public class ScheduleAssembly : Assembly {

    override fun register(registrar: Binder) {
        registrar.bind(ScheduleItemRepository::class, Lifetime.PROVIDER, Unit) {
            DatabaseScheduleItemRepository(
                databaseHelper = resolve<EventDatabaseProvider>(),
                backgroundContext = Dispatchers.IO
            )
        }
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

        // My Schedule manager
        registrar.bind(FavoritesManager::class, Lifetime.PROVIDER, "MySchedule") {
            // Single registration point for the "MySchedule" favorites manager used by both view
            // models.
            MyScheduleManager(
                dispatcher = resolve<RemoteStateDispatcher>(),
                urlParameterSubstitutor = Factory(UrlParameterSubstitutor::class, this, Unit),
                automationManager = resolve<AutomationManager>(),
                eventConfigurationHolder = resolve<EventConfigurationHolder>(),
                coroutineScope = CoroutineScope(Dispatchers.IO)
            )
        }

        // Conditions
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            IsInMyScheduleCondition.KEY
        ) {
            IsInMyScheduleCondition(repository = resolve<FavoritesManager>())
        }
    }

}
