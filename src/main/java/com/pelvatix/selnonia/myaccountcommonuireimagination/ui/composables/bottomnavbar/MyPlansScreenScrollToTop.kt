/*
 * Shows the toolbar through the view model, then jumps the list to its first item without
 * animation.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.lazy.LazyListState

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

internal suspend fun MyPlansScreenScrollToTop(
    dashboardViewModel: DashboardViewModel,
    listState: LazyListState
) {
    dashboardViewModel.navigateToShowToolbar(true)
    listState.scrollToItem(0)
}
