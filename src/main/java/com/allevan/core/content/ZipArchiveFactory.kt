/*
 * Creates a ZipArchive directly from a zip client and a JSON instance.
 */
package com.allevan.core.content

import com.allevan.core.content.archive.ZipArchive
import com.allevan.toolkit.zip.ZipClient
import kotlinx.serialization.json.Json

object ZipArchiveFactory : (ZipClient, Json) -> ZipArchive {
	override fun invoke(
		zipClient: ZipClient,
		json: Json,
	) = ZipArchive(zipClient, json)
}
