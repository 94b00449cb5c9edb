package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsRepositoryInterface
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsResponse
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceAlert
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.parsePaymentSummaryInformation
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DiscountPriceByDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val account: Account,
    private val selnoniaLogger: SelnoniaLogger,
    private val zeldaRewardsRepository: ZeldaRewardsRepositoryInterface
) : ViewModel() {
    private val _dashBoardZeldaRewardModel: MutableStateFlow<ZeldaRewardModel> =
        MutableStateFlow(ZeldaRewardModel())

    internal val _multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>> =
        MutableStateFlow(emptyList())

    /**
     * Reused and cleared at the start of each ST rewards response, never reallocated.
     */
    private var multipleSTRewardsList: ArrayList<ZeldaRewardModel> = ArrayList()
    private lateinit var multipleSortedSTRewardsList: ArrayList<ZeldaRewardModel>

    private lateinit var updatedDeviceListWithDeviceType: ArrayList<Device>

    private lateinit var discountPriceByDeviceModel: List<DiscountPriceByDeviceModel>

    /**
     * These flags are only ever set by service alert parsing and are not reset between responses.
     */
    private var isSwitchPlanAlert = false
    private var isDollarTwentyFiveEligible = false
    private var isAlertEligible = false
    private lateinit var switchPlanAlertDevices: ArrayList<String>


    private val _isPriceBreakdownAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)


    /**
     * Only the device list is reset here. The three flags keep their values across
     * characteristics, services and earlier calls, so the last warningMessage seen wins and a
     * serial is recorded for any service visited while both flags are true.
     */
    private fun parseServiceAlertSuccessResponse(value: ResponseServiceAlert) {
        switchPlanAlertDevices = ArrayList()
        value.services?.forEach {
            it.characteristics?.forEach { characteristic ->


                if (characteristic.name == "warningMessage") {
                    // A switch-plan alert clears $25 eligibility, and any other message clears
                    // both flags.
                    when (characteristic.value) {
                        "stByopPromoAlertRequired" -> {
                            isDollarTwentyFiveEligible = true
                        }

                        "switchPlanAlertRequired" -> {
                            isSwitchPlanAlert = true
                            isDollarTwentyFiveEligible = false
                        }

                        else -> {
                            isDollarTwentyFiveEligible = false
                            isSwitchPlanAlert = false
                        }
                    }
                } else if (characteristic.name == "warningAlert") {
                    // Only a case-insensitive "true" enables alerts; any other value, null
                    // included, disables them.
                    isAlertEligible = characteristic.value.equals("true", ignoreCase = true)
                }

                if (isAlertEligible && isSwitchPlanAlert) {
                    val serialNumber = it.relatedProduct?.productSerialNumber
                    // The contains check keeps each serial once even when several characteristics
                    // of one service pass.
                    if (serialNumber != null && !switchPlanAlertDevices.contains(serialNumber)) {
                        switchPlanAlertDevices.add(serialNumber)
                    }
                }
                // Runs after every characteristic, not once at the end, so it is handed the list
                // each time it grows.
                swimSwapAlertDevices(switchPlanAlertDevices)
            }
        }
    }

    private fun parseServiceAlertError(error: NetworkError) {
        selnoniaLogger.add(
            javaClass.toString(),
            "performServiceAlert onRequestFailure",
            "${error.exception}",
        )
    }

    /**
     * Returns true whenever the status is SUCCESS, even if the body has no estimateOrderResponse;
     * the UI and account updates run only when that body is present.
     */
    private fun parseProductEstimateOrderResponse(estimateOrderNetworkResponse: NetworkResponse<ResponseEstimateOrder>): Boolean {
        val isSuccess =
            estimateOrderNetworkResponse.response?.status?.responseType == ResponseStatus.SUCCESS

        if (isSuccess && estimateOrderNetworkResponse.response != null) {
            val unwrappedResponse = estimateOrderNetworkResponse.response
            val estimateOrderResponse = unwrappedResponse?.estimateOrderResponse

            if (estimateOrderResponse != null) {
                updateUIBasedAmount(estimateOrderResponse)

                val orderPrice = estimateOrderResponse.orderPrice
                getTotalPriceAfterDiscountInPoints(orderPrice)

                val orderPriceExtensions: List<OrderPriceExtension> = (estimateOrderResponse.orderPrice?.orderPriceExtension ?: emptyList())
                // Any extension whose name contains TAX or FEE in any case enables the breakdown,
                // e.g. "SALES_TAX" or "Recovery fee". A null name becomes "" and never matches.
                _isPriceBreakdownAvailable.value = orderPriceExtensions.any { ext->
                    val raw = ext.name ?: ""
                    raw.contains("TAX", ignoreCase = true) ||
                            raw.contains("FEE", ignoreCase = true)
                }
                val paymentSummaryModel = parsePaymentSummaryInformation(
                    estimateOrderResponse,
                    account.multiLineDevices,
                    { planPartNumber ->
                        account.getSharedDeviceByPlanPartNumber(planPartNumber)
                    },
                    customerProfileModelArrayList = account.customerProfileModelArrayList
                )
                // Devices with no MIN are skipped. A blank nickname falls back to the MIN, e.g.
                // MIN "5551234" with nickname "" maps to "5551234". With duplicate MINs the later
                // device wins.
                val deviceMinToNickname = account.multiLineDevices
                    .filter { !it.deviceMin.isNullOrEmpty() }
                    .associate { device -> device.deviceMin.orEmpty() to (device.deviceNickName.takeUnless { it.isNullOrEmpty() } ?: device.deviceMin ?: "") }
                // Matched on productSerialNumber; entries with no match keep their parsed
                // nickname.
                val updatedPaymentList = paymentSummaryModel.paymentDetailList.map { paymentDetail ->
                    val nickname = deviceMinToNickname[paymentDetail.productSerialNumber]
                    if (!nickname.isNullOrEmpty()) {
                        paymentDetail.copy(deviceNickName = nickname)
                    } else {
                        paymentDetail
                    }
                }
                val updatedPaymentSummaryModel = paymentSummaryModel.copy(paymentDetailList = updatedPaymentList)
                // The account holds the nickname-updated summary, not the raw parse.
                account.setPaymentModel(updatedPaymentSummaryModel)
                discountPriceByDeviceModel= getDiscountedPriceForPlans(estimateOrderResponse, account.customerProfileModelArrayList)
            }
        }
        return isSuccess
    }

    fun getZeldaRewards(accountId: String) {
        viewModelScope.launch {
            when (val result = zeldaRewardsRepository.getZeldaRewards(accountId)) {
                is com.selnonia.generic.myaccountlibrary.networking.Success -> {
                    selnoniaLogger.add(this@DashboardViewModel::class.java.name , "getZeldaRewards onRequestSuccess", "\n  Response Success = $result")
                    parseZeldaRewardsSuccessResponse(result.value)
                }
                is com.selnonia.generic.myaccountlibrary.networking.Failure -> {
                    selnoniaLogger.add(this@DashboardViewModel::class.java.name, "getZeldaRewards onRequestFailure" , "\n Response Failure = $result")
                    // On failure the reward model is hidden rather than left stale.
                    hideZeldaRewards(_dashBoardZeldaRewardModel)
                }
            }


        }
    }


    fun getSTRewards(accountId: String, accountDetails: ResponseAccountDetails.AccountDetails?) {
        viewModelScope.launch {
            when (val result = zeldaRewardsRepository.getSTRewards(accountId)) {
                is com.selnonia.generic.myaccountlibrary.networking.Success -> {
                    selnoniaLogger.add(
                        this@DashboardViewModel::class.java.name,
                        "getSTRewards onRequestSuccess",
                        "\n  Service Response = $result"
                    )
                    parseSTRewardsSuccessResponse(result.value, accountDetails)
                }

                is com.selnonia.generic.myaccountlibrary.networking.Failure -> {
                    selnoniaLogger.add(this@DashboardViewModel::class.java.name, "getSTRewards onRequestFailure", "" + result)
                    // updatedDeviceListWithDeviceType is lateinit and throws if read before it is
                    // assigned.
                    checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
                }
            }
        }
    }

    private fun parseSTRewardsSuccessResponse(
        zeldaRewardsResponse: ZeldaRewardsResponse,
        accountDetails: ResponseAccountDetails.AccountDetails?
    ) {
        multipleSTRewardsList.clear()
        // multipleSortedSTRewardsList is lateinit, so it must be assigned before a success
        // response arrives.
        multipleSortedSTRewardsList.clear()

        val products = zeldaRewardsResponse.customer?.products ?: emptyList()

        // Eligible only when the status code is exactly "0"; a missing status gives false.
        var isEligibleSTReward = zeldaRewardsResponse.status?.code == "0"
        account.setZeldaRewards(products, isEligibleSTReward)
        if (account.isSignedUpForRewards()) {
            val productList = account.zeldaRewards

            // Only the first promotion of each product is read, and types other than the two below
            // are ignored. Each call receives the whole product list.
            if (productList.size > 1) {
                for (product in productList) {
                    val promotionMap = product.promotion?.firstOrNull()
                    if (promotionMap != null) {
                        when (promotionMap.type) {
                            "PROMOTION" -> {
                                calculateAndShowPromo(
                                    productList,
                                    _multipleSTRewards,
                                    promotionMap.name,
                                    accountDetails
                                )
                            }

                            "PROMOTION_DCOT" -> {
                                calculateAndShowDcotPromo(productList, _multipleSTRewards)
                            }
                        }
                    }
                }

                // Runs after the loop even when no product had a promotion.
                updateSTRewardsData(
                    multipleSTRewardsList,
                    updatedDeviceListWithDeviceType,
                    accountDetails
                )
            } else if (productList.size == 1) {
                val promotionItem = productList.getOrNull(0)?.promotion?.getOrNull(0)
                val type = promotionItem?.type
                // updateSTRewardsData runs only when the single product's first promotion has a
                // type.
                if (type != null) {
                    when (type) {
                        "PROMOTION" -> {
                            calculateAndShowPromo(
                                productList,
                                _multipleSTRewards,
                                promotionItem.name,
                                accountDetails
                            )
                        }

                        "PROMOTION_DCOT" -> {
                            calculateAndShowDcotPromo(productList, _multipleSTRewards)
                        }
                    }
                    updateSTRewardsData(
                        multipleSTRewardsList,
                        updatedDeviceListWithDeviceType,
                        accountDetails
                    )
                }
                // A single product without promotions falls back to the LRP enrollment check
                if (productList.getOrNull(0)?.promotion.isNullOrEmpty()) {
                    checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
                }

            }
            else if (productList.isEmpty()) {
                // No products and no sign-up both fall back to the LRP enrollment check.
                checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
            }
        } else {
            checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
        }
    }
}
