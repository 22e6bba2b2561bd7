/*
 * Registers the event feature's dependency-injection bindings on a Binder and runs one step once a
 * resolver is attached. The single EventDatabaseProvider feeds the database repositories.
 * EventDataProcessor instances feed the recipes, which all share one EventConfigurationHolder. The
 * singleton "MyActivities" favorites delegate is read by the IsInMyActivities condition, by all
 * four automations and by both view models. The AutomationRunner singleton keeps the binder
 * itself. When a resolver is attached, the module resolves the reminder selection listener from it
 * and cancels it.
 */
package com.allevan.event

import android.content.Context
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.event.activity.viewmodel.ActivitiesListViewModel
import com.allevan.event.activity.ui.activitylist.ActivitiesListFeature
import com.allevan.event.activity.ui.activitydetail.ActivityDetailFeature
import com.allevan.event.activity.viewmodel.ActivityDetailViewModel
import com.allevan.interfacekit.widgets.resolver.WidgetCollectionResolver
import androidx.lifecycle.ViewModel
import com.allevan.core.conditions.conditionchecker.ConditionChecker
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.localization.service.LocalizationService
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.core.remotestate.RemoteStateDispatcher as RemoteState
import com.allevan.event.activity.ActivityAutomation
import com.allevan.event.activity.ActivityScheduleAutomation
import com.allevan.event.activity.MyActivitiesManager as MyActivitiesDelegate
import com.allevan.event.activity.conditions.IsInMyActivitiesCondition
import com.allevan.event.activity.data.repository.ActivityRepository
import com.allevan.event.activity.data.repository.DatabaseActivityRepository
import com.allevan.event.automation.AutomationManager as AutomationRunner
import com.allevan.event.automation.ConcreteAutomationManager as AutomationRunnerImpl
import com.allevan.event.automation.bindAutomation
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.dao.RoomDatabaseHelper
import com.allevan.event.data.repository.DatabaseTimedScheduleItemRepository
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.recipe.EventRecipe
import com.allevan.event.recipe.EventRecipeOverride
import com.allevan.event.reminders.ReminderSelectionListener
import com.allevan.event.scheduleItem.ScheduleItemActivityAutomation
import com.allevan.event.scheduleItem.ScheduleItemAutomation
import com.allevan.event.scheduleItem.ScheduleAssembly as ScheduleItemModule
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.event.searchProvider.ActivitiesSearchProvider
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.event.stage.data.repository.DatabaseStageRepository
import com.allevan.event.timeSlot.data.repository.TimeSlotRepository
import com.allevan.event.timeSlot.data.repository.DatabaseTimeSlotRepository
import com.allevan.interfacekit.favorites.FavoritesRepository as FavoritesDelegate
import com.allevan.interfacekit.search.logic.SearchProvider
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.LazyResolver
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.Logger as QLogger
import com.allevan.toolkit.rootResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

/**
 * Registers the event feature's repositories, content recipes, search, favorites and automations
 * and, through [bindEventScreens], the reminders. Bindings without
 * a name use Unit as their qualifier.
 */
class EventModule : Assembly {

    override fun register(registrar: Binder) {
        with(registrar) {
            // ScheduleItemModule is installed into this same binder. Neither
            // ScheduleItemRepository nor the "MySchedule" delegate is bound in this assembly; the
            // lambdas below only resolve them.
            install(ScheduleItemModule())

            // The repositories are providers, so each resolve builds a new one, but all of them
            // wrap the single EventDatabaseProvider and run their work on Dispatchers.IO.
            bind(ActivityRepository::class, Lifetime.PROVIDER, Unit) {
                // Each repository receives Dispatchers.IO as a dispatcher rather than a
                // CoroutineScope, so it gets no scope from this binding.
                DatabaseActivityRepository(
                    resolve(EventDatabaseProvider::class, Unit, Params()).unwrap(),
                    Dispatchers.IO,
                )
            }
            bind(TimeSlotRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseTimeSlotRepository(
                    resolve(EventDatabaseProvider::class, Unit, Params()).unwrap(),
                    Dispatchers.IO,
                )
            }

            bind(StageRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseStageRepository(
                    resolve(EventDatabaseProvider::class, Unit, Params()).unwrap(),
                    Dispatchers.IO,
                )
            }

            bind(TimedScheduleItemRepository::class, Lifetime.PROVIDER, Unit) {
                DatabaseTimedScheduleItemRepository(
                    resolve(EventDatabaseProvider::class, Unit, Params()).unwrap(),
                    Dispatchers.IO,
                )
            }

            // SINGLETON, so the one RoomDatabaseHelper built on first resolve is shared by every
            // repository resolved through this binder. Its Context and its "singleThreadScope"
            // scope come from the root resolver, not from this binder.
            bind(EventDatabaseProvider::class, Lifetime.SINGLETON, Unit) {
                RoomDatabaseHelper(
                    rootResolver().resolve(Context::class, Unit, Params()).unwrap(),
                    rootResolver().resolve(CoroutineScope::class, "singleThreadScope", Params()).unwrap(),
                )
            }

            // Everything here is resolved from the root resolver, including EventDatabaseProvider,
            // unlike the repositories, which use the local resolver.
            bind(EventDataProcessor::class, Lifetime.PROVIDER, Unit) {
                // Provider-bound, so EventRecipe and EventRecipeOverride each get their own
                // processor on every resolve. Its Json instance comes from the root resolver as
                // well.
                EventDataProcessorImpl(
                    rootResolver().resolve(Json::class, Unit, Params()).unwrap(),
                    rootResolver().resolve(EventDatabaseProvider::class, Unit, Params()).unwrap(),
                    rootResolver().resolve(CoroutineScope::class, "singleThreadScope", Params()).unwrap(),
                )
            }

            // Qualified by the string "recipe" instead of Unit, so a lookup has to pass that exact
            // name. The override below uses "recipeOverride".
            bind(EventRecipe::class, Lifetime.PROVIDER, "recipe") {
                EventRecipe(
                    resolve(EventDataProcessor::class, Unit, Params()).unwrap(),
                    resolve(EventConfigurationHolder::class, Unit, Params()).unwrap(),
                )
            }

            // Takes the same processor and holder as EventRecipe plus a Context. Here the Context
            // is resolved from this binder, whereas RoomDatabaseHelper takes its Context from the
            // root resolver.
            bind(EventRecipeOverride::class, Lifetime.PROVIDER, "recipeOverride") {
                EventRecipeOverride(
                    resolve(Context::class, Unit, Params()).unwrap(),
                    resolve(EventDataProcessor::class, Unit, Params()).unwrap(),
                    resolve(EventConfigurationHolder::class, Unit, Params()).unwrap(),
                )
            }

            // SINGLETON with a no-argument constructor. EventRecipe, EventRecipeOverride and the
            // MyActivities delegate all receive this same instance, so whatever state it keeps is
            // shared among them.
            bind(EventConfigurationHolder::class, Lifetime.SINGLETON, Unit) {
                EventConfigurationHolder()
            }

            // Search provider
            bind(SearchProvider::class, Lifetime.PROVIDER, ActivitiesSearchProvider.key) {
                // Bound under ActivitiesSearchProvider.key, so it can sit beside other
                // SearchProvider bindings that use their own keys. Each resolve gives it a freshly
                // built ActivityRepository and the LocalizationService.
                ActivitiesSearchProvider(
                    resolve(ActivityRepository::class, Unit, Params()).unwrap(),
                    resolve(LocalizationService::class, Unit, Params()).unwrap(),
                )
            }

            // A singleton: each delegate queues the activity automation when built, and each
            // automation resolves a delegate, so a provider would queue automations without end.
            // Its ids live in LocalStorage, per project.
            bind(FavoritesDelegate::class, Lifetime.SINGLETON, "MyActivities") {
                // LocalStorage is handed over as a LazyResolver over this binder instead of an
                // already resolved instance. The delegate also gets its own CoroutineScope on
                // Dispatchers.IO, created here. It resolves AutomationRunner, whose singleton
                // therefore exists before the delegate does.
                MyActivitiesDelegate(
                    LazyResolver(LocalStorage::class, this, Unit),
                    resolve(RemoteState::class, Unit, Params()).unwrap(),
                    resolve(AutomationRunner::class, Unit, Params()).unwrap(),
                    resolve(EventConfigurationHolder::class, Unit, Params()).unwrap(),
                    resolve(ContentManager::class, Unit, Params()).unwrap(),
                    CoroutineScope(Dispatchers.IO),
                )
            }

            // The condition is looked up by IsInMyActivitiesCondition.key and reads the
            // MyActivities delegate.
            bind(ConditionChecker::class, Lifetime.PROVIDER, IsInMyActivitiesCondition.key) {
                // Each resolve builds a new condition, but all of them wrap the one singleton
                // MyActivities delegate, so every condition reads the same set.
                IsInMyActivitiesCondition(
                    resolve(FavoritesDelegate::class, "MyActivities", Params()).unwrap(),
                )
            }

            // SINGLETON that receives the binder itself as this, which gives it a way to resolve
            // the automations registered with bindAutomation by their keys. It runs on its own
            // CoroutineScope on Dispatchers.IO.
            bind(AutomationRunner::class, Lifetime.SINGLETON, Unit) {
                AutomationRunnerImpl(
                    this,
                    resolve(QLogger::class, Unit, Params()).unwrap(),
                    CoroutineScope(Dispatchers.IO),
                )
            }

            // The four automations take identical dependencies and differ only in class and key.
            // Each resolve builds a fresh "MySchedule" delegate for them.
            bindAutomation(ActivityAutomation.key) {
                // Takes MyActivities first and MySchedule second; the other three automations keep
                // the same argument order.
                ActivityAutomation(
                    resolve(FavoritesDelegate::class, "MyActivities", Params()).unwrap(),
                    resolve(FavoritesDelegate::class, "MySchedule", Params()).unwrap(),
                    resolve(ScheduleItemRepository::class, Unit, Params()).unwrap(),
                    resolve(QLogger::class, Unit, Params()).unwrap(),
                )
            }

            bindAutomation(ActivityScheduleAutomation.key) {
                ActivityScheduleAutomation(
                    resolve(FavoritesDelegate::class, "MyActivities", Params()).unwrap(),
                    resolve(FavoritesDelegate::class, "MySchedule", Params()).unwrap(),
                    resolve(ScheduleItemRepository::class, Unit, Params()).unwrap(),
                    resolve(QLogger::class, Unit, Params()).unwrap(),
                )
            }

            bindAutomation(ScheduleItemAutomation.key) {
                ScheduleItemAutomation(
                    resolve(FavoritesDelegate::class, "MyActivities", Params()).unwrap(),
                    resolve(FavoritesDelegate::class, "MySchedule", Params()).unwrap(),
                    resolve(ScheduleItemRepository::class, Unit, Params()).unwrap(),
                    resolve(QLogger::class, Unit, Params()).unwrap(),
                )
            }

            bindAutomation(ScheduleItemActivityAutomation.key) {
                ScheduleItemActivityAutomation(
                    resolve(FavoritesDelegate::class, "MyActivities", Params()).unwrap(),
                    resolve(FavoritesDelegate::class, "MySchedule", Params()).unwrap(),
                    resolve(ScheduleItemRepository::class, Unit, Params()).unwrap(),
                    resolve(QLogger::class, Unit, Params()).unwrap(),
                )
            }

            // Keyed by the view model's Java class, so a ViewModel lookup by that class picks this
            // factory. The params passed to that lookup are forwarded unchanged to
            // FilteringHandler, while every other dependency is resolved with empty Params.
            // rootResolver().locale is read each time a view model is built.
            bind(ViewModel::class, Lifetime.PROVIDER, ActivitiesListViewModel::class.java) { params ->
                ActivitiesListViewModel(
                    resolve(ActivityRepository::class, Unit, Params()).unwrap(),
                    resolve(FilteringHandler::class, Unit, Params(*params.values)).unwrap(),
                    resolve(WidgetResolver::class, Unit, Params()).unwrap(),
                    resolve(LocalizationService::class, Unit, Params()).unwrap(),
                    resolve(FavoritesDelegate::class, "MyActivities", Params()).unwrap(),
                    rootResolver().locale,
                )
            }

            // Maps ActivitiesListFeature.FEATURE_KEY to a lambda that returns a new
            // ActivitiesListFeature.
            registerFeature(ActivitiesListFeature.FEATURE_KEY) {
                ActivitiesListFeature()
            }

            // The constructor takes the widget collection resolver before widgetResolver.
            // Resolving into locals first keeps the resolution order independent of the argument
            // order.
            bind(ViewModel::class, Lifetime.PROVIDER, ActivityDetailViewModel::class.java) {
                // Dependencies are resolved in this order; the widget resolver comes before the
                // widget collection resolver
                val activityRepository = resolve(ActivityRepository::class, Unit, Params()).unwrap()
                // Despite its name, eventRepository holds the TimedScheduleItemRepository, which
                // the constructor takes second.
                val eventRepository = resolve(TimedScheduleItemRepository::class, Unit, Params()).unwrap()
                val stageRepository = resolve(StageRepository::class, Unit, Params()).unwrap()
                val localizationService = resolve(LocalizationService::class, Unit, Params()).unwrap()
                // MySchedule is resolved before MyActivities. The constructor takes the two
                // delegates in that same order, which is the reverse of the automations above.
                val myScheduleDelegate = resolve(FavoritesDelegate::class, "MySchedule", Params()).unwrap()
                val myActivitiesDelegate = resolve(FavoritesDelegate::class, "MyActivities", Params()).unwrap()
                val widgetResolver = resolve(WidgetResolver::class, Unit, Params()).unwrap()
                val widgetCollectionResolver = resolve(WidgetCollectionResolver::class, Unit, Params()).unwrap()
                ActivityDetailViewModel(
                    activityRepository,
                    eventRepository,
                    stageRepository,
                    localizationService,
                    myScheduleDelegate,
                    myActivitiesDelegate,
                    widgetCollectionResolver,
                    widgetResolver,
                )
            }

            // The detail feature's key comes from featureKey, while the list feature uses
            // FEATURE_KEY.
            registerFeature(ActivityDetailFeature.featureKey) {
                ActivityDetailFeature()
            }

            // Called inside the same with(registrar) block after all other bindings, so whatever
            // it registers lands in this binder too.
            bindEventScreens()
        }
    }

    /**
     * Receives the attached resolver, resolves ReminderSelectionListener from it with empty Params
     * and calls onCancel() on the result at once. ReminderSelectionListener is not bound by
     * register in this file; it is only looked up here.
     */
    override fun onResolverAttached(resolver: Resolver) {
        resolver.resolve(ReminderSelectionListener::class, Unit, Params()).unwrap().onCancel()
    }
}
