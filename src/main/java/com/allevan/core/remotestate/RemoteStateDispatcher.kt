package com.allevan.core.remotestate

import androidx.lifecycle.LifecycleObserver

/**
 * Convenience interface to help dispatch remote state updates.
 */
public interface RemoteStateDispatcher : LifecycleObserver {

    /**
     * Every update goes through here; dispatchEntry builds the entry from separate fields.
     */
    public fun dispatch(entry: RemoteStateEntry)
}
