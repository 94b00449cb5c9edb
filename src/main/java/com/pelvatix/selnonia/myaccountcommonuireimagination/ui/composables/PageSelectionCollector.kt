package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

internal class PageSelectionCollector<T>(
    private val onPageSelectedEvent: (Int) -> Unit,
    private val selectedPaginationDot: MutableIntState
) : FlowCollector<Int> {
    /**
     * Pages emitted on the way to a selected dot are dropped, so only its target fires
     * onPageSelectedEvent; otherwise every page is reported.
     */
    override suspend fun emit(value: Int) {
        // While a dot selection is pending (not -1), only the page it targets is reported, then the pending value is cleared.
        if (selectedPaginationDot.intValue != -1) {
            if (value == selectedPaginationDot.intValue) {
                onPageSelectedEvent(value)
                selectedPaginationDot.intValue = -1
            }
        } else {
            onPageSelectedEvent(value)
        }
    }
}
