package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects One-Time Events from the ViewModel and handles Navigation.
 * Uses collectLatest, so handling of an earlier event is cancelled when a newer one arrives.
 */
suspend fun collectRedeemEvents(
    viewModel: PinRedemptionViewModel,
    onRedeemClick: (PinRedemptionResult) -> Unit
) {
    // Suspends until the events flow completes or the calling coroutine is cancelled, so run it in
    // a coroutine tied to the screen's lifetime.
    viewModel.events.collectLatest { event ->
        when (event) {
            is PinRedemptionEvent.NavigateToConfirmation -> onRedeemClick(event.result)
        }
    }
}
