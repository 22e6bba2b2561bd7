package com.allevan.interfacekit.widgets

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.topbar.TopBarData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * What a [com.allevan.interfacekit.widgets.ui.widgetcollection.WidgetCollectionFragment] shows:
 * the collection's header and widgets, as [WidgetCollectionNavigation] found them.
 */
@Serializable
public data class WidgetCollectionLayoutData(
    val configuration: WidgetCollectionNavigation.Parameters,
    val header: WidgetCollectionConfiguration.Instance.HeaderInfo? = null,
    val topBarData: TopBarData? = null,
    val widgets: List<WidgetCollectionConfiguration.Instance.WidgetInfo>,
    val redirectionHash: RedirectionHash,
) : KiboSerializable<WidgetCollectionLayoutData> {
    override fun getSerializer(): KSerializer<WidgetCollectionLayoutData> = serializer()
}
