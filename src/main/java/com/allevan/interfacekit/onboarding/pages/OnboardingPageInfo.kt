/*
 * Describes one onboarding page as serializable data: an id, a page key, optional raw JSON
 * parameters and an optional condition set exposed through `ConditionSetHolder`. The last two
 * default to null, so JSON may omit them.
 */
package com.allevan.interfacekit.onboarding.pages

import com.allevan.core.conditions.ConditionSet
import com.allevan.core.conditions.ConditionSetHolder
import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class OnboardingPageInfo(
    val id: String,
    val key: OnboardingPageKey,
    val params: JsonElement? = null,
    override val conditionSet: ConditionSet? = null,
) : KiboSerializable<OnboardingPageInfo>, ConditionSetHolder {

    override fun getSerializer(): KSerializer<OnboardingPageInfo> = Companion.serializer()
}
