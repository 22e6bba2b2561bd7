package com.allevan.core.content.ota

import com.allevan.core.content.manager.Content
import kotlinx.coroutines.flow.Flow

/**
 * Over-the-air content updates.
 */
public interface OtaManager {

    /**
     * Asks the OTA API at [url] for its newest content; emits it when it is newer than the content
     * installed for its project and of the app's schema, else null. Fails on a server error.
     */
    public fun fetch(url: String): Flow<OTAContent?>

    /**
     * Downloads [ota]'s archive and applies it; emits the applied content.
     */
    public fun getContentFlow(ota: OTAContent): Flow<Content?>
}
