package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType

/**
 * Data model representing a user's plan information.
 *
 * This class encapsulates plan-related data for display on the dashboard.
 */
data class MyPlan(
    val planPrice: String = "",
    val serviceEndDate: String = "",
    val planId: String = "",
    val phoneNumberOrESN: String = "",
    val nickName: String = "",
    val myPlanName: String = "",
    val myPlanNameAccessibility: String = "",
    val accessibilityPaginationDotMyPlansScreen: String? = "",
    val cardType: CardType,
    val dataUsage: DataUsage = DataUsage(),
    val deviceInfo: DeviceInfo = DeviceInfo("", "", true),
    val dataGiftingInfo: DataGiftingInfo = DataGiftingInfo(),
    val planDetails: List<String> = emptyList(),
    val accountDetailsDefaultDevice: Boolean = false,
    val isWearableEnabled: Boolean = false,
    val deviceType: String = "",
    var simSwapAlert: Boolean = false,
    var isReactivate: Boolean = false,
    var carrier: String? = "",
    val planPartNumber: String? = "",
    val pegaOneClickOffer: PegaOneClickOffer = PegaOneClickOffer(),
    val reserveCount: Int = 0,
    var planPartNumberFlag: Boolean = false,
    var rewardsModel: RewardsModel = RewardsModel(),
    val pegaSubscriberIdid: String = "",
    val newPlanName: String = "",
    val newPlanDevice: String = "",
    val newPlanPrice: String = "",
    val promoInfo: List<PromoInfo> = emptyList()
) {
    /**
     * Determines if the plan has limited data.
     *
     * This is the inverse of [DataUsage.isUnlimitedPlan], meaning:
     * - If the plan is unlimited, this returns false
     * - If the plan has data limits, this returns true
     */
    fun isLimitedPlan(): Boolean {
        // Computed on each call rather than stored, so it always agrees with dataUsage. A plan
        // built without usage data gets the default DataUsage(), so its result is whatever that
        // default reports from isUnlimitedPlan().
        return !dataUsage.isUnlimitedPlan
    }
}
