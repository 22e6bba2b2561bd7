package com.allevan.interfacekit.tabBar

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Tab bar content data: one tab per entry, in the order shown.
 *
 * @param[tabs] Each tab's title (a localization key or plain text) and the feature at the bottom
 * of its navigation stack.
 */
@Serializable
data class TabBarData(
    val tabs: List<Tab>,
) : KiboSerializable<TabBarData> {

    @Serializable
    data class Tab(
        val title: String,
        val feature: FeatureInfo,
    )

    override fun getSerializer(): KSerializer<TabBarData> = TabBarData.serializer()
}
