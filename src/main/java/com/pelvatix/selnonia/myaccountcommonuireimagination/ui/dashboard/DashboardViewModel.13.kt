package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve.AddToReserveResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.Product
import com.selnonia.generic.myaccountlibrary.accountbalance.common.ChangePlanOptions
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIError
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIResult
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.isZeldaPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDefaultZipcode
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getFormattedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.reformatISO8601Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs

class DashboardViewModel(
    private val accountBalanceRepository: IAccountBalanceRepository,
    private val selnoniaLogger: SelnoniaLogger,
    private val globalLibraryValues: GlobalLibraryValuesV2Interface,
    private val globalOauthValues: GlobalOauthValuesV2Interface,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val estimateApiManager: EstimateApiManager,
    private val account: Account,
) : ViewModel() {

    private val _payNow = MutableStateFlow(PayNow())

    private val _changePlanOptions = MutableStateFlow(ChangePlanOptions())

    private val _customerProfileResponse = MutableStateFlow<CustomerProfileResponse?>(null)

    private val _uiChangePlanFlowResult: MutableLiveData<UIResult<AddToReserveResponse, UIError>> =
        MutableLiveData()

    private var accountId: String? = globalOauthValues.accountId
    private var selectedDevice: Device? = null
    private var devices: List<Device> = emptyList()
    private var proposedChangePlan: Plan? = null

    fun changePlanOnRenewableDate(servicePlanId: String, partNumber: String) {
        showProgressBar()
        // When no device is selected, no request is sent and no result is posted to the
        // change-plan result.
        selectedDevice?.let {
            viewModelScope.launch {
                val response = accountBalanceRepository.addToReserve(
                    min = it.deviceMin,
                    servicePlanId = servicePlanId,
                    productPartNumber = partNumber
                )
                // The progress bar is dismissed before branching, so both the success and failure
                // paths hide it.
                dismissProgressBar()
                when (response) {
                    is Success -> {
                        selnoniaLogger.add(
                            this@DashboardViewModel::class.java.name,
                            "changePlanOnRenewableDate onRequestSuccess",
                            "\n  Service Response = $response"
                        )
                        parseChangePlanOnRenewableDateSuccessResponse(response.value)

                    }
                    is Failure -> {
                        parseErrorChangePlanFlowAPI(response.error)
                    }

                }
            }
        }
    }

    /**
     * Parse when user selects the change plan on next renew date option
     */
    private fun parseChangePlanOnRenewableDateSuccessResponse(response: AddToReserveResponse) {
        // Only status code 0 counts as success. Any other code still arrived over a working call,
        // so it is posted as an API error rather than a transport failure.
        if (response.status.code == 0)
            _uiChangePlanFlowResult.value = UISuccess(response)
        else {
            parseSuccessErrorChangePlanFlowAPI()
        }
    }

    /**
     * Private helper function to parse error response for each Network call.
     */
    private fun parseErrorChangePlanFlowAPI(result: NetworkError) {
        // Transport failures carry the exception and leave isApiError unset. This is how observers
        // tell them apart from the status-code failure above.
        val error = UIError(
            error = result.exception
        )
        _uiChangePlanFlowResult.value = UIFailure(error)
    }

    /**
     * Private helper function to parse error response for each Network call is success but response has an error.
     */
    private fun parseSuccessErrorChangePlanFlowAPI(
        uiFailure: UIFailure<AddToReserveResponse, UIError> = UIFailure(
            error = UIError(
                isApiError = true
            )
        )
    ) {
        _uiChangePlanFlowResult.value = uiFailure
    }

    /**
     * Method that will update proposed change plan detail for user
     */
    fun updateProposedChangePlan(plan: Plan){
        proposedChangePlan = plan
    }

    /**
     *  Method to reset ChangePlanOptions
     */
    fun resetChangePlanOptions() {
        // This swaps in a fresh default instance rather than clearing fields one by one.
        _changePlanOptions.update { ChangePlanOptions() }
    }

    /**
     *  Method to retrieve product estimation order
     */
    private fun getProductEstimateOrder(
        billingId: String,
        devices: List<Device>,
        type: String,
        products: List<Product>
    ) {
        viewModelScope.launch {
            val defaultZipcode = getDefaultZipcode(commonUIGlobalValues)
            // The account id is read from globalOauthValues at call time, not from the accountId
            // captured at construction.
            estimateApiManager.executeDashboardLegacyEstimate(
                type = type,
                billingId = billingId,
                zipCode = defaultZipcode,
                autoPayEnrolled = account.isEnrolledInAutoPay,
                simId = globalLibraryValues.deviceId,
                accountId = globalOauthValues.accountId,
                products = products,
                success = { response ->
                    selnoniaLogger.add(
                        this::class.java.toString(),
                        "EstimateOrderRequest onRequestSuccess",
                        "\n  Service Response = $response"
                    )
                    parseProductEstimateOrderResponse(response)
                },
                error = { error ->
                    parseProductEstimateOrderError(error)
                })
        }
    }

    /**
     *  Just to log error estimate order API failure.
     */
    private fun parseProductEstimateOrderError(error: NetworkError) {
        val tag = this::class.java.toString()
        // A missing exception or message logs "error " followed by empty text.
        val errorMsg = error.exception?.message ?: ""
        selnoniaLogger.add(tag,"EstimateOrderRequest", "error $errorMsg" )
    }

    private fun updateUIBasedAmount(estimateOrderResponse: ResponseEstimateOrder.EstimateOrderResponse) {
        val amountDue = estimateOrderResponse.orderPrice?.totalAmount
        // The account's bill is replaced only when the response carries one; otherwise the
        // previous bill stays.
        estimateOrderResponse.billingAccount?.customerBill?.let { updatedCustomerBill->
            account.customerBill = updatedCustomerBill
        }
        // The balance is added as an absolute value, so its sign never lowers the total. For
        // example, total 10.0 and balance -5.0 give 15.0. The caption shows only when this sum is
        // non-zero.
        val totalAmount = estimateOrderResponse.orderPrice.totalAmount + abs(estimateOrderResponse.orderPrice.balanceAmount)
        val isAmountDueCaptionVisible = totalAmount != 0.0

        amountDue?.let { value ->
            val amount = getFormattedAmount(value)
            val isFutureDuePayment = isEnrolledInAutoRenew()
            // Auto-renew wins over the amount checks. The others compare the truncated integer, so
            // 25.99 becomes 25 and is SufficientFund, while 0.75 becomes 0 and is
            // InSufficientFund. Negative amounts are also InSufficientFund.
            val payNowType = when {
                isFutureDuePayment -> PayNowType.AutoRenew
                value.toInt() > 0 -> PayNowType.SufficientFund
                value.toInt() == 0 -> PayNowType.InSufficientFund
                else -> PayNowType.InSufficientFund
            }

            _payNow.update {
                it.copy(
                    amountDue = amount,
                    amountDueCaptionTitle = getFormattedAmount(totalAmount),
                    isAmountDueCaptionVisible = isAmountDueCaptionVisible,
                    isFutureDuePayment = isFutureDuePayment,
                    payNowType = payNowType,
                    isAddOnPlan = estimateOrderResponse.type.equals("ACTMINALL")
                )
            }
        }

        val products = _customerProfileResponse.value?.customer?.products
        // A null product list counts as not single, which forces the billing-cycle date below.
        val isSingleProduct = products?.size == 1
        val selectedProduct = products?.firstOrNull()
        val relatedServices = selectedProduct?.relatedServices
        val servicePlan = relatedServices?.firstOrNull { it.category == "SERVICE_PLAN" }
        val billingPlanType = servicePlan?.specifications?.billingPlanType
        // equals on the nullable string with ignoreCase yields false when no plan type is found.
        val paygoBillingPlanCheck = billingPlanType.equals("PAYGO", true)
        val extendedBillingPlanCheck = billingPlanType.equals("EXTENDED", true)
        var serviceExpiry = selectedProduct?.characteristics?.firstOrNull { it.name == "serviceExpiryDate" }?.value ?: ""
        val billingCycleServiceExpiry =
            estimateOrderResponse.billingAccount?.customerBill?.customerBillingCycle?.serviceExpiryDate ?: ""
        // The profile's own expiry date is kept only for a single product on a PAYGO or EXTENDED
        // plan. In every other case the billing-cycle date is used, and it is empty when the
        // response lacks it.
        if (isSingleProduct && (paygoBillingPlanCheck || extendedBillingPlanCheck)) {
            // Nothing to do
        } else {
            serviceExpiry = billingCycleServiceExpiry
        }
        // An empty date leaves the previously shown expiry and renew dates unchanged.
        if (serviceExpiry.isNotEmpty()) {
            val formattedDate = reformatISO8601Date(9, serviceExpiry)
            // The expiry date and the auto-renew date always receive the same formatted value.
            _payNow.update {
                it.copy(
                    serviceExpiryDate = formattedDate,
                    autoRenewDate = formattedDate,
                )
            }
        }
    }

    private fun updateCorrespondingChangePlanComponentInMyPlans(selectedDevice: Device): ZeldaChangePlan {
        return if (isZeldaPlan(selectedDevice)) {
            zeldaChangePlanContent()
        } else {
            nonZeldaChangePlanContent()
        }
    }

    /**
     *  Method that returns dynamic content for change plan card component in change plan flow
     */
    private fun zeldaChangePlanContent(): ZeldaChangePlan {

        val changePlanContent = globalLibraryValues.changePlanZelda

        // Missing keys become empty strings, so the card still builds with blank text.
        val changePlanZeldaHeader1 = changePlanContent["changePlanZeldaHeader1"] ?: ""
        val changePlanZeldaHeader2 = changePlanContent["changePlanZeldaHeader2"] ?: ""
        val changePlanZeldaButton = changePlanContent["changePlanZeldaButton"] ?: ""

        // Absent or empty entries are skipped, so these lists can be empty. Tooltips keep the
        // order 1, 2, 3.
        val changePlanZeldaBullet6 = mutableListOf<String>().apply {
            changePlanContent["changePlanZeldaBullet6"]?.takeIf { it.isNotEmpty() }
                ?.let { add(it) }
        }

        val changePlanZeldaTooltip1 = mutableListOf<String>().apply {
            changePlanContent["changePlanZeldaTooltip1"]?.takeIf { it.isNotEmpty() }
                ?.let { add(it) }
            changePlanContent["changePlanZeldaTooltip2"]?.takeIf { it.isNotEmpty() }
                ?.let { add(it) }
            changePlanContent["changePlanZeldaTooltip3"]?.takeIf { it.isNotEmpty() }
                ?.let { add(it) }
        }

        // The Zelda card is always marked visible here.
        return ZeldaChangePlan(header1 = changePlanZeldaHeader1, header2 = changePlanZeldaHeader2, bullets = changePlanZeldaBullet6, isVisible = true, buttonName = changePlanZeldaButton, tooltips = changePlanZeldaTooltip1)

    }

}
