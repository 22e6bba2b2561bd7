package com.allevan.core.utils

import android.content.Context
import android.content.pm.PackageManager

public object ActivityUtils {
    /**
     * The permissions the app's manifest requests (uses-permission), empty when it requests none.
     */
    public fun getRequestedPermissions(context: Context): List<String> =
        context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.toList() ?: emptyList()
}

/**
 * Whether [permission] is granted to the app.
 */
public fun Context.hasPermission(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
