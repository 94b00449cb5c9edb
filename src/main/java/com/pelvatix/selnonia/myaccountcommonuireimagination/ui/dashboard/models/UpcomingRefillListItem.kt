/*
 * Holds one upcoming refill row as preformatted strings, each with a fixed default value.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

data class UpcomingRefillListItem(
    val minNo: String = "333-333-333",
    val planPrice: String = "$20.00",
    val endDate: String = "jun 30"
)
