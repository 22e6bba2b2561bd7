/*
 * Builds a NotificationManager2 for the DI container by resolving the NotificationRepository and
 * wrapping it in a CoreNotificationManager; the params argument is not used.
 */
package com.allevan.core.notification

import com.allevan.core.notification.manager.CoreNotificationManager
import com.allevan.core.notification.manager.NotificationManager2
import com.allevan.core.notification.repository.NotificationRepository
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object ManagerBinding : (Resolver, Params) -> NotificationManager2 {

    override fun invoke(resolver: Resolver, params: Params): NotificationManager2 {
        // NotificationModule binds the repository as SINGLETON, so every manager built here shares
        // one repository.
        val notificationRepository: NotificationRepository = Resolvers.unlazy(
            resolver.resolve(NotificationRepository::class, Unit, Params())
        )

        return CoreNotificationManager(notificationRepository = notificationRepository)
    }

}
