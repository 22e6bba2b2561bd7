package com.allevan.toolkit.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.zip

fun <T> zipMany(flows:List<Flow<T>>):Flow<List<T>> {
    var listFlow: Flow<List<T>> = flowOf(listOf())
    flows.forEach {
        // zip stops at the shortest flow; an empty list emits one empty list.
        listFlow = listFlow.zip(it) { list, event -> list + event }
    }
    return listFlow
}
