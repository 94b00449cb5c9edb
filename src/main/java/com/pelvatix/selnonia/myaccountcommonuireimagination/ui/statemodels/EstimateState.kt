/*
 * Defines three singleton states, so callers test them by identity, and a when over them is
 * exhaustive without an else branch.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

/** The payment summary's estimate: loading, shown, or failed before any estimate came. */
sealed class EstimateState {
    object Loading : EstimateState()
    object Success : EstimateState()
    object Failed : EstimateState()
}
