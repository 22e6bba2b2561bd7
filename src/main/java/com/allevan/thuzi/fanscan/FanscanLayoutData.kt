/*
 * Carries a Fanscan's check-in URL, analytics and optional success page together with a
 * RedirectionHash, as one serializable layout payload.
 */
package com.allevan.thuzi.fanscan

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Unlike FanscanData, successPage has no default here, so callers must pass it explicitly, even
 * when null.
 */
@Serializable
data class FanscanLayoutData(
    val checkinUrl: String,
    val analytics: FanscanData.Analytics,
    val successPage: SuccessPage?,
    val redirectionHash: RedirectionHash
) : KiboSerializable<FanscanLayoutData> {

    override fun getSerializer(): KSerializer<FanscanLayoutData> = Companion.serializer()
}
