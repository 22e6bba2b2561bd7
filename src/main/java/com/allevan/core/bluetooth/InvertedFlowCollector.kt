/*
 * Wraps a collector and forwards each Boolean negated, so true arrives as false.
 */
package com.allevan.core.bluetooth

import kotlinx.coroutines.flow.FlowCollector

internal class InvertedFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = collector.emit(!value)
}
