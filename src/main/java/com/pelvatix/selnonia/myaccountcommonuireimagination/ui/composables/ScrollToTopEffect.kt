/*
 * Suspends to reset the dashboard to its top: it first asks the view model to show the toolbar,
 * then jumps the list to item 0 without animation.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.lazy.LazyListState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

suspend fun scrollToTopEffect(
    dashboardViewModel: DashboardViewModel,
    listState: LazyListState
) {
    dashboardViewModel.navigateToShowToolbar(true)
    listState.scrollToItem(0)
}
