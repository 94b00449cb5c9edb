/*
 * Decides whether the dashboard toolbar shows, using the list's first visible index, scroll
 * offset, last scroll direction and a resumed flag. It reports the choice through
 * navigateToShowToolbar. At index 0 while scrolling forward, the first call after resumedState is
 * reset always shows the toolbar, and later calls let the offset decide.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

suspend fun toolbarVisibilityEffect(
    index: Int,
    dashboardViewModel: DashboardViewModel,
    firstIndexState: State<Int>,
    lastBackwardState: State<Boolean>,
    resumedState: MutableState<Boolean>,
    scrollOffsetState: State<Int>,
) {
    if (firstIndexState.value == 0 && !lastBackwardState.value
        && resumedState.value
    ) {
        if (scrollOffsetState.value == 0) {
            dashboardViewModel.navigateToShowToolbar(true)
        } else {
        dashboardViewModel.navigateToShowToolbar(false)
    }
    } else if (firstIndexState.value == 0 && !resumedState.value
        && !lastBackwardState.value
    ) {
        dashboardViewModel.navigateToShowToolbar(true)
    } else {
        if (lastBackwardState.value) {
            dashboardViewModel.navigateToShowToolbar(true)
        } else {
            // With the index above 0, a forward scroll and an offset of 0, no call is made, so the
            // toolbar keeps its last state.
            if (scrollOffsetState.value > 0
                && !lastBackwardState.value
            ) {
                dashboardViewModel.navigateToShowToolbar(false)
            }
        }
    }
    // Set after every call, so the next call at index 0 goes through the offset check.
    resumedState.value = true
}
