package com.allevan.core.content.ota.repository

import com.allevan.core.content.ota.OTAContent
import kotlinx.coroutines.flow.Flow
import java.io.File

/**
 * The OTA API.
 */
public interface OtaRepository {

    /** The newest content the API at [url] holds, asked for the app [projectId]. */
    public fun fetch(url: String, projectId: String): Flow<OTAContent>

    /** Downloads [ota]'s archive; emits the file. */
    public fun download(ota: OTAContent): Flow<File>
}
