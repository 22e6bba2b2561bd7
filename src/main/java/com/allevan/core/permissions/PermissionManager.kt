/*
 * Sets out the permission contract that implementations provide: checking, listing and requesting
 * permissions, including a request that can show rationale and settings panels. The granted set
 * lives in a companion-held state flow shared by every implementation, so a setPermissions call
 * from any implementation replaces the set that all observers of permissions see.
 */
package com.allevan.core.permissions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * This class will provide information related to permissions.
 */
interface PermissionManager : LifecycleObserver {

    companion object {
        /**
         * This process-wide state starts empty and only setPermissions writes it; assigning a set
         * equal to the current one emits nothing, because StateFlow skips equal values.
         */
        private val pendingPermissions = MutableStateFlow<Set<String>>(emptySet())
        private val permissionsFlow = pendingPermissions.asStateFlow()

        val permissions: StateFlow<Set<String>>
            get() = permissionsFlow

        /** Same as [permissions]: the granted permissions, as each implementation last set them. */
        fun observeGrantedPermissions(): StateFlow<Set<String>> = permissions
    }

    fun setPermissions(permissions: Set<String>) {
        pendingPermissions.value = permissions
    }

    fun requestPermissionsWithPanels(
        activity: FragmentActivity,
        rationalePanelConfig: RationalePanelConfig?,
        settingsPanelConfig: SettingsPanelConfig?,
        vararg permissions: String
    ): Flow<Boolean>

    fun updateRequestedPermissions(permissions: List<String>)

    fun arePermissionsGranted(vararg permissions: String): Boolean

    fun getGrantedPermissions(): Set<String>

    suspend fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
    ): Flow<Map<String, Boolean>>
}
