/*
 * Wires the schedule feature into the dependency container: the repository is bound by type with a
 * Unit qualifier, while the favorites manager and the condition are bound under string keys. The
 * condition's factory resolves the manager through the same "MySchedule" key, so those two
 * bindings are coupled by that string. Every binding here uses Lifetime.PROVIDER, and the screen
 * bindings are added last through the same registrar.
 */
package com.allevan.event.scheduleItem

import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.event.automation.AutomationManager
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.scheduleItem.conditions.IsInMyScheduleCondition
import com.allevan.event.scheduleItem.data.repository.DatabaseScheduleItemRepository
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.interfacekit.favorites.FavoritesRepository as FavoritesManager
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Registers the schedule repository, the "MySchedule" favorites manager and the in-my-schedule
 * condition, then the schedule screens' bindings ([bindScheduleScreens], [bindScheduleDetailScreen]).
 */
public class ScheduleAssembly : Assembly {

    override fun register(registrar: Binder) {
        // The repository gets its database from the container and is handed Dispatchers.IO as its
        // background context.
        registrar.bind(ScheduleItemRepository::class, Lifetime.PROVIDER, Unit) {
            DatabaseScheduleItemRepository(
                databaseHelper = resolve<EventDatabaseProvider>(),
                backgroundContext = Dispatchers.IO
            )
        }

        // My Schedule manager
        registrar.bind(FavoritesManager::class, Lifetime.PROVIDER, "MySchedule") {
            MyScheduleManager(
                remoteStateDispatcher = resolve<RemoteStateDispatcher>(),
                lazyLocalStorage = Factory(UrlParameterSubstitutor::class, this, Unit),
                automationManager = resolve<AutomationManager>(),
                eventConfigurationHolder = resolve<EventConfigurationHolder>(),
                backgroundCoroutineScope = CoroutineScope(Dispatchers.IO)
            )
        }

        // Conditions
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            IsInMyScheduleCondition.KEY
        ) {
            // The "MySchedule" key must match the qualifier of the favorites binding above, so the
            // condition checks that manager.
            IsInMyScheduleCondition(manager = resolve<FavoritesManager>("MySchedule"))
        }

        bindScheduleScreens(registrar)
        bindScheduleDetailScreen(registrar)
    }

}
