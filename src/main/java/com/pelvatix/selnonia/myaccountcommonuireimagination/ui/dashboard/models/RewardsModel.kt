package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * The loyalty-rewards points of the account shown on a line's card; null until the account details
 * carry them.
 */
data class RewardsModel(
    val totalPoint: Int? = null,
    val pendingPoint: Int? = null,
    val availablePoints: Int? = null,
    val isLrpEnrolled: Boolean? = null,
)
