package com.allevan.core.permissions.notification.service

import kotlinx.coroutines.flow.Flow

/**
 * Tells whether the app may post notifications.
 */
public interface NotificationPermissionService {
    /** True below Android 13, where no permission is asked, or once POST_NOTIFICATIONS is granted. */
    public fun isGranted(): Boolean

    /** [isGranted], again each time the granted permissions change. */
    public fun observeGranted(): Flow<Boolean>
}
