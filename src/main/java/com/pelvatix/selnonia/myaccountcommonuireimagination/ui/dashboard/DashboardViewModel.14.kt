package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductOffering
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductSpecification
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.getRequestObjForEstimateOrderApiCall
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.formatDateTime
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.maskedLastFiveDigit
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.writeToCrashlytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    val selnoniaLogger: SelnoniaLogger,

    val accountsRepository: AccountRepositoryInterface,

    val globalLibraryValues: GlobalLibraryValuesV2Interface,
    private val globalOauthValues: GlobalOauthValuesV2Interface,
    private val accountBalanceRepository: IAccountBalanceRepository
) : ViewModel() {

    /**
     * Shared account state. This view model reads from it and also writes the change-plan order
     * items and proposed plan into it.
     */
    private val account: Account = Account.getInstance()
    private var accountId: String? = null
    private var selectedDevice: Device? = null
    private var selectedChangePlanDevice: Device? = null

    private var isLoyaltyRewardsEnrolled: Boolean? = null
    private var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
    /**
     * Stays 0 until a qualifying points total is parsed. It is never reset to 0 afterwards.
     */
    private var totalPriceAfterDiscountInPoints = 0
    private var proposedChangePlan: Plan? = null


    /**
     * Keys that are absent map to empty strings. Empty bullets and tooltips are dropped, so either
     * list may be empty. Tooltip 1 always precedes tooltip 2.
     */
    private fun nonZeldaChangePlanContent(): ZeldaChangePlan {

        val changePlanNonZelda: Map<String, String> = globalLibraryValues.getChangePlanNonZelda()

        val enumBullets: MutableList<String> = mutableListOf()
        val changePlanNonZeldaBullet6: String? = changePlanNonZelda?.get("changePlanNonZeldaBullet6")
        
        changePlanNonZeldaBullet6?.let { if (it.isNotEmpty()) enumBullets.add(it) }
        
        val enumTxtBullets: MutableList<String> = mutableListOf()
        val changePlanNonZeldaTooltip1: String? = changePlanNonZelda?.get("changePlanNonZeldaTooltip1")
        changePlanNonZeldaTooltip1?.let { if (it.isNotEmpty()) enumTxtBullets.add(it) }

        val changePlanNonZeldaTooltip2: String? = changePlanNonZelda?.get("changePlanNonZeldaTooltip2")
        changePlanNonZeldaTooltip2?.let { if (it.isNotEmpty()) enumTxtBullets.add(it) } 

        return ZeldaChangePlan(
            changePlanNonZelda?.get("changePlanNonZeldaHeader1") ?: "",
            changePlanNonZelda?.get("changePlanNonZeldaHeader2") ?: "",
            enumBullets,
            changePlanNonZelda?.get("changePlanNonZeldaButton") ?: "",
            enumTxtBullets,
            true
        )
    }


    fun navigateToChangePlanBBFacts() {
        selectedDevice?.let {
            // The part number is written onto the device object itself. selectedChangePlanDevice
            // then refers to that same object. An empty string is used when no plan is proposed.
            it.planPartNumber = proposedChangePlan?.partNumber ?: ""
        }
        selectedChangePlanDevice = selectedDevice

        navigateTo("viewBroadbandFactsFlowChangeplan")
    }

    fun changePlanToday(proposedPlan: Plan) {
        // Clear any order items from an earlier run first, so a stale list is not left behind if
        // this attempt stops before the estimate succeeds.
        account.setChangePlanOrderItemsList(arrayListOf())
        account.setProposedChangePlanToday(proposedPlan)
        val devices: List<Device> = account.multiLineDevices
        val multiLineAccountId: String = account.getBillingAccountIdMultiLine() ?: ""
        // With no multi-line billing id or no devices, nothing is requested and the screen does
        // not move.
        if (multiLineAccountId.isNotEmpty() && devices.isNotEmpty()) {
            viewModelScope.launch {
                var renewalInquiryRequest =
                    shouldGetRenewalInquiryRequest(devices)

                // A null renewal inquiry ends the flow silently, with no estimate call and no
                // error shown.
                renewalInquiryRequest?.let { renewalInquiry ->

                    val orderItemsList = getOrderItemsForChangePlanToday(proposedPlan = proposedPlan)

                    val estimateOrderRequest: CommonProductOrderEstimateRequest =
                        getRequestObjForEstimateOrderApiCall(
                            orderType = "RDMMINNOW",
                            multiLineAccountId,
                            renewalInquiryRequest = renewalInquiry,
                            isAutoRefill = account.isEnrolledInAutoPay(),
                            orderItemsRequest = orderItemsList,
                            deviceId = globalLibraryValues.deviceId,
                            accountId = globalOauthValues.accountId,
                            mediaLocatorId = listOf()
                        )

                    // Only the billing id is logged, not the full request.
                    selnoniaLogger.add(javaClass.toString(), "EstimateOrderRequest",
                        "billingId: $multiLineAccountId")

                    // The bar is dismissed before branching, so both the success and failure paths
                    // run with it already hidden.
                    showProgressBar()
                    val estimateOrderNetworkResponse =
                        accountsRepository.getEstimateOrder(request = estimateOrderRequest, showProgressBar = true)
                    dismissProgressBar()
                    when (estimateOrderNetworkResponse) {
                        is Success ->  {
                            val isProductAPISuccess =
                                parseProductEstimateOrderResponse(estimateOrderNetworkResponse.value)


                            //If the Product API call is successful, move to Change Plan Payment view
                            //Otherwise report the error
                            if (isProductAPISuccess) {

                                // Switch the order items to redemption for the payment step
                                for (orderItem in orderItemsList) {
                                    orderItem.action = "REDEMPTION"
                                    // The product takes the offering's specification (brand and
                                    // part class) for the payment step. These are the same objects
                                    // sent with the estimate, now stored on the account.
                                    orderItem.product.productSpecification =
                                        orderItem.productOffering.productSpecification
                                }
                                account.setChangePlanOrderItemsList(orderItemsList)
                                val planPaymentModelList =
                                    account.paymentModel.paymentDetailList
                                // Exact, case-sensitive match on part number. With no match the
                                // plan name below is left unset.
                                var paymentModel =
                                    planPaymentModelList.find { model ->
                                        model.planPartNumber.equals(
                                            proposedPlan.partNumber,
                                            ignoreCase = false
                                        )
                                    }

                                // Label the plan with the formatted line number, or the masked ESN
                                // when the line number is not 10 digits long.
                                if (proposedPlan.mdn.length == 10) {
                                    // Example: mdn "5551234567" gives "555-123-4567".
                                    val formattedLineNum =
                                        (proposedPlan.mdn.substring(
                                            0,
                                            3
                                        )
                                                + "-" + proposedPlan.mdn.substring(
                                            3,
                                            6
                                        )
                                                + "-" + proposedPlan.mdn.substring(
                                            6
                                        ))
                                    paymentModel?.planName =
                                        proposedPlan.name + " - " + formattedLineNum
                                } else {
                                    paymentModel?.planName = proposedPlan.name + " - " +
                                            getSelectedDevice()?.deviceEsn?.maskedLastFiveDigit()
                                }

                                navigateTo("changePlanPayment")
                                
                                } else {
                                parseSuccessErrorChangePlanFlowAPI()
                            }
                        }
                        is Failure ->  {
                            parseErrorChangePlanFlowAPI(estimateOrderNetworkResponse.error)
                        }
                    }

                    }
                }
        }
    }

    /**
     * Builds a single order item (id "1", quantity "1") in ESTIMATE mode. changePlanToday switches
     * it to REDEMPTION after a successful estimate.
     */
    private fun getOrderItemsForChangePlanToday(proposedPlan: Plan): ArrayList<OrderItemsRequest> {
        val orderItemsList: ArrayList<OrderItemsRequest> = arrayListOf()

        val orderRequestItem = OrderItemsRequest().apply {
            id = "1"
            quantity = "1"
            action = "ESTIMATE"
        }

        val productItem = ProductRequest().apply {
            productCategory = "LINE"
            productSerialNumber = proposedPlan.mdn
        }

        val relatedServiceItem = RelatedServicesV1().apply {
            // The related service carries the plan id as a string, marked as a non-recurring plan
            // redeemed now.
            id = proposedPlan.planId.toString()
            category = "SERVICE_PLAN"
            isRecurring = false
            isRedeemNow = true
        }
        productItem.relatedServices = arrayListOf(relatedServiceItem)
        orderRequestItem.product = productItem

        val productOfferingItem = ProductOffering().apply {
            id = proposedPlan.partNumber
            name = proposedPlan.name
        }

        val productSpecificationItem = ProductSpecification().apply {
            brand = GlobalLibraryValues.getBrand()
            // The specification id is set only when a part class exists. Otherwise it keeps its
            // default.
            if (proposedPlan.partClassNumber.isNotEmpty()) {
                id = proposedPlan.partClassNumber
            }
        }

        productOfferingItem.productSpecification = productSpecificationItem
        orderRequestItem.productOffering = productOfferingItem

        orderItemsList.add(orderRequestItem)

        return orderItemsList
    }

    fun getFormattedRenewableDate(expectedFormat: String = "MM/dd"): String {
        // The charge date is read as yyyy-MM-dd and reformatted, to MM/dd by default. With no
        // bill, an empty string is passed to the formatter.
        val chargeDate: String = account.getCustomerBill()?.customerBillingCycle?.chargeDate ?: ""
        return formatDateTime(chargeDate, "yyyy-MM-dd", expectedFormat, true)
    }

    fun getMultilineDeviceByDeviceId(deviceMin:String) : Device? {
        // Returns the first line whose MIN matches, or null when none does.
        return account.multiLineDevices.find { it.deviceMin == deviceMin }
    }

    fun isTransactionInProgress() : Boolean {
        // True when any line has a non-empty lifecycle status.
        return account.multiLineDevices.filter { !it.lifecycleStatus.isNullOrEmpty() }.count() > 0
    }

    fun getStoreWebLocatorUrl(): String? {
        return globalLibraryValues.storeWebLocatorUrl
    }
    fun isStoreLocatorWebEnabled(): Boolean {
        return globalLibraryValues.isStoreLocatorWebEnabled
    }

    /**
     * Only a "totalPriceAfterDiscount" entry in POINTS is used. If several qualify, the last
     * positive one wins. Zero or negative values leave the field unchanged, as does a user who is
     * not enrolled or has no rewards info loaded.
     */
    private fun getTotalPriceAfterDiscountInPoints(orderItems: OrderPrice){
        val orderPriceExtension = orderItems.orderPriceExtension

        for (i in orderPriceExtension.indices) {
            try {
                if (orderPriceExtension[i].name == "totalPriceAfterDiscount" &&
                    orderPriceExtension[i].valueType == "POINTS" &&
                    orderPriceExtension[i].value != null) {
                    if (orderPriceExtension[i].value.isNullOrEmpty()){
                        continue
                    }

                    val value = orderPriceExtension[i].value
                    // A non-numeric value throws here and is skipped by the catch below.
                    if ((value?.toInt() ?: 0) > 0 && loyaltyRewardsInfo != null && isLoyaltyRewardsEnrolled == true) {
                        totalPriceAfterDiscountInPoints = value?.toInt() ?: 0
                    }
                }
            } catch (e: Exception) {
                continue
            }
        }
    }

    private fun getAccessibilityPaginationDotText(
        nickName: String?,
        formattedPhoneNumber: String?,
        deviceEsn: String,
    ): String {
        // Label priority: trimmed nickname, then formatted phone number, then the ESN masked to
        // its last five digits.
        return when {
            !nickName.isNullOrEmpty() -> nickName.trim()
            !formattedPhoneNumber.isNullOrEmpty() -> formattedPhoneNumber
            else -> deviceEsn.maskedLastFiveDigit()
        }
    }

    fun getCustomerProfile(accountId: String) {
        viewModelScope.launch {
            when (val networkResponse =
                accountBalanceRepository.getCustomerProfile(accountId = accountId)) {
                is Success -> {
                    // Parsing runs inside try, so an exception while handling the profile is
                    // written to Crashlytics instead of ending the coroutine.
                    try {
                        selnoniaLogger.add(
                            this@DashboardViewModel.javaClass.name,
                            "getCustomerProfile onRequestSuccess",
                            "\n  Service Response = $networkResponse"
                        )

                        val customerProfileResponse: CustomerProfileResponse =
                            networkResponse.value
                        parseCustomerProfileSuccessResponse(customerProfileResponse)
                    } catch (e: Exception) {
                        writeToCrashlytics(
                            networkResponse.toString(), e,
                            this@DashboardViewModel.javaClass.name
                        )
                    }
                }
                is Failure -> {
                    parseCustomerProfileError(networkResponse.error)
                }
            }
        }

    }
}
