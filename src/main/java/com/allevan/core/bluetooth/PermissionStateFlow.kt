/*
 * Collects the upstream on each collect call and forwards every value inverted through
 * InvertedFlowCollector.
 */
package com.allevan.core.bluetooth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionStateFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(InvertedFlowCollector(collector))
    }
}
