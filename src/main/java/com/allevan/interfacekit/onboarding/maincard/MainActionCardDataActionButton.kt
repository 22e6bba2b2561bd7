/*
 * Holds a card button's title and a serializable action description that toPageAction later turns
 * into a page action.
 */
package com.allevan.interfacekit.onboarding.maincard

import com.allevan.core.conditions.ConditionSet
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.commands.CommandInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class MainActionCardDataActionButton(
    val title: String,
    val action: Action
) : KiboSerializable<MainActionCardDataActionButton> {
    /**
     * Returns the generated serializer so KiboSerializable code can encode and decode this type.
     */
    override fun getSerializer(): KSerializer<MainActionCardDataActionButton>
        = Companion.serializer()

    /**
     * Every optional field defaults to null, so JSON may leave out whatever a given type does not
     * use; type decides which fields toPageAction requires.
     */
    @Serializable
    public data class Action(
        val type: String,
        val request: String? = null,
        val feature: FeatureInfo? = null,
        val command: CommandInfo? = null,
        val completion: ConditionSet? = null,
        val persistAsCompleted: Boolean? = null,
        val analyticsEvent: String? = null
    )
}
