package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsResponse
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.RewardsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.isZeldaPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertDateToRequiredFormat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DashboardViewModel(
    private val account: Account
) : ViewModel() {

    private val _multipleSTRewards = MutableStateFlow<List<ZeldaRewardModel>>(listOf())
    private val _dashBoardZeldaRewardModel = MutableStateFlow(ZeldaRewardModel())
    /**
     * Accumulates reward models across calls. Entries are never replaced, only appended when their
     * ESN is new.
     */
    private var multipleSTRewardsList: ArrayList<ZeldaRewardModel> = arrayListOf()
    private var multipleSortedSTRewardsList: ArrayList<ZeldaRewardModel> = arrayListOf()
    /**
     * Nullable, so it is read as false when null.
     */
    private var isLoyaltyRewardsEnrolled: Boolean? = false
    private var devices: List<Device> = emptyList()

    /**
     * Stores the products on the account, then picks one dashboard state. One product shows its
     * first promotion, two or more show the first product's first promotion, and none hides
     * rewards. Accounts not signed up get a join prompt or hidden rewards.
     */
    private fun parseZeldaRewardsSuccessResponse(zeldaRewardsResponse: ZeldaRewardsResponse) {
        account.setZeldaRewards(
            zeldaRewardsResponse.customer?.products.orEmpty(),
            isLoyaltyRewardsEnrolled ?: false
        )
        if (account.isSignedUpForRewards) {
            // A signed-up account with zero products falls through to hideZeldaRewards.
            if (account.zeldaRewards.size == 1) {
                val promotions = account.zeldaRewards.getOrNull(0)?.promotion?.getOrNull(0)
                // The match is case-sensitive. Any other promotion name leaves the dashboard model
                // unchanged, neither shown nor hidden.
                if (promotions?.name != null && promotions.name.equals(
                        "DEVICE_UPGRADE_PROGRAM",
                        ignoreCase = false
                    )
                ) {
                    calculateAndShowZeldaRewards(promotions, _dashBoardZeldaRewardModel)
                }
            } else if (account.zeldaRewards.size >= 2) {
                //SHOW MULTILINE UI
                // Only the first promotion of the first product is considered
                val promotions = account.zeldaRewards.iterator()
                if (promotions.hasNext()) {
                    val item = promotions.next()
                    val firstPromotion = item.promotion?.firstOrNull()
                    if (firstPromotion != null &&
                        firstPromotion.name.equals("DEVICE_UPGRADE_PROGRAM", ignoreCase = false)
                    ) {
                        calculateAndShowZeldaRewards(firstPromotion, _dashBoardZeldaRewardModel)
                    }
                }
            } else hideZeldaRewards(_dashBoardZeldaRewardModel)
        } else {
            // Only whether some multi-line device is a Zelda plan matters. The found device itself
            // is not used.
            account.multiLineDevices.find { isZeldaPlan(it) }?.let {
                //SHOW POPUP TO JOIN ZELDA REWARDS
                showJoinZeldaRewards(_dashBoardZeldaRewardModel)
            } ?: run {
                //HIDE ZELDA REWARDS
                hideZeldaRewards(_dashBoardZeldaRewardModel)
            }
        }
    }

    /**
     * Products whose serial number matches no entry in devices are skipped entirely.
     */
    private fun calculateAndShowDcotPromo(
        products: List<ZeldaRewardsResponse.Customer.Product>,
        _multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>>
    ) {
        products.forEach { promotionResponse ->
            devices.find { it.deviceEsn == promotionResponse.productSerialNumber }
                ?.let { it1 ->
                    val zeldaRewardModel = ZeldaRewardModel()
                    promotionResponse.promotion?.forEach { promo ->
                        var promoDuration: String = ""
                        var promoRemainingCycle: String = ""
                        var promoMonthlyDiscount: String = ""
                        var autorefillIsMandatory: String = ""
                        var promoAccruedDiscount: String = ""
                        promo.promotionCharacteristics?.forEach { characteristic ->
                            when (characteristic.name) {
                                "duration" -> promoDuration =
                                    characteristic.value.orEmpty()

                                "remainingCycles" -> promoRemainingCycle =
                                    characteristic.value.orEmpty()

                                "monthlyDiscount" -> promoMonthlyDiscount =
                                    characteristic.value.orEmpty()

                                "autoRefillMandatory" -> autorefillIsMandatory =
                                    characteristic.value.orEmpty()

                                "accruedDiscount" -> promoAccruedDiscount =
                                    characteristic.value.orEmpty()
                            }
                        }
                        // All five characteristics are required, and a promotion missing any of
                        // them is skipped silently. toInt() throws NumberFormatException on
                        // non-integer text. accruedDiscount alone is parsed as a double and
                        // truncated, so "12.7" becomes 12.
                        if (promoDuration.isNotEmpty() && promoRemainingCycle.isNotEmpty() &&
                            promoMonthlyDiscount.isNotEmpty() &&
                            autorefillIsMandatory.isNotEmpty() &&
                            promoAccruedDiscount.isNotEmpty()
                        ) {
                            // For monthlyDiscount 5, duration 12 and remainingCycles 4:
                            // totalDiscount is 60, rewardEarned is 8, and progress is 8 / 12f ≈
                            // 0.67. A duration of "0" yields a non-finite progress rather than an
                            // exception.
                            val totalDiscount =
                                promoMonthlyDiscount.toInt() * promoDuration.toInt()
                            val rewardEarned = promoDuration.toInt() - promoRemainingCycle.toInt()
                            // The two branches differ only in isStilucDotUnQualified, which is set
                            // when no cycles remain.
                            val model = if (promoRemainingCycle.toInt() == 0) {
                                zeldaRewardModel.copy(
                                    isRewardZeldaEnabled = true,
                                    isRewardZeldaLoadingEnabled = false,
                                    sixMonthRedeemed = promoRemainingCycle.toInt(),
                                    progressValue = rewardEarned / promoDuration.toFloat(),
                                    stilucDotMonthsUsed = promoAccruedDiscount.toDouble().toInt(),
                                    twelveMonthRedeemed = promoRemainingCycle.toInt(),
                                    rewardsEarned = totalDiscount,
                                    isRewardZeldaRefreshEnabled = false,
                                    isRewardStilucDotEnabled = true,
                                    isStilucDotUnQualified = true,
                                    rewardESN = promotionResponse.productSerialNumber.orEmpty()
                                )
                            } else {
                                zeldaRewardModel.copy(
                                    isRewardZeldaEnabled = true,
                                    isRewardZeldaLoadingEnabled = false,
                                    sixMonthRedeemed = promoRemainingCycle.toInt(),
                                    progressValue = rewardEarned / promoDuration.toFloat(),
                                    stilucDotMonthsUsed = promoAccruedDiscount.toDouble().toInt(),
                                    twelveMonthRedeemed = promoRemainingCycle.toInt(),
                                    rewardsEarned = totalDiscount,
                                    isRewardZeldaRefreshEnabled = false,
                                    isRewardStilucDotEnabled = true,
                                    rewardESN = promotionResponse.productSerialNumber.orEmpty()
                                )
                            }
                            // Only the first model built per rewardESN is kept. Later promotions
                            // for the same device are dropped.
                            if (!multipleSTRewardsList.any { it.rewardESN == model.rewardESN }) {
                                multipleSTRewardsList.add(model)
                            }
                        }
                    }
                }

        }
    }

    private fun calculateAndShowPromo(
        products: List<ZeldaRewardsResponse.Customer.Product>,
        _multipleRewards: MutableStateFlow<List<ZeldaRewardModel>>,
        promotionName: String,
        accountDetails: ResponseAccountDetails.AccountDetails?
    ) {
        // Products whose serial number matches no entry in devices are skipped. promotionName is
        // stored as promoType on every model built.
        products.forEach { promotionResponse ->
            devices.find { it.deviceEsn == promotionResponse.productSerialNumber }
                ?.let { it1 ->
                    var zeldaRewardModel = ZeldaRewardModel()
                    promotionResponse.promotion?.forEach { promo ->
                        val type = promo.type
                        val status = promo.status
                        val name = promo.name
                        // Case-sensitive; only "ST_REFRESH_PROGRAM" selects the refresh variant
                        // below.
                        val isShowMonthFreeTxt = name.equals("ST_REFRESH_PROGRAM", ignoreCase = false)
                        var promoDuration: String = ""
                        var promoRemainingMonths: String = ""
                        var promoRedemptionCount: String = ""
                        var promoDeductionAmount: String = ""
                        var promoVoucher: String = ""
                        var promoMonthlyDiscount: String = ""
                        // This local string shadows the class field of the same name. It holds the
                        // raw "isLrpEnrolled" characteristic, and only the exact text "true"
                        // counts as enrolled.
                        var isLoyaltyRewardsEnrolled: String = ""
                        promo.promotionCharacteristics?.forEach { characteristic ->
                            when (characteristic.name) {
                                "totalMonths" -> promoDuration = characteristic.value.orEmpty()
                                "remainingMonths" -> promoRemainingMonths = characteristic.value.orEmpty()
                                "deductedBenefits" -> promoDeductionAmount = characteristic.value.orEmpty()
                                "redemptionCount" -> promoRedemptionCount = characteristic.value.orEmpty()
                                "promoExpireDate" -> promoMonthlyDiscount = characteristic.value.orEmpty()
                                "isLrpEnrolled" -> isLoyaltyRewardsEnrolled = characteristic.value.orEmpty()
                            }
                        }

                        // Only the twelveMonthsVoucher action is read. If it appears more than
                        // once, the last value wins.
                        promo.actions?.forEach { characteristic ->
                            if (characteristic.actionType == "twelveMonthsVoucher") {
                                promoVoucher = characteristic.actionValue.orEmpty()
                            }
                        }

                        // promoExpireDate and isLrpEnrolled are not required, so empty values pass
                        // through to the model.
                        if (promoDuration.isNotEmpty() && promoRemainingMonths.isNotEmpty()
                            && promoRedemptionCount.isNotEmpty() && promoVoucher.isNotEmpty()
                            && promoDeductionAmount.isNotEmpty()
                        ) {
                            // An unqualified promotion keeps the previously built model
                            if (!promo.status.equals("UNQUALIFIED")) {
                                // The ST refresh variant reads enrollment from the characteristic
                                // and sets twelveMonthRedeemed. The other variant takes enrollment
                                // from accountDetails, which may be null. Redemption 3 of 12
                                // months gives progress 0.25.
                                zeldaRewardModel = if (isShowMonthFreeTxt){
                                    ZeldaRewardModel(
                                        sixMonthRedeemed = promoRemainingMonths.toInt(),
                                        progressValue = promoRedemptionCount.toFloat() / promoDuration.toFloat(),
                                        rewardsEarned = promoVoucher.toInt(),
                                        rewardESN = promotionResponse.productSerialNumber.orEmpty(),
                                        isRewardSTRefreshEnabled = true,
                                        isRewardZeldaEnabled = true,
                                        isRewardZeldaLoadingEnabled = false,
                                        isRewardZeldaRefreshEnabled = false,
                                        expirationDate =
                                        convertDateToRequiredFormat(promoMonthlyDiscount),
                                        rewardsModel = RewardsModel(
                                            isLoyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled == "true"
                                        ),
                                        twelveMonthRedeemed = promoRemainingMonths.toInt(),
                                        promoType = promotionName.toString(),
                                        promoStatus=status.toString()
                                    )
                                }else{
                                    ZeldaRewardModel(
                                        sixMonthRedeemed = promoRemainingMonths.toInt(),
                                        progressValue = promoRedemptionCount.toFloat() / promoDuration.toFloat(),
                                        rewardsEarned = promoVoucher.toInt(),
                                        rewardESN = promotionResponse.productSerialNumber.orEmpty(),
                                        isRewardZeldaEnabled = true,
                                        isRewardZeldaLoadingEnabled = false,
                                        isRewardZeldaRefreshEnabled = true,
                                        expirationDate =
                                        convertDateToRequiredFormat(promoMonthlyDiscount),
                                        rewardsModel = RewardsModel(
                                            isLoyaltyRewardsEnrolled = accountDetails?.isLoyaltyRewardsEnrolled
                                        ),
                                        promoType = promotionName.toString(),
                                        promoStatus=status.toString()
                                    )
                                }
                            }
                            // zeldaRewardModel is reset for each product, not each promotion. An
                            // UNQUALIFIED promotion reaching this point adds whatever the variable
                            // holds, which is the default ZeldaRewardModel if nothing was built
                            // earlier for this product.
                            if (!multipleSTRewardsList.any { it.rewardESN == zeldaRewardModel.rewardESN }) {
                                multipleSTRewardsList.add(zeldaRewardModel)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Inserts a points-only model for selectedDevice into the sorted list. The loyalty fields stay
     * null when accountDetails or its rewards info is null.
     */
    private fun updateLRPPoints(
        multipleSTRewardsList: ArrayList<ZeldaRewardModel>,
        index: Int,
        accountDetails: ResponseAccountDetails.AccountDetails?,
        selectedDevice: Device
    ) {
        val zeldaRewardModel = ZeldaRewardModel(
            rewardESN = selectedDevice.deviceEsn,
            rewardsModel = RewardsModel(
                totalPoints = accountDetails?.loyaltyRewardsInfo?.totalPoints,
                pendingPoints = accountDetails?.loyaltyRewardsInfo?.pendingPoints,
                availablePoints = accountDetails?.loyaltyRewardsInfo?.availablePoints,
                isLoyaltyRewardsEnrolled = accountDetails?.isLoyaltyRewardsEnrolled
            )
        )
        // add(index, …) shifts the element at index and later ones right. It throws
        // IndexOutOfBoundsException if index is negative or greater than the list size.
        multipleSortedSTRewardsList.add(index, zeldaRewardModel)
    }

    /**
     * The characteristic keys map to differently named locals: totalMonths to monthsEarned,
     * remainingMonths to monthsUsed, deductedBenefits to promoRedemptionCount, and redemptionCount
     * to promoDuration. The action sixMonthsVoucher maps to monthVoucher and twelveMonthsVoucher
     * to sixMonthVoucher.
     */
    private fun calculateAndShowZeldaRewards(
        promotion: ZeldaRewardsResponse.Customer.Product.Promotion,
        _zeldaRewardModel: MutableStateFlow<ZeldaRewardModel>
    ) {
        var monthsEarned: String = ""
        var monthsUsed: String = ""
        var promoDuration: String = ""
        var monthVoucher: String = ""
        var sixMonthVoucher: String = ""
        var promoRedemptionCount: String = ""
        promotion.promotionCharacteristics?.forEach { characteristic ->
            when (characteristic.name) {
                "totalMonths" -> monthsEarned = characteristic.value.orEmpty()
                "remainingMonths" -> monthsUsed = characteristic.value.orEmpty()
                "deductedBenefits" -> promoRedemptionCount =
                    characteristic.value.orEmpty()

                "redemptionCount" -> promoDuration = characteristic.value.orEmpty()
            }
        }

        promotion.actions?.forEach { characteristic ->
            when (characteristic.actionType) {
                "sixMonthsVoucher" -> monthVoucher =
                    characteristic.actionValue.orEmpty()

                "twelveMonthsVoucher" -> sixMonthVoucher =
                    characteristic.actionValue.orEmpty()
            }
        }

        // If any of the six values is missing, the flow keeps its previous model.
        if (monthsEarned.isNotEmpty() && monthsUsed.isNotEmpty()
            && promoDuration.isNotEmpty() && monthVoucher.isNotEmpty()
            && sixMonthVoucher.isNotEmpty() && promoRedemptionCount.isNotEmpty()
        ) {
            // This replaces the whole model, so fields set by earlier updates reset to defaults.
            // With sixMonthsVoucher 6, twelveMonthsVoucher 12 and deductedBenefits "4.5",
            // rewardsEarned is 18 - 4 = 14. With redemptionCount 3 and totalMonths 12, progress is
            // 0.25.
            _zeldaRewardModel.update {
                ZeldaRewardModel(
                    isRewardZeldaEnabled = true,
                    isRewardZeldaLoadingEnabled = false,
                    isRewardZeldaNavigationEnabled = true,
                    rewardsEarned = (monthVoucher.toInt() +
                            sixMonthVoucher.toInt()) - promoRedemptionCount.toDouble().toInt(),
                    progressValue = promoDuration.toFloat()
                        .div(monthsEarned.toFloat()),
                    rewardsUsed = monthVoucher.toInt(),
                    sixMonthRedeemed = promoDuration.toInt()
                )
            }
        }
    }

}
