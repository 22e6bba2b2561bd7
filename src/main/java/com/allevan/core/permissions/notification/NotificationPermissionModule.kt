/*
 * Registers the notification-permission dependencies with the DI binder. A ConditionChecker
 * factory is bound under the condition's own key with the PROVIDER lifetime, and each factory call
 * builds a NotificationPermissionCondition around the resolved service. The service is bound with
 * the SINGLETON lifetime and built from the resolved PermissionManager and BuildConfigProvider.
 */
package com.allevan.core.permissions.notification

import com.allevan.core.conditions.conditionchecker.ConditionChecker
import com.allevan.core.conditions.conditionchecker.ConditionCheckerFactory
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import com.allevan.core.permissions.notification.service.NotificationPermissionService
import com.allevan.core.permissions.notification.service.NotificationPermissionServiceImpl
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.versionprovider.BuildConfigProvider

class NotificationPermissionModule : Assembly {

    override fun register(registrar: Binder) {
        // The key ties this binding to NotificationPermissionCondition among the ConditionChecker
        // bindings.
        val key = NotificationPermissionCondition.key()
        registrar.bind(
            ConditionChecker::class,
            Lifetime.PROVIDER,
            key,
            ConditionCheckerFactory {
                NotificationPermissionCondition(
                    requireResolved(resolve(NotificationPermissionService::class, Unit, Params()))
                )
            }
        )

        // Bound with Unit as its qualifier, which matches the Unit passed when the condition
        // factory above resolves the service.
        registrar.bind(NotificationPermissionService::class, Lifetime.SINGLETON, Unit) {
            NotificationPermissionServiceImpl(
                requireResolved(resolve(PermissionManager::class, Unit, Params())),
                requireResolved(resolve(BuildConfigProvider::class, Unit, Params()))
            )
        }
    }
}
