/*
 * Serializable parameters for an editorial page: a file name plus an analytics screen name.
 * Implementing KiboSerializable lets it serve as a ParameterizedCommand parameter type.
 */
package com.allevan.interfacekit.editorial

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public class EditorialPageData(
    public val fileName: String,
    public val analytics: Analytics,
) : KiboSerializable<EditorialPageData> {

    @Serializable
    public class Analytics(
        public val screenName: String,
    )

    override fun getSerializer(): KSerializer<EditorialPageData>
        = serializer()
}
