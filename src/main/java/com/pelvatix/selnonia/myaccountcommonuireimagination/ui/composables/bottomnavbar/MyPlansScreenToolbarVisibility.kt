/*
 * Decides toolbar visibility from the list's scroll state and pushes it to DashboardViewModel. It
 * sets isResumed to true after every call, so later calls follow the resumed rules.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

// Shows the toolbar at the top of the list or when scrolling back, hides it once the list is scrolled down.
internal suspend fun MyPlansScreenToolbarVisibility(
    dashboardViewModel: DashboardViewModel,
    firstVisibleItemIndex: State<Int>,
    lastScrolledBackward: State<Boolean>,
    isResumed: MutableState<Boolean>,
    firstVisibleItemScrollOffset: State<Int>
) {
    // At the top while resumed, only offset 0 shows the toolbar, and an offset of 24 into item 0
    // hides it.
    if (firstVisibleItemIndex.value == 0 && !lastScrolledBackward.value && isResumed.value) {
        if (firstVisibleItemScrollOffset.value == 0) {
            dashboardViewModel.navigateToShowToolbar(true)
        } else {
            dashboardViewModel.navigateToShowToolbar(false)
        }
    } else if (firstVisibleItemIndex.value == 0 && !isResumed.value && !lastScrolledBackward.value) {
        // Until isResumed is set, item 0 shows the toolbar whatever its offset is.
        dashboardViewModel.navigateToShowToolbar(true)
    } else if (lastScrolledBackward.value) {
        dashboardViewModel.navigateToShowToolbar(true)
    } else if (firstVisibleItemScrollOffset.value > 0 && !lastScrolledBackward.value) {
        // Past item 0 at offset 0 with no backward scroll, no branch matches and visibility stays
        // unchanged.
        dashboardViewModel.navigateToShowToolbar(false)
    }
    isResumed.value = true
}
