package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UpcomingRefillDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDefaultZipcode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val estimateApiManager: EstimateApiManager,
    private val account: Account
) : ViewModel() {
    private var devices: List<Device>? = null
    /**
     * A buffered channel keeps navigation events sent before the UI starts collecting, and each
     * event goes to only one receiver.
     */
    private val _navigateToPaymentFlowEvent = Channel<PaymentFlowNavigationData>(Channel.BUFFERED)
    private var upcomingRefillPriceByDeviceModel: MutableList<UpcomingRefillDeviceModel> =
        mutableListOf()
    val multipleMyPlans = MutableStateFlow<List<MyPlan>>(emptyList())
    /**
     * Eagerly starts collecting when the ViewModel is created and seeds the flow with the cached
     * response, so click handlers can read value synchronously without waiting for a new emission.
     */
    val customerProfileResponse: StateFlow<CustomerProfileResponse?> =
        CustomerProfileUtil.getCustomerProfileApiResponse()
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                CustomerProfileUtil.customerProfileApiResponse
            )

    fun onReactivationNowClicked(myPlan: MyPlan) {
        // With native refill off, the route is opened directly and no order data is built.
        if (!isNativeRefillEnabled()) {
            navigateTo("reactivateNow")
            return
        }
        // If the profile has not loaded yet, the click does nothing: no event is sent and no
        // navigation happens.
        val profile = customerProfileResponse.value ?: return
        val products = profile.customer?.products ?: emptyList()
        val esn = myPlan.deviceInfo.deviceEsn
        // The product is matched by ESN, but the order item below is keyed by the MIN.
        val targetProduct = products.firstOrNull { it.productSerialNumber == esn }
        val planService = targetProduct?.relatedServices
            ?.firstOrNull { service ->
                service.category == "SERVICE_PLAN"
            }
        val orderItem = estimateApiManager.buildOrderItemForDevice(
            minOrEsn = myPlan.deviceInfo.deviceMin,
            planService = planService,
            isEnrolledInAutoPay = account.isEnrolledInAutoPay,
            isReactivation = true
        )
        val data = PaymentFlowNavigationData(
            paymentType = "ACTIVATE_LINE",
            orderItems = arrayListOf(orderItem),
            destinationRoute = "reactivateNow"
        )
        // send suspends, so it runs in viewModelScope. It only waits if the buffer is full.
        viewModelScope.launch {
            _navigateToPaymentFlowEvent.send(data)
        }
    }

    private fun buildPaymentFlowDataForDevice(
        myPlan: MyPlan,
        targetRoute: String
    ): PaymentFlowNavigationData? {
        val profile = customerProfileResponse.value ?: return null
        val products = profile.customer?.products ?: emptyList()
        val esn = myPlan.deviceInfo.deviceEsn
        val targetProduct = products.firstOrNull { it.productSerialNumber == esn }
        val planService = targetProduct?.relatedServices
            ?.firstOrNull { service ->
                service.category == "SERVICE_PLAN"
            }
        val billingPlanType = planService?.specifications?.billingPlanType
        val orderItem = estimateApiManager.buildOrderItemForDevice(
            minOrEsn = myPlan.deviceInfo.deviceMin,
            planService = planService,
            isEnrolledInAutoPay = account.isEnrolledInAutoPay
        )
        return PaymentFlowNavigationData(
            paymentType = "RDMMINNOW",
            orderItems = arrayListOf(orderItem),
            destinationRoute = targetRoute
        )
    }

    fun getAllLinesProductEstimateOrder() {
        val activePlans = getActiveMultipleMyPlansList(multipleMyPlans.value)
        // only estimate the upcoming refill prices when not enrolled in auto renew and more than one line is active
        if (!isEnrolledInAutoRenew() && activePlans.size > 1) {
            viewModelScope.launch {
                estimateApiManager.executeAllLinesEstimate(
                    billingAccountId = account.billingAccountIdMultiLine.orEmpty(),
                    zipcode = getDefaultZipcode(commonUIGlobalValues),
                    isEnrolledInAutoPay = account.isEnrolledInAutoPay,
                    onSuccess = {
                        val estimateResponse = it.response?.takeIf {
                            it.status?.responseType == ResponseStatus.SUCCESS
                        }?.estimateOrderResponse
                        estimateResponse?.let {
                            // The whole list is replaced, and only on a SUCCESS response. A failed
                            // or non-success call keeps the previous prices.
                            upcomingRefillPriceByDeviceModel =
                                getUpcomingRefillPriceForPlans(it)
                        }
                    },
                    onError = { error -> parseProductEstimateOrderError(error) }
                )
            }
        }
    }

    private fun getUpcomingRefillPriceForPlans(estimateOrderResponse: ResponseEstimateOrder.EstimateOrderResponse): MutableList<UpcomingRefillDeviceModel> {
        val upcomingRefillPriceList = mutableListOf<UpcomingRefillDeviceModel>()
        estimateOrderResponse.orderItems
            .takeIf {
                it.isNotEmpty()
            }?.filter {
                // Items with a price of 0.0 or less are dropped. For prices of 30.0, 0.0 and 25.0,
                // only the first and third get a refill entry.
                it.orderPrice.price.amount > 0.0
            }?.forEach { orderItem ->
                val serialNumber = orderItem.orderProductInfo.productSerialNumber
                val planPrice = orderItem.orderPrice.price.amount
                val forecastAmount = orderItem.orderPrice.forecastAmount
                val upcomingRefill = UpcomingRefillDeviceModel(serialNumber, planPrice, forecastAmount)
                upcomingRefillPriceList.add(upcomingRefill)
            }

        return upcomingRefillPriceList
    }

    fun onPayNowClicked() {
        if (!isNativeRefillEnabled()) {
            navigateTo("payNow")
            return
        }
        val profile = customerProfileResponse.value ?: return
        // The action type and order items both come from the manager, so the payment type always
        // matches the items it produced.
        val (actionType, orderItems) = estimateApiManager.resolveEstimateTypeAndOrderItems(
            customerProfileResponse = profile,
            isEnrolledInAutoPay = account.isEnrolledInAutoPay,
            devices = devices
        )
        viewModelScope.launch {
            _navigateToPaymentFlowEvent.send(
                PaymentFlowNavigationData(
                    paymentType = actionType,
                    orderItems = orderItems,
                    destinationRoute = "payNow"
                )
            )
        }
    }

    fun getPlanByDeviceInfo(device: Device?): MyPlan? {
        val deviceMin = device?.deviceMin?.takeIf { it.isNotEmpty() }
        val deviceESN = device?.deviceEsn?.takeIf { it.isNotEmpty() }
        // A MIN match always wins over an ESN match. Empty MIN or ESN counts as absent, so a blank
        // value never matches a plan with a blank field.
        val matchedMinPlan = multipleMyPlans.value.find {
            deviceMin != null && it.deviceInfo.deviceMin == deviceMin
        }
        return matchedMinPlan ?: multipleMyPlans.value.find {
            deviceESN != null && it.deviceInfo.deviceEsn == deviceESN
        }
    }

    /**
     * The same value is tried as a MIN first, then as an ESN, so one lookup works for either
     * identifier. A null value never matches.
     */
    fun getPlanByDeviceInfoByMinOrESN(minOrESN: String?): MyPlan? {
        val matchedMinPlan =
            multipleMyPlans.value.find { minOrESN != null && it.deviceInfo.deviceMin == minOrESN }
        return matchedMinPlan ?: multipleMyPlans.value.find {
            minOrESN != null && it.deviceInfo.deviceEsn == minOrESN
        }
    }

    fun getActiveMultipleMyPlansList(multipleMyPlansUiStateList: List<MyPlan>): List<MyPlan> {
        return multipleMyPlansUiStateList.filter { it.cardType == CardType.Active }
    }

    fun String?.isOnFiftyDollarUnlimitedPlan(): Boolean {
        // A null or empty part number is never treated as this plan.
        if (this.isNullOrEmpty()) return false
        // A non-empty configured list replaces the built-in part numbers. An empty list falls back
        // to them, and a null list throws here.
        val disabledUpgradePlanPartNumbers = GlobalLibraryValues.getDisabledUpgradePlanPartNumbers()!!
        if(disabledUpgradePlanPartNumbers.isNotEmpty()){
            return disabledUpgradePlanPartNumbers.contains(this)
        }
        return setOf(
            "TFAPP1SPHU0050",
            "TFAPP1SPHU00503M",
            "TFAPP1SPHU00506M",
            "TFAPP1SPHU00501Y"
        ).contains(this)
    }

}
