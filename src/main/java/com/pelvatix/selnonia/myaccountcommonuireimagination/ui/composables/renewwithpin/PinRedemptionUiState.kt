package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

/** Immutable UI state for the PIN redemption form. */
data class PinRedemptionUiState(
    /** Available MINs for this account. */
    val mins: List<String> = emptyList(),
    /** MIN selected by the user, null = none chosen yet. */
    val selectedMin: String? = null,
    /** Raw PIN text entered by the user. */
    val pin: String = "",
    /** True while data is loading. */
    val isLoading: Boolean = false,
    /** True while a redemption is being submitted. */
    val isSubmitting: Boolean = false,
    val minError: Boolean = false,
    val pinError: PinFieldError? = null,
    val errorMessage: String? = null,
    /** Expected PIN length. */
    val refillWithPinLength: Int = 15,
) {
    /**
     * Redeem button is enabled only when a MIN is selected, the PIN has the expected length and
     * contains only digits, and no operation is running.
     */
    val isRedeemEnabled: Boolean
        get() = !isLoading && !isSubmitting
                && selectedMin != null
                && pin.length == refillWithPinLength
                && pin.all { it.isDigit() }
}
