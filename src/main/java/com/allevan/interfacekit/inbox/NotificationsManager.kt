package com.allevan.interfacekit.inbox

import kotlinx.coroutines.flow.Flow

/**
 * Interface managing the contract when having to interact with an API that contains
 * the notifications data.
 */
interface NotificationsManager {

    /**
     * Failures must come through the flow, where the view model catches them.
     */
    fun fetch(url: String): Flow<Notifications>
}
