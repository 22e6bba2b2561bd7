/*
 * Registers the notification manager under Lifetime.PROVIDER, built by ManagerBinding, and the
 * repository under Lifetime.SINGLETON, built by RepositoryBinding, both tagged Unit.
 */
package com.allevan.core.notification

import com.allevan.core.notification.manager.NotificationManager2
import com.allevan.core.notification.repository.NotificationRepository
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

class NotificationModule : Assembly {

    override fun register(registrar: Binder) {
        // ManagerBinding resolves NotificationRepository, so the repository binding below must
        // also be registered before a manager is requested.
        registrar.bind(
            NotificationManager2::class,
            Lifetime.PROVIDER,
            Unit,
            ManagerBinding
        )

        registrar.bind(
            NotificationRepository::class,
            Lifetime.SINGLETON,
            Unit,
            RepositoryBinding
        )
    }

}
