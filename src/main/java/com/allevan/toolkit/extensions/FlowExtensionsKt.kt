/*
 * Zips a list of flows into one flow of lists that ends with the shortest flow; an empty list
 * emits one empty list.
 */
package com.allevan.toolkit.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.zip

fun <T> zipMany(flows:List<Flow<T>>):Flow<List<T>> {
    var listFlow: Flow<List<T>> = flows.firstOrNull()?.map { listOf(it) } ?: flowOf(listOf())
    flows.drop(1).forEach {
        // Each zip appends one flow's value, so index i always comes from flows[i].
        listFlow = listFlow.zip(it) { list, event -> list + event }
    }
    return listFlow
}
