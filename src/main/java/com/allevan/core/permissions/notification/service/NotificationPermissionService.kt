package com.allevan.core.permissions.notification.service

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

/**
 * Tells whether the app may post notifications.
 */
public interface NotificationPermissionService {
    /** True below Android 13, where no permission is asked, or once POST_NOTIFICATIONS is granted. */
    public fun isGranted(): Boolean

    /** [isGranted], again each time the granted permissions change. */
    public fun observeGranted(): Flow<Boolean>

    /** Asks from [activity] when not [isGranted]; true when granted. */
    public suspend fun requestPermission(activity: FragmentActivity): Boolean
}
