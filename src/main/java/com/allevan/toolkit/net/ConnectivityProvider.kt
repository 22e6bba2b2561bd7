package com.allevan.toolkit.net

import kotlinx.coroutines.flow.Flow

interface ConnectivityProvider {
    /**
     * Emits whether the device currently counts as online.
     */
    val online: Flow<Boolean>
}
