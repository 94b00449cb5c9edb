package com.selnonia.generic.myaccountcommonui.activity.dashboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ObserveViewModelEventsLambda(
    private val activity: HomeActivity,
) {
    /**
     * Each collect suspends, so separate launches let both flows be collected concurrently.
     */
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { activity.moreMenuViewModel.navigationEvent.collect { activity.handleNavigationEvent(it) } }
        scope.launch { activity.moreMenuViewModel.closeMenuEvent.collect { activity.setMoreMenuVisible(false) } }
    }
}
