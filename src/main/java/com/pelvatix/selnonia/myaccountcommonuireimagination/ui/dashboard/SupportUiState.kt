/*
 * Holds the support entries the screen renders, in display order.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

data class SupportUiState(
    val supportItems: List<SupportItem> = emptyList()
)
