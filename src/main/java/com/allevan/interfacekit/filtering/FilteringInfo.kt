/*
 * Holds a serializable filtering snapshot, a predicate plus per-key filter info, built directly or
 * from a FilteringState by converting each filter through FilterInfo.fromFilter.
 */
package com.allevan.interfacekit.filtering

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FilteringInfo(
    val predicate: FilteringPredicate,
    val filters: Map<String, FilterInfo> = emptyMap()
) : KiboSerializable<FilteringInfo> {
    /**
     * Keys are kept unchanged; only each filter value is converted, so an empty state yields empty
     * filters.
     */
    constructor(state: FilteringState) : this(
        predicate = state.predicate,
        filters = state.filters.mapValues { (_, filter) -> FilterInfo.fromFilter(filter) }
    )

    override fun getSerializer(): KSerializer<FilteringInfo> = Companion.serializer()
}
