/*
 * Reports whether storage writes are allowed for the web view. From Android 10 (Q) onward it emits
 * true without asking; below that it requests WRITE_EXTERNAL_STORAGE through the permission
 * manager with panels.
 */
package com.allevan.interfacekit.webview.viewmodel

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.allevan.core.permissions.PermissionManager
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class WebViewViewModel(
    private val permissionManager: PermissionManager,
    private val buildConfigProvider: VersionProvider
) : ViewModel() {

    fun observeStoragePermission(fragmentActivity: FragmentActivity?): Flow<Boolean> =
        if (buildConfigProvider.sdkVersion >= Build.VERSION_CODES.Q) {
            flowOf(true)
        } else {
            // A null activity cannot host the request, so false is emitted instead.
            fragmentActivity?.let {
                permissionManager.requestPermissionsWithPanels(
                    it,
                    null,
                    null,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } ?: flowOf(false)
        }
}
