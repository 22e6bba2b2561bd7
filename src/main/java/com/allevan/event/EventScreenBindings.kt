/*
 * Registers the reminders pieces in the binder: a feature under RemindersFeature's key, a link
 * handler, one shared selection listener and a ViewModel binding tagged with RemindersViewModel's
 * class. The listener gets the WorkManager for the resolved Context, a new IO coroutine scope and
 * the content, time zone, localization, configuration, schedule, storage, notification-permission
 * and favorites dependencies. The view model takes that listener together with the configuration,
 * the storage and the notification-permission service.
 */
package com.allevan.event

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.localization.service.LocalizationService
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.core.permissions.notification.service.NotificationPermissionService
import com.allevan.core.timezone.TimeZoneService
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.reminders.DefaultReminderSelectionListener
import com.allevan.event.reminders.ReminderSelectionListener
import com.allevan.event.reminders.RemindersFeature
import com.allevan.event.reminders.ui.ReminderLinkHandler
import com.allevan.event.reminders.viewmodel.RemindersViewModel
import com.allevan.interfacekit.favorites.FavoritesRepository as FavoritesDelegate
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.navigation.route.Router
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.LazyResolver
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.rootResolver
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The bindings of [EventModule] for the reminders (view model, feature, link handler, selection
 * listener); [EventModule.register] calls [bindEventScreens].
 */
internal fun Binder.bindEventScreens() {
    with(this) {
            // The lambda builds RemindersFeature with no arguments; it depends on nothing resolved
            // here.
            registerFeature(RemindersFeature.getFeatureKey()) {
                RemindersFeature()
            }

            // Bound with PROVIDER lifetime, unlike the SINGLETON listener below.
            bind(ReminderLinkHandler::class, Lifetime.PROVIDER, Unit) {
                ReminderLinkHandler(
                    resolve(LinkResolver::class, Unit, Params()).unwrap(),
                )
            }

            // A singleton, so onResolverAttached and RemindersViewModel act on the same listener.
            // Its CoroutineScope(Dispatchers.IO) is created once and is never cancelled in this
            // module.
            bind(ReminderSelectionListener::class, Lifetime.SINGLETON, Unit) {
                // LocalStorage is the import alias of UrlParameterSubstitutor and is passed as a
                // LazyResolver over this binder, not as a resolved instance. Favorites are
                // resolved under the tag "MySchedule"; all other dependencies are resolved under
                // Unit.
                DefaultReminderSelectionListener(
                    WorkManager.getInstance(resolve(Context::class, Unit, Params()).unwrap()),
                    CoroutineScope(Dispatchers.IO),
                    resolve(ContentManager::class, Unit, Params()).unwrap(),
                    resolve(TimeZoneService::class, Unit, Params()).unwrap(),
                    resolve(LocalizationService::class, Unit, Params()).unwrap(),
                    resolve(EventConfigurationHolder::class, Unit, Params()).unwrap(),
                    resolve(TimedScheduleItemRepository::class, Unit, Params()).unwrap(),
                    LazyResolver(LocalStorage::class, this, Unit),
                    resolve(NotificationPermissionService::class, Unit, Params()).unwrap(),
                    resolve(FavoritesDelegate::class, "MySchedule", Params()).unwrap(),
                )
            }

            // The third argument tags the binding with RemindersViewModel's Java class, so this
            // factory is told apart from other ViewModel bindings.
            bind(ViewModel::class, Lifetime.PROVIDER, RemindersViewModel::class.java) {
                // The view model also receives LocalStorage as a LazyResolver, in the same way as
                // the listener.
                RemindersViewModel(
                    resolve(EventConfigurationHolder::class, Unit, Params()).unwrap(),
                    LazyResolver(LocalStorage::class, this, Unit),
                    resolve(ReminderSelectionListener::class, Unit, Params()).unwrap(),
                    resolve(NotificationPermissionService::class, Unit, Params()).unwrap(),
                )
            }
    }
}
