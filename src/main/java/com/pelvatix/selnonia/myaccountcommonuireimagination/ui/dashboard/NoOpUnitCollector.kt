package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import kotlinx.coroutines.flow.FlowCollector

/**
 * No-op FlowCollector<Unit> to drive Flow<Unit> collect calls when we only want to await completion.
 */
internal object NoOpUnitCollector : FlowCollector<Unit> {
    /**
     * Values are discarded, so collect only suspends until the flow completes or throws.
     */
    override suspend fun emit(value: Unit) {
        // no-op
    }
}
