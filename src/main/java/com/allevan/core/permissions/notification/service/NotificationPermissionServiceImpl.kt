/*
 * Decides the notification permission from the set of granted permissions. The one-time check and
 * the observed flow both go through the private isGranted(Set), and a request is made only when
 * that check fails.
 */
package com.allevan.core.permissions.notification.service

import android.Manifest
import android.os.Build
import com.allevan.core.permissions.PermissionManager
import com.allevan.toolkit.versionprovider.BuildConfigProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import androidx.fragment.app.FragmentActivity

public class NotificationPermissionServiceImpl(
    private val permissionManager: PermissionManager,
    private val buildConfigProvider: BuildConfigProvider,
) : NotificationPermissionService {

    override fun isGranted(): Boolean = isGranted(permissionManager.getGrantedPermissions())

    override fun observeGranted(): Flow<Boolean> =
        PermissionManager.observeGrantedPermissions().map(::isGranted).distinctUntilChanged()

    /**
     * Short-circuits: when the permission is already granted, this returns true without making a
     * request.
     */
    override suspend fun requestPermission(activity: FragmentActivity): Boolean = isGranted() ||
        permissionManager.requestPermissionsWithPanels(activity, null, null, Manifest.permission.POST_NOTIFICATIONS).first()

    /**
     * Example: SDK 32 with an empty set gives true; SDK 33 gives true only if POST_NOTIFICATIONS
     * is in the set.
     */
    private fun isGranted(granted: Set<String>): Boolean =
        buildConfigProvider.sdkVersion < Build.VERSION_CODES.TIRAMISU ||
            Manifest.permission.POST_NOTIFICATIONS in granted
}
