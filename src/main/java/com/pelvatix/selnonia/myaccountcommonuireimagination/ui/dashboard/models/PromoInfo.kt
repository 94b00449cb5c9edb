package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * One line of a plan's promotion terms, shown as a bullet in the plan card's terms popup.
 */
data class PromoInfo(
    val message: String = ""
)
