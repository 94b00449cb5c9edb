/*
 * Holds a line's rewards card state. The constructor fields are the stored values. Every property
 * in the body is a getter with no logic, so it always equals its source field. equals, hashCode,
 * toString and copy use only the constructor fields. Because autoRefill, fromByopFlow and
 * simSwapAlertZeldaMessage are var, changing one of them changes the instance's equality and hash.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * A line's rewards card: the device-upgrade (Zelda), refresh, device-credit (DCOT) or BYOP
 * promotion progress, with the loyalty points. The dashboard builds it from the rewards reply; the
 * cards read it under their own names (redemptionMonths, progress, voucher values, ...), which
 * the properties below give.
 */
data class ZeldaRewardModel(
    val sixMonthRedeemed: Int = 0,
    val progressValue: Float = 0f,
    val rewardsUsed: Int = 0,
    val rewardsEarned: Int = 0,
    val shouldDisplayJoinRewards: Boolean = false,
    val shouldDisplayZeldaRewards: Boolean = false,
    val shouldDisplayZeldaPlanLabel: Boolean = false,
    val isVisible: Boolean = true,
    val isZeldaPlan: Boolean = false,
    val isRewardZeldaEnabled: Boolean = false,
    val isRewardZeldaLoadingEnabled: Boolean = false,
    val isRewardZeldaRefreshEnabled: Boolean = false,
    val isRewardZeldaNavigationEnabled: Boolean = false,
    val isRewardSTRefreshEnabled: Boolean = false,
    val isRewardStilucDotEnabled: Boolean = false,
    val isStilucDotUnQualified: Boolean = false,
    val stilucDotMonthsUsed: Int = 0,
    val twelveMonthRedeemed: Int = 0,
    val rewardESN: String = "",
    val expirationDate: String = "",
    val rewardsModel: RewardsModel? = null,
    val promoType: String = "",
    val promoStatus: String = "",
    val canSweepStakes: Boolean = false,
    val showPinAndDisabled: Boolean = false,
    val isAnniversaryDeviceCredit: Boolean = false,
    val byopPhase1Enrolled: Boolean = false,
    val byopPhase2Enrolled: Boolean = false,
    val isLrpNonEnrolled: Boolean = false,
    var autoRefill: Boolean = false,
    val isEligible: Boolean = false,
    var fromByopFlow: Boolean = false,
    var simSwapAlertZeldaMessage: Boolean = false,
) {
    /**
     * The redemption month count reads the six-month redeemed count.
     */
    val redemptionMonths: Int get() = sixMonthRedeemed
    val progress: Float get() = progressValue
    /**
     * The six-month voucher value is the rewardsUsed count, and the twelve-month value below is
     * rewardsEarned.
     */
    val sixMonthsVoucherValue: Int get() = rewardsUsed
    val twelveMonthsVoucherValue: Int get() = rewardsEarned
    val joinZeldaRewards: Boolean get() = shouldDisplayJoinRewards
    val showZeldaRewards: Boolean get() = shouldDisplayZeldaRewards
    val promotionName: String get() = promoType
    val status: String get() = promoStatus
    val promoExpireDate: String get() = expirationDate
    /**
     * isFromDcot is true exactly when the device-credit flag is enabled.
     */
    val isFromDcot: Boolean get() = isRewardStilucDotEnabled
    /**
     * The accrued discount is the number of device-credit months used, a count rather than an
     * amount.
     */
    val accuredDiscount: Int get() = stilucDotMonthsUsed
    /**
     * fullyRedeemed is true exactly when isStilucDotUnQualified is true.
     */
    val fullyRedeemed: Boolean get() = isStilucDotUnQualified
    /**
     * The remaining months read twelveMonthRedeemed.
     */
    val remainingMonths: Int get() = twelveMonthRedeemed
}
