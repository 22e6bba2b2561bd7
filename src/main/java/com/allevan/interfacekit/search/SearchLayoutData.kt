/*
 * Serializable bundle of what the search screen receives; getSerializer returns the generated
 * serializer so code that only sees SerializableData can still encode it.
 */
package com.allevan.interfacekit.search

import com.allevan.core.data.SerializableData
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.search.logic.SearchProviderInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class SearchLayoutData(
    public val entries: List<SearchProviderInfo>,
    public val displayImages: Boolean,
    public val analytics: SearchData.Analytics,
    public val redirectionHash: RedirectionHash
) : SerializableData<SearchLayoutData> {
    override fun getSerializer(): KSerializer<SearchLayoutData> = Companion.serializer()
}
