/*
 * Adapts NotificationPermissionService to a condition: evaluate reads isGranted once, and
 * evaluateFlow follows observeGranted.
 */
package com.allevan.core.permissions.notification.conditions

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ConstantCondition
import com.allevan.core.permissions.notification.service.NotificationPermissionService
import kotlinx.coroutines.flow.Flow

/**
 * True while the app may post notifications.
 */
public class NotificationPermissionCondition(
    private val service: NotificationPermissionService,
) : ConstantCondition() {

    override fun evaluate(): Boolean = service.isGranted()

    /**
     * With NotificationPermissionServiceImpl, repeated values are already dropped.
     */
    override fun evaluateFlow(): Flow<Boolean> = service.observeGranted()

    public companion object {
        public val KEY: ConditionInfo.Key = ConditionInfo.Key("Core.Notification.Permissions", 1)

        // Returns the KEY field itself, so both accessors yield the same object.
        public fun key(): ConditionInfo.Key = KEY
    }
}
