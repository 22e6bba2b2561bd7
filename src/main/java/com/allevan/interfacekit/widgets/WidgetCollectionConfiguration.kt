/*
 * Describes widget collections for kotlinx.serialization: a map from string keys to instances,
 * each holding an optional image header and an ordered list of widgets identified by name and
 * version.
 */
package com.allevan.interfacekit.widgets

import com.allevan.core.conditions.ConditionSet
import com.allevan.core.conditions.Conditional
import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class WidgetCollectionConfiguration(val instances: Map<String, Instance>) : KiboSerializable<WidgetCollectionConfiguration> {

  @Serializable
  data class Instance(val header: HeaderInfo? = null, val widgets: List<WidgetInfo>) {

    @Serializable
    data class HeaderInfo(
        val imageName: String,
        val ratio: Float,
        val cornerRadius: Int? = null,
        val shadow: Boolean? = null
    )

    /**
     * Params stays an undecoded JsonElement, so any JSON shape is accepted here; an omitted
     * conditionSet decodes to null.
     */
    @Serializable
    data class WidgetInfo(
        val key: WidgetKey,
        val params: JsonElement,
        override val conditionSet: ConditionSet? = null,
    ) : Conditional

    @Serializable
    data class WidgetKey(
        val name: String,
        val version: Int
    )
  }

  /**
   * Returns the plugin-generated serializer for this class.
   */
  override fun getSerializer(): KSerializer<WidgetCollectionConfiguration> = serializer()
}
