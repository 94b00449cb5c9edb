/*
 * Sealed event whose single case carries a redemption result toward confirmation.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

sealed class PinRedemptionEvent {
    data class NavigateToConfirmation(val result: PinRedemptionResult) : PinRedemptionEvent()
}
