package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

/**
 * What the payment screens show after a call: the transaction's outcome (success, a major error,
 * a de-enrollment, a failed auto-pay card update, an invalid or already used PIN), the outcome of
 * an auto-pay enrollment, a failed estimate refresh, and the loading flag.
 */
data class PaymentUiState(
    val isSuccess: Boolean = false,
    val isMajorError: Boolean = false,
    val isDeEnrollPlan: Boolean = false,
    val isUpdateAutoPayFailed: Boolean = false,
    val isInvalidPin: Boolean = false,
    val isAutoRefillVoucherExist: Boolean = false,
    val isEnrollAutoPaySuccess: Boolean = false,
    val isEnrollAutoPayFailed: Boolean = false,
    val isEstimateApiError: Boolean = false,
    val isScreenLoading: Boolean = false
)
