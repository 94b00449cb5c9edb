/*
 * Drives a payment screen for purchases, plan changes and auto-pay enrollment or updates. It loads
 * the account's stored payment methods into a list of options and tracks which one the user has
 * picked. Each new pick reruns an estimate call that fills the payment summary. When the user
 * submits, completeTransaction picks a repository call from the selected payment type and the flow
 * type. A plan-list call always runs before any order, because it fills the order items on
 * redemptionRequestDataHolder, and the selected payment is copied onto that holder just before the
 * request is built. Results reach the UI through StateFlow and LiveData fields, mostly by copying
 * PaymentUiState with one flag raised. The initPaymentEstimateData, setPaymentFlowType and wallet
 * nonce setters must run before the selection and submit calls that read what they store.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braintreepayments.api.core.PaymentMethodNonce
import com.braintreepayments.api.paypal.PayPalAccountNonce
import com.braintreepayments.api.paypal.PayPalLauncher
import com.braintreepayments.api.paypal.PayPalPendingRequest
import com.braintreepayments.api.venmo.VenmoAccountNonce
import com.braintreepayments.api.venmo.VenmoLauncher
import com.braintreepayments.api.venmo.VenmoPendingRequest
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseProductOrderV2
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseReupPaymentChange
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponsePaymentsMethodsList
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderRequestV2
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification
import com.selnonia.generic.myaccountlibrary.restrequest.CommonServiceOrderRequestV2
import com.selnonia.generic.myaccountlibrary.restrequest.DeEnrollPlanRequest
import com.selnonia.generic.myaccountlibrary.restsyncrequest.RetrievePaymentMethodRequestV2
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.getOrderItemsForChangePlanToday
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.parsePaymentSummaryInformation
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DataPair
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.NavigationState
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.payment.PaymentRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PaymentDetailsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PaymentModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PayPalPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.Payment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentOptionsDetails
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.VenmoPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.EstimateState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.PaymentUiState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIError
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIResult
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants.PaymentFlowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.urban.CrashlyticsEventInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getCurrentDateAndTime
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDefaultZipcode
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getFormattedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getImageName
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every network method follows the same pattern: show the progress flag, launch a coroutine in
 * viewModelScope, branch on Success or Failure from the repository, and hand the body to a parse
 * method that writes flows or account fields.
 */
class PaymentViewModel @Inject constructor(
    private val navigationState: NavigationState,
    private val account: Account,
    private val selnoniaLogger: SelnoniaLogger,
    private val crashlyticsEventInterface: CrashlyticsEventInterface,
    private val paymentRepositoryInterface: PaymentRepositoryInterface,
    private val accountsRepository: AccountRepositoryInterface,
    private val estimateApiManager: EstimateApiManager,
    private val globalLibraryValuesV2: GlobalLibraryValuesV2Interface,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val globalOauthValuesV2: GlobalOauthValuesV2Interface
) : ViewModel() {
    /**
     * One flag is shared by every request, so it reflects the latest show or dismiss call rather
     * than a count of pending requests.
     */
    private val _progressBar = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar

    /**
     * Flipped by updateAutoPayTermsAndConditions and forced back to false by
     * resetAutoPayTermsAndConditions.
     */
    private val _isAutoPayTermsAndConditionsAccepted = MutableStateFlow(false)
    val isAutoPayTermsAndConditionsAccepted: StateFlow<Boolean> =
        _isAutoPayTermsAndConditionsAccepted

    /**
     * Only failures are posted here, from parseErrorRetrievePaymentMethods or from a response with
     * no method list. A successful load is reported through paymentMethods instead.
     */
    private val _uiResultRetrievePaymentMethods = MutableLiveData<UIResult<Unit, UIError>>()
    val uiResultRetrievePaymentMethods: LiveData<UIResult<Unit, UIError>> = _uiResultRetrievePaymentMethods

    /**
     * Holds one-shot result flags such as isSuccess, isMajorError and isInvalidPin that the UI
     * reacts to. completeTransaction replaces it with a fresh default before each attempt, and
     * dismissSnackBar or resetPostTransactionUiStateMessages lower several flags afterwards.
     */
    internal val _paymentUiState = MutableStateFlow(PaymentUiState())
    val paymentUiState: StateFlow<PaymentUiState> = _paymentUiState

    /**
     * Starts at Loading and is set back to Loading by initPaymentEstimateData. It turns Success
     * after a parsed estimate, and turns Failed only while no estimate has succeeded since the
     * last init.
     */
    private val _estimateState = MutableStateFlow<EstimateState>(EstimateState.Loading)
    val estimateState: StateFlow<EstimateState> = _estimateState

    /**
     * Built during construction, before the fields declared below are initialized. At that point
     * isAutoPayFlow, availableBalance and isMultiLinePaymentSummary still hold false or null,
     * which match their declared starting values. Stored cards are added only after
     * performRetrievePaymentMethods succeeds.
     */
    private val _paymentMethods = MutableStateFlow(getPaymentOptions())
    val paymentMethods: StateFlow<List<Payment>> = _paymentMethods

    /**
     * A blank PaymentOptionsDetails stands for no selection. clearSelectedPayment restores it, and
     * setSelectedPaymentToRedemptionRequestDataHolder adds no payment fields for it.
     */
    private val _selectedPaymentMethod = MutableStateFlow<Payment>(PaymentOptionsDetails())
    val selectedPaymentMethod: StateFlow<Payment> = _selectedPaymentMethod

    /**
     * Seeded from the account and reset to an empty PaymentModel by initPaymentEstimateData. It is
     * replaced with account.paymentModel after each successful estimate.
     */
    private val _paymentDetails = MutableStateFlow(account.paymentModel)
    val paymentdetails: StateFlow<PaymentModel> = _paymentDetails

    /**
     * Refreshed by parseAccountDetailsResponse after it has written the new value onto the
     * account.
     */
    private val _isEnrolledInAutoPay = MutableStateFlow(account.isEnrolledInAutoPay)
    val isEnrolledInAutoPay:StateFlow<Boolean> =_isEnrolledInAutoPay

    /**
     * These launchers and pending requests are public so the UI layer can hold them here.
     */
    var payPalLauncher: PayPalLauncher? = null
    var payPalPendingRequest: PayPalPendingRequest? = null
    /**
     * Nonce from the latest PayPal authorization. It goes into the order only when the selected
     * PayPal entry has no matching stored payment method.
     */
    var paymentMethodNonce: PaymentMethodNonce? = null
    /**
     * Passed with every PayPal order through setPaypalDeviceData, whether or not a stored method
     * matched.
     */
    private var payPalDeviceData: String? = ""

    var venmoLauncher: VenmoLauncher? = null
    var venmoPendingRequest: VenmoPendingRequest? = null
    /**
     * Venmo counterpart of paymentMethodNonce, sent only when the selected Venmo entry matches no
     * stored method.
     */
    var venmoNonce: PaymentMethodNonce? = null
    /**
     * Goes through the same setPaypalDeviceData call on the holder as the PayPal device data.
     */
    private var venmoDeviceData: String? = null

    // Combined flag tracking Venmo/PayPal authorization/cancellation
    private var isPaypalSuccessAuthorization = false
    /**
     * Both flags are raised by the authorization callbacks and consumed once by
     * defaultOrLastPaymentMethodAsSelectedPayment. This keeps a newly authorized wallet selected
     * through the next default-selection pass instead of being replaced by a card.
     */
    private var isVenmoSuccessAuthorization = false

    // Payment Type Enum purpose: it can be used for different types of Payment flow.
    var paymentFlowType = PaymentFlowType.RefillAndPurchaseFlow
        /**
         * Changed only through setPaymentFlowType. It decides which request completeTransaction
         * sends, the order type in buildCommonProductOrderRequestV2, and which UI flag a result
         * raises.
         */
        private set

    private val _dialogState = MutableStateFlow(DataPair("", ""))
    val dialogState: StateFlow<DataPair> = _dialogState

    /**
     * Filled in stages. setRedemptionRequestDataHolder can replace it, parsePlanListResponse
     * writes its order items, and setSelectedPaymentToRedemptionRequestDataHolder rewrites its
     * payment fields just before each order is built.
     */
    private var redemptionRequestDataHolder = RedemptionRequestDataHolder()

    // For After AddNewCardAuthorize State
    private var responsePaymentMethodsList: List<PaymentMethod_ListEntry> = emptyList()

    /**
     * Set through navigateTo and starts empty.
     */
    private val _route = MutableLiveData("")
    val route: LiveData<String> = _route

    // LiveData to trigger navigation to Play Store (so UI can show a toast first)
    private val _navigateToPlayStore = MutableLiveData(false)
    val navigateToPlayStore: LiveData<Boolean> = _navigateToPlayStore

    /**
     * Used twice: to decide whether the rewards option is offered, and as availablePoints in the
     * summary when rewards is the selected payment (null becomes 0).
     */
    private var availableBalance: Int? = null
    private var planPrice: Int? = null
    private var isLoyaltyRewardsEnrolled: Boolean? = false
    /**
     * Set from the size of the last estimate's payment detail list. While it is true,
     * getPaymentOptions leaves out the rewards entry, until initPaymentEstimateData clears it.
     */
    private var isMultiLinePaymentSummary = false

    // Payment estimate param flags/data storing at here based on billingPlanType
    /** Indirectly, It is used to represent Payment FLow */
    private var billingPlanType = ""
    /**
     * Sent as the estimate's order items in every flow except ChangePlanFlow, which builds its own
     * from the proposed plan.
     */
    private var passedOrderItems: ArrayList<OrderItemsRequest> = ArrayList()
    /**
     * Raised by every estimate triggered through a selection, so checkAndTriggerFallbackEstimate
     * runs an estimate only when nothing has triggered one since the last init.
     */
    private var isEstimateTriggered = false
    /**
     * Chooses how estimate errors surface: a Failed estimateState before the first success, the
     * isEstimateApiError UI flag after it.
     */
    private var isInitialEstimateDone = false

    // Auto-Pay
    private var isAutoPayFlow = false

    /**
     * Rebuilding the list is needed because getPaymentOptions returns only the credit-card entry
     * in auto-pay mode. Any stored cards loaded earlier are dropped until the next
     * performRetrievePaymentMethods.
     */
    fun setAutoPayFlow(isAutoPayFlow: Boolean) {
        this.isAutoPayFlow = isAutoPayFlow
        resetPaymentOptions()
    }

    /**
     * Only totalAmount is written here, with the formatted total from each successful estimate.
     */
    private val _payNow = MutableStateFlow(PayNow())
    val payNow: StateFlow<PayNow> = _payNow

    // Mutable state for the UI-visible string
    private val _autoRefillDiscount = MutableStateFlow<String>("")
    val autoRefillDiscount: StateFlow<String> = _autoRefillDiscount

    /**
     * Compose states that the UI can flip directly. The empty-payment dialog flag is raised when
     * an order would go out without a payment method.
     */
    val showPaymentMethodEmptyDialog = mutableStateOf(false)
    val showDialog = mutableStateOf(false)

    /**
     * The value stays in the LiveData until the next call replaces it.
     */
    fun navigateTo(route: String) {
        _route.value = route
    }

    /**
     * Clears the option list first, so until the response arrives it holds only the generic
     * entries. The handler runs after parsing and after the progress flag is dismissed, on success
     * and on failure alike. setNewCreditCardAsSelectedPayment relies on this order to search the
     * refreshed list.
     */
    fun performRetrievePaymentMethods(invokeOnCompletionHandler: () -> Unit = {}) {
        showProgressBar()

        // Reset payment options before reset payment methods
        resetPaymentOptions()

        viewModelScope.launch {

            // Uses the library-level account id, while performAccountDetailsRequest and
            // getAccountId read the OAuth-level one.
            val retrievePaymentMethodRequestV2 = RetrievePaymentMethodRequestV2(
                globalLibraryValuesV2.accountId
            )

            when (val result = paymentRepositoryInterface.getPaymentMethodList(
                requestBody = retrievePaymentMethodRequestV2
            )) {
                is Success -> parseRetrievePaymentMethods(response = result.value)
                is Failure -> parseErrorRetrievePaymentMethods(result = result.error)
            }

            dismissProgressBar()

            // Runs even when loading failed, so callers must not assume the list was refreshed.
            invokeOnCompletionHandler()
        }

    }

    /**
     * Used for every flow except ManageAutoPayFlow, and always reached through
     * performPlanListRequest so the holder's order items are in place.
     */
    private fun performProcessTransactionV2PurchaseOrderRequest() {
        selnoniaLogger.add(
            "${javaClass}",
            "performProcessTransactionV2PurchaseOrderRequest",
            " "
        )

        showProgressBar()

        viewModelScope.launch {
            val commonProductOrderRequestV2 = buildCommonProductOrderRequestV2(
                isModifyEnrollment = false
            )

            // The built request carries whatever setSelectedPaymentToRedemptionRequestDataHolder
            // copied onto the holder. A payment method that is null, or whose string form is
            // empty, counts as missing.
            val isEmptyPaymentMethod = (commonProductOrderRequestV2.billingAccount.payment.paymentMethod == null ||
                    commonProductOrderRequestV2.billingAccount.payment.paymentMethod.toString().isEmpty())

            // Stops before any network call and raises the dialog flag, which
            // dismissPaymentMethodDialog lowers again.
            if (isEmptyPaymentMethod) {
                dismissProgressBar()
                showPaymentMethodEmptyDialog.value = true
                dismissProgressBar()
                return@launch
            }

            when (
                val result = paymentRepositoryInterface.processTransactionPurchaseOrder(
                    requestBody = commonProductOrderRequestV2
                )
            ) {
                is Success -> parseProductOrderResponse(response = result.value)
                is Failure -> parseProductOrderErrorResponse(error = result.error)
            }

            dismissProgressBar()
        }
    }

    /**
     * Same request builder with isModifyEnrollment true. Its failures share
     * parseProductOrderErrorResponse with the purchase call, so they raise isMajorError unless the
     * flow is EnrollInAutoPayFlow.
     */
    private fun performProcessTransactionV2UpdateAutoPayCCRequest() {
        selnoniaLogger.add(
            "${javaClass}",
            "performProcessTransactionV2UpdateAutoPayCCRequest",
            " "
        )

        showProgressBar()

        viewModelScope.launch {
            val commonProductOrderRequestV2 = buildCommonProductOrderRequestV2(
                isModifyEnrollment = true
            )

            when (val result = paymentRepositoryInterface.processManageAutoPayUpdateCreditCard(
                requestBody = commonProductOrderRequestV2
            )) {
                is Success -> parseManageAutoPayUpdateCCResponse(response = result.value)
                is Failure -> parseProductOrderErrorResponse(error = result.error)
            }

            dismissProgressBar()
        }
    }

    /**
     * Every order path goes through here first, because parsePlanListResponse rebuilds the
     * holder's order items from the current payment summary and the returned plans.
     */
    private fun performPlanListRequest(onSuccessCompletion: () -> Unit) {
        selnoniaLogger.add("${javaClass}", "performPlanListRequest", " min: " + " esn: ")

        showProgressBar()

        viewModelScope.launch {

            when (val result = accountsRepository.getPlanList(
                min = "",
                partNumber = "",
                esn = ""
            )) {
                is Success -> {
                    // The flag is dismissed before parsing, so the follow-up request started in
                    // onSuccessCompletion can show it again.
                    dismissProgressBar()
                    parsePlanListResponse(response = result.value)

                    // This callback runs only when the response status is SUCCESS. Otherwise
                    // parsePlanListResponse has just raised isMajorError.
                    if (result.value.response?.common?.responseType == ResponseStatus.SUCCESS) {
                        onSuccessCompletion()
                    }
                }

                is Failure -> {
                    dismissProgressBar()
                    parsePlanListErrorResponse(error = result.error)
                }
            }
        }

    }

    /**
     * The log line masks the PIN. A qualified PIN leads on to the plan list and then to the
     * service order, through parseValidatePINResponse.
     */
    private fun performValidatePIN(pin: String) {
        selnoniaLogger.add(
            "${javaClass}",
            "performServiceQualification",
            "pin: ****"

        )

        // Progress is dismissed in both branches before parsing, for the same reason as in
        // performPlanListRequest: the success path starts further requests.
        showProgressBar()

        viewModelScope.launch {
            val commonRequestServiceQualification = buildCommonRequestServiceQualification(
                pin = pin
            )

            when (val result = paymentRepositoryInterface.validateAirTimePIN(
                requestBody = commonRequestServiceQualification
            )) {
                is Success -> {
                    dismissProgressBar()
                    parseValidatePINResponse(networkResponse = result.value)
                }

                is Failure -> {
                    dismissProgressBar()
                    parseValidatePINResponseError(error = result.error)
                }
            }
        }

    }

    /**
     * Sends the PIN redemption order. It runs only from the plan-list callback after a qualified
     * PIN, and only when the holder has order items.
     */
    private fun performProcessTransactionServiceOrder() {
        selnoniaLogger.add(
            "${javaClass}",
            "performPaymentPINTransaction",
            ""
        )
        showProgressBar()

        viewModelScope.launch {
            // Builds from the holder, so it carries the voucher PIN copied from the current
            // selection.
            val commonServiceOrderRequestV2 = buildCommonServiceOrderRequestV2()

            when (val result = paymentRepositoryInterface.processTransactionServiceOrder(
                requestBody = commonServiceOrderRequestV2
            )) {
                is Success -> parseServiceOrderResponse(response = result.value)
                is Failure -> parseServiceOrderResponseError(error = result.error)
            }

            dismissProgressBar()
        }


    }

    /**
     * Keeping dismissProgress false leaves the progress flag for a caller that chains another
     * request in onComplete.
     */
    fun performAccountDetailsRequest(
        dismissProgress: Boolean = true,
        onComplete: () -> Unit = {}
    ) {
        showProgressBar()

        val accountId = globalOauthValuesV2.accountId

        selnoniaLogger.add("${javaClass}", "performAccountDetailsRequest", "accountId: " + accountId)

        viewModelScope.launch {
            val accountDetailsFlow = accountsRepository.getAccountDetails(
                isAccountCacheValid = true,
                accountId = accountId
            )
            // The body runs once per result the flow emits, so parsing, dismissal and onComplete
            // happen per emission, not once per call.
            accountDetailsFlow.collect { result ->
                when (result) {
                    is Success -> parseAccountDetailsResponse(response = result.value)
                    is Failure -> parseAccountDetailsErrorResponse(error = result.error)
                }
                if (dismissProgress) {
                    dismissProgressBar()
                }
                // Runs after a failure too, since parseAccountDetailsErrorResponse changes no
                // state.
                onComplete()
            }
        }
    }

    /**
     * executeEstimateApi reaches this after choosing the type and order items. A null zip code is
     * sent as an empty string, and null order items as an empty list.
     */
    private fun performGetProductEstimateOrder(
        zipCode: String?,
        type: String,
        orderItems: ArrayList<OrderItemsRequest>? = null,
        paymentFlowType: PaymentFlowType
    ) {
        showProgressBar()

        selnoniaLogger.add(
            "${javaClass}",
            "performGetProductEstimateOrder",
            "zipCode: " + zipCode
        )

        viewModelScope.launch {
            // An account with no multi-line billing id sends an empty id.
            val billingIdMultiple = account.billingAccountIdMultiLine ?: ""

            estimateApiManager.executePaymentEstimate(
                type = type,
                billingAccountId = billingIdMultiple,
                zipCode = zipCode ?: "",
                isEnrollment = account.isEnrolledInAutoPay,
                orderItems = orderItems ?: ArrayList(),
                onSuccess = { response ->
                    val success = parseProductEstimateOrderResponse(
                        networkResponse = response,
                        zipCode = zipCode
                    )
                    if (success && paymentFlowType == PaymentFlowType.ChangePlanFlow) {
                        // In ChangePlanFlow the order items are the list built by
                        // getOrderItemsForChangePlanToday in executeEstimateApi, and they are
                        // rewritten only after a successful estimate.
                        val updatePlanItems = account.proposedPlan
                        if (orderItems != null && updatePlanItems != null) {
                            updateOrderItemsForProductOrderApiInChangePlanFlow(
                                passedOrderItems = orderItems,
                                proposedPlan = updatePlanItems
                            )
                        }
                    }
                    if (!success) {
                        // A response that arrives but has a non-SUCCESS status is handled the same
                        // way as a transport failure.
                        handleEstimateApiError()
                    }
                },
                onFailure = {error ->
                    parseProductEstimateOrderError(networkError = error)
                }
            )
            // Runs once executePaymentEstimate returns.
            dismissProgressBar()
        }
    }

    /**
     * Mutates the estimate's order items in place and stores that same list on the account, where
     * buildCommonProductOrderRequestV2 reads it for ChangePlanFlow. It also renames the matching
     * summary line in place.
     */
    private fun updateOrderItemsForProductOrderApiInChangePlanFlow(
        passedOrderItems: ArrayList<OrderItemsRequest>,
        proposedPlan: Plan
    ) {
        // Each item is switched to REDEMPTION and its product specification is copied from its
        // product offering.
        passedOrderItems.forEach { orderItem ->
            orderItem.action = "REDEMPTION"
            orderItem.product.productSpecification = orderItem.productOffering.productSpecification
        }
        account.changePlanOrderItemsList = passedOrderItems
        // Matches on part number with case-sensitive equality. When no detail matches, the name
        // update below is skipped.
        val paymentDetailModel = account.paymentModel.paymentDetailList.find { paymentDetail ->
            proposedPlan.partNumber.equals(paymentDetail.planPartNumber, ignoreCase = false)
        }
        // Only a 10-character mdn is formatted, e.g. "1234567890" becomes "123-456-7890" and the
        // line reads "Plan A - 123-456-7890". Any other length, or a null mdn, leaves just the
        // plan name.
        val phone = proposedPlan.mdn
            ?.takeIf { it.length == 10 }
            ?.let { rawMobileNumber ->
                val areaCode = rawMobileNumber.substring(0, 3)
                val prefixCode = rawMobileNumber.substring(3, 6)
                val suffixCode = rawMobileNumber.substring(6)
                "$areaCode-$prefixCode-$suffixCode"
            } ?: ""
        val formattedPlanName = if (phone.isNotEmpty()) {
            "${proposedPlan.name} - $phone"
        } else {
            proposedPlan.name
        }
        paymentDetailModel?.planName = formattedPlanName


    }

    /**
     * The UI state is cleared so flags from an earlier attempt cannot show as this attempt's
     * result.
     */
    fun completeTransaction() {
        _paymentUiState.update { PaymentUiState() }

        // Credit cards submit in every flow, PayPal and Venmo only in RefillAndPurchaseFlow, and
        // PIN and rewards only in RefillAndPurchaseFlow and ChangePlanFlow. Every other pairing
        // returns without a request.
        when (val details = _selectedPaymentMethod.value) {
            is CreditCardPayment -> {
                when (paymentFlowType) {
                    PaymentFlowType.RefillAndPurchaseFlow,
                    PaymentFlowType.ChangePlanFlow,
                    PaymentFlowType.EnrollInAutoPayFlow -> {
                        // The plan list must succeed first; the order request is started only from
                        // its success callback.
                        performPlanListRequest(onSuccessCompletion = {
                            performProcessTransactionV2PurchaseOrderRequest()
                        })
                    }

                    PaymentFlowType.ManageAutoPayFlow -> {
                        performPlanListRequest(onSuccessCompletion = {
                            performProcessTransactionV2UpdateAutoPayCCRequest()
                        })
                    }
                }
            }

            is PayPalPayment -> {
                // The PayPal order goes through the same purchase request as a card. The holder
                // gets either the stored PayPal method or the nonce.
                when (paymentFlowType) {
                    PaymentFlowType.RefillAndPurchaseFlow -> {
                        performPlanListRequest(onSuccessCompletion = {
                            performProcessTransactionV2PurchaseOrderRequest()
                        })
                    }
                    PaymentFlowType.ChangePlanFlow -> {
                    }

                    PaymentFlowType.EnrollInAutoPayFlow -> {
                    }

                    PaymentFlowType.ManageAutoPayFlow -> {
                    }
                }
            }

            is VenmoPayment -> {
                when (paymentFlowType) {
                    PaymentFlowType.RefillAndPurchaseFlow -> {
                        performPlanListRequest(onSuccessCompletion = {
                            performProcessTransactionV2PurchaseOrderRequest()
                        })
                    }

                    PaymentFlowType.ChangePlanFlow -> {
                    }

                    PaymentFlowType.EnrollInAutoPayFlow -> {
                    }

                    PaymentFlowType.ManageAutoPayFlow -> {
                    }
                }
            }

            is PaymentOptionsDetails -> {
                // A blank PaymentOptionsDetails, meaning no selection, has neither the PIN nor the
                // rewards type and falls to else, which sends nothing.
                when (paymentFlowType) {
                    PaymentFlowType.RefillAndPurchaseFlow, PaymentFlowType.ChangePlanFlow -> {
                        when (details.paymentType) {
                            PaymentType.PAYMENT_PIN -> {
                                // A PIN is validated before the plan list is fetched. The plan
                                // list and the service order follow only if the PIN qualifies.
                                performValidatePIN(pin = details.voucherPIN)
                            }

                            PaymentType.REWARDS -> {
                                performPlanListRequest(onSuccessCompletion = {
                                    performProcessTransactionV2PurchaseOrderRequest()
                                })
                            }

                            else -> {

                            }
                        }
                    }
                    PaymentFlowType.EnrollInAutoPayFlow -> {
                    }

                    PaymentFlowType.ManageAutoPayFlow -> {
                    }
                }
            }
        }
    }

    /**
     * A snapshot taken by persistingLastKnownPaymentFlowType. Later setPaymentFlowType calls do
     * not change it.
     */
    var lastKnownPaymentFlowType: PaymentFlowType? = null
        private set

    fun persistingLastKnownPaymentFlowType() {
        lastKnownPaymentFlowType = paymentFlowType
    }

    fun setPaymentFlowType(paymentFlowType: PaymentFlowType) {
        this.paymentFlowType = paymentFlowType
    }

    /**
     * Every call reruns the estimate through
     * refreshPaymentSummaryAfterSelectingPaymentMethodIfRequired, even when the selection did not
     * change.
     */
    fun setSelectPaymentMethod(payment: Payment) {
        when (payment) {
            is CreditCardPayment -> {
                _selectedPaymentMethod.update { payment }
            }

            is PaymentOptionsDetails -> {
                // The generic credit-card option entry is never stored as the selection, so the
                // previous choice stays, though the estimate still reruns.
                if (payment.paymentType != PaymentType.CREDIT_CARD) {
                    _selectedPaymentMethod.update { payment }
                }
            }

            is PayPalPayment -> {
                _selectedPaymentMethod.update { payment }
            }

            is VenmoPayment -> {
                _selectedPaymentMethod.update { payment }
            }
        }

        refreshPaymentSummaryAfterSelectingPaymentMethodIfRequired()
    }

    /**
     * The card is found by id in the list refreshed by performRetrievePaymentMethods. If the id is
     * missing, for example because loading failed, nothing is selected and
     * onNavigateToPaymentSummary is not called.
     */
    fun setNewCreditCardAsSelectedPayment(creditCardId: String, onNavigateToPaymentSummary: () -> Unit) {
        performRetrievePaymentMethods {
            _paymentMethods.value
                .filterIsInstance<CreditCardPayment>()
                .firstOrNull { it.id == creditCardId }
                ?.let { newCard ->
                    setSelectPaymentMethod(newCard)
                    onNavigateToPaymentSummary()
                }
        }
    }

    /**
     * Order of choice: a pending wallet authorization wins once (its flag is cleared and nothing
     * changes), then the default card, then a card matching a device's payment source, then the
     * fallback estimate.
     */
    fun defaultOrLastPaymentMethodAsSelectedPayment() {
        if (isPaypalSuccessAuthorization) {
            isPaypalSuccessAuthorization = false
            return
        }
        if (isVenmoSuccessAuthorization) {
            isVenmoSuccessAuthorization = false
            return
        }
        // With cards A(default=false) and B(default=true), B is selected and the device search is
        // skipped.
        val defaultCreditCard = _paymentMethods.value.filterIsInstance<CreditCardPayment>().firstOrNull { it.isDefault }

        if (defaultCreditCard != null) {
            setSelectPaymentMethod(defaultCreditCard)
            return
        }

        // Devices are checked in the account's order, and the first one whose payment source id
        // matches a loaded card decides.
        for (device in account.multiLineDevices) {
            val matchingCard = _paymentMethods.value
                .filterIsInstance<CreditCardPayment>()
                .firstOrNull { it.id == device.accountDetailsDevicePaymentSourceId }
            if (matchingCard != null) {
                setSelectPaymentMethod(matchingCard)
                return
            }
        }

        // Reached with nothing selected. The estimate still runs once, with the default zip code,
        // unless a selection already triggered one.
        checkAndTriggerFallbackEstimate()
    }

    /**
     * Ignored unless a card is selected. The copy gives the StateFlow a new value so collectors
     * see the CVV.
     */
    fun setCreditCardCVV(cvv: String) {
        val currentData = _selectedPaymentMethod.value
        if (currentData is CreditCardPayment) {
            _selectedPaymentMethod.update { currentData.copy(cvv = cvv) }
        }
    }

    /**
     * The error flags are cleared on every call, even when the selection is not a PIN entry and
     * the PIN is discarded.
     */
    fun setPaymentPIN(pin: String) {
        val curData = _selectedPaymentMethod.value
        if (curData is PaymentOptionsDetails && curData.paymentType == PaymentType.PAYMENT_PIN) {
            _selectedPaymentMethod.update { curData.copy(voucherPIN = pin) }
        }
        // Clearing these flags on input hides the invalid-PIN or existing-voucher messages as soon
        // as the user edits.
        _paymentUiState.update { it.copy(isInvalidPin = false, isAutoRefillVoucherExist = false) }
    }

    /**
     * The predicate is evaluated on each call, and only a true result resets the selection to the
     * blank entry.
     */
    fun clearSelectedPayment(predicate: () -> Boolean) {
        if (predicate()) {
            _selectedPaymentMethod.update { PaymentOptionsDetails() }
        }
    }

    /**
     * Lowers the same flags as dismissSnackBar. isMajorError, isEstimateApiError and the auto-pay
     * enroll flags are left for completeTransaction to reset.
     */
    fun resetPostTransactionUiStateMessages() {
        _paymentUiState.update {
            it.copy(
                isSuccess = false,
                isDeEnrollPlan = false,
                isInvalidPin = false,
                isAutoRefillVoucherExist = false,
                isUpdateAutoPayFailed = false
            )
        }
    }

    /**
     * Read from the global values on every access rather than cached.
     */
    val autoPayDisclosure: String
        get() = commonUIGlobalValues.getAutoRefillDisclosure()

    /**
     * Each call flips the current value, so two taps return it to where it started.
     */
    fun updateAutoPayTermsAndConditions() {
        _isAutoPayTermsAndConditionsAccepted.update {
            !it
        }
    }

    fun resetAutoPayTermsAndConditions() {
        _isAutoPayTermsAndConditionsAccepted.update {
            false
        }
    }

    internal fun dismissProgressBar() {
        _progressBar.update { false }
    }
    
    /**
     * A null error still posts a failure, with a null exception.
     */
    private fun parseErrorRetrievePaymentMethods(
        result: NetworkError?
    ) {
        _uiResultRetrievePaymentMethods.value = UIFailure(
            UIError(
                exception = result?.exception
            )
        )
    }

    /**
     * Keeps the raw list for later id lookups when an order is built, then turns it into UI
     * entries: cards from CREDITCARD entries, and PayPal or Venmo from DIGITAL_WALLET entries.
     * Entries of any other type are skipped.
     */
    private fun parseRetrievePaymentMethods(
        response: NetworkResponse<ResponsePaymentsMethodsList>
    ) {
        // A missing list is the failure signal: the else branch posts an error and leaves the
        // option list as reset by performRetrievePaymentMethods.
        val responsePaymentMethodsList = response.response?.responsePaymentMethodsList

        if (responsePaymentMethodsList != null) {
            // For Storing
            this.responsePaymentMethodsList = responsePaymentMethodsList
            val creditCardsList = ArrayList<CreditCardPayment>()
            var payPalInfo: PayPalPayment? = null
            var venmoInfo: VenmoPayment? = null

            for (paymentMethodListEntry in responsePaymentMethodsList) {
                // Type matching is exact and case-sensitive.
                when (paymentMethodListEntry.type) {
                    "CREDITCARD" -> {
                        val paymentMethod = paymentMethodListEntry.paymentMethodCC
                        val id = paymentMethodListEntry.id
                        val nickName = paymentMethodListEntry.nickName ?: ""
                        val creditCardType = getCreditCardType(cardType = paymentMethod.type)
                        val imageName = getImageName(cardName = paymentMethod.type)
                        val cardLast4 = paymentMethod.cardLast4
                        val month = paymentMethod.month
                        val year = paymentMethod.year
                        val isDefault = paymentMethodListEntry.isDefault
                        val zipCode = paymentMethodListEntry.billingAddress?.getzipcode()
                        val creditCard = CreditCardPayment(
                            id = id,
                            nickname = nickName,
                            cardType = creditCardType,
                            logo = imageName,
                            cardNumber = cardLast4,
                            expirationMonth = month,
                            expirationYear = year,
                            isDefault = isDefault,
                            billingZipCode = zipCode
                        )
                        creditCardsList.add(creditCard)
                    }

                    "DIGITAL_WALLET" -> {
                        // PayPal & Venmo Response parsing here
                        if (paymentMethodListEntry.paymentMethodDW.service == "Venmo") {
                            // Only a service value of exactly "Venmo" makes a Venmo entry. Every
                            // other wallet service is parsed as PayPal.
                            val id = paymentMethodListEntry.id
                            val username = paymentMethodListEntry.paymentMethodDW.name ?: ""
                            val tokenType = paymentMethodListEntry.paymentMethodDW.tokenType ?: ""
                            val venmoZipCode = paymentMethodListEntry.billingAddress?.getzipcode()

                            // If several Venmo entries arrive, each one overwrites venmoInfo and
                            // only the last is kept.
                            venmoInfo = VenmoPayment(
                                id = id,
                                username = username,
                                tokenType = tokenType,
                                billingZipCode = venmoZipCode
                            )
                        } else {
                            val id = paymentMethodListEntry.id
                            val service = paymentMethodListEntry.paymentMethodDW.service
                            val token = paymentMethodListEntry.paymentMethodDW.token
                            val tokenType = paymentMethodListEntry.paymentMethodDW.tokenType
                            val payerId = paymentMethodListEntry.paymentMethodDW.name
                            val email = paymentMethodListEntry.email
                            val payPalZipCode = paymentMethodListEntry.billingAddress?.getzipcode()
                            val firstName = paymentMethodListEntry.firstName
                            val lastName = paymentMethodListEntry.lastName
                            val streetAddress = paymentMethodListEntry.billingAddress?.addressLine1
                            val extendedAddress = paymentMethodListEntry.billingAddress?.addressLine1
                            val locality = paymentMethodListEntry.billingAddress?.city
                            val region = paymentMethodListEntry.billingAddress?.stateOrProvince
                            val countryCodeAlpha2 = paymentMethodListEntry.billingAddress?.country
                            val phone = paymentMethodListEntry.phoneNumber

                            // As with Venmo, only the last PayPal wallet entry in the response
                            // survives.
                            payPalInfo = PayPalPayment(
                                id = id,
                                service = service,
                                token = token,
                                tokenType = tokenType,
                                name = payerId,
                                email = email,
                                billingZipCode = payPalZipCode,
                                firstName = firstName,
                                lastName = lastName,
                                addressLine1 = streetAddress,
                                addressLine2 = extendedAddress,
                                city = locality,
                                stateOrProvince = region,
                                country = countryCodeAlpha2,
                                payerPhoneNumber = phone
                            )
                        }
                    }
                }
            }

            // No stored cards marks the credit-card option as a first-time state.
            val isFirstTimeUserState = creditCardsList.isEmpty()

            // Default cards first
            val finalList: List<Payment> = creditCardsList.sortedBy {
                it.isDefault
            }.asReversed() + getPaymentOptions(
                    isFirstTimeUserState = isFirstTimeUserState,
                    payPalInfo = payPalInfo,
                    venmoInfo = venmoInfo
                )

            // sortedBy on a Boolean is stable and puts false before true, and asReversed flips the
            // whole list. Cards [A(false), B(false), C(true)] become [C, B, A], followed by the
            // option entries from getPaymentOptions.
            _paymentMethods.update {
                finalList
            }
        } else {
            // Failure kinds in order: a parsing exception becomes an error message, a null result
            // becomes the error403 flag, and anything else becomes a generic exception.
            val error = if (response.parsingException != null) {
                UIError(errorMessage = response.parsingException)
            } else if (response.result == null) {
                UIError(error403 = true)
            } else {
                UIError(exception = Exception())
            }

            _uiResultRetrievePaymentMethods.value = UIFailure(error = error)
        }

    }

    /**
     * Shared by the purchase, change-plan and enroll flows. The flow type picks which success or
     * failure flag is raised.
     */
    private fun parseProductOrderResponse(response: NetworkResponse<ResponseProductOrderV2>) {
        dismissProgressBar()

        // Success needs both a SUCCESS status and non-null order items. A SUCCESS status without
        // order items is treated as a failure.
        val isRequestSuccess = response.response?.status?.responseType == ResponseStatus.SUCCESS
        val hasOrderResponse = isRequestSuccess &&
                response.response?.response?.orderItems != null

        // The crash-reporting purchase event is recorded only for a confirmed order.
        if (hasOrderResponse) {
            crashlyticsEventInterface.setCrashlyticsEventForPurchase(
                responseProductOrderV2 = response.response
            )

            // Enrollment gets its own success flag and analytics event. All other flows share
            // isSuccess.
            when (paymentFlowType) {
                PaymentFlowType.EnrollInAutoPayFlow -> {
                    MyAccountFirebaseLogs.setEventLogs(
                        "AppRe_AutoPay_EnrollCTA",
                        "",
                        "",
                        "Button_Press"
                    )
                    _paymentUiState.update {
                        it.copy(
                            isEnrollAutoPaySuccess = true
                        )
                    }
                }

                else -> {
                    _paymentUiState.update {
                        it.copy(
                            isSuccess = true
                        )
                    }
                }
            }
        } else {
            // The failure flag matches the success split: the enroll failure flag for enrollment,
            // the major error for other flows.
            when (paymentFlowType) {
                PaymentFlowType.EnrollInAutoPayFlow -> {
                    _paymentUiState.update {
                        it.copy(
                            isEnrollAutoPayFailed = true
                        )
                    }
                }
                else -> {
                    _paymentUiState.update {
                        it.copy(
                            isMajorError = true
                        )
                    }
                }
            }

        }
    }

    /**
     * Both outcomes set isSuccess and clear isDeEnrollPlan; only isUpdateAutoPayFailed tells them
     * apart.
     */
    private fun parseManageAutoPayUpdateCCResponse(response: NetworkResponse<ResponseReupPaymentChange>) {
        val isRequestSuccess = response.response?.status?.responseType == ResponseStatus.SUCCESS

        // Only the response status is checked here; there is no order-items check as in
        // parseProductOrderResponse.
        if (isRequestSuccess) {
            _paymentUiState.update {
                it.copy(isSuccess = true, isDeEnrollPlan = false, isUpdateAutoPayFailed = false)
            }
        } else {
            _paymentUiState.update {
                it.copy(isSuccess = true, isDeEnrollPlan = false, isUpdateAutoPayFailed = true)
            }
        }
    }

    /**
     * Transport failures raise the same flags as a failed status in parseProductOrderResponse,
     * keyed on the flow type.
     */
    private fun parseProductOrderErrorResponse(error: NetworkError) {
        dismissProgressBar()

        when (paymentFlowType) {
            PaymentFlowType.EnrollInAutoPayFlow -> {
                _paymentUiState.update {
                    it.copy(
                        isEnrollAutoPayFailed = true
                    )
                }
            }
            else -> {
                _paymentUiState.update {
                    it.copy(
                        isMajorError = true
                    )
                }
            }
        }

    }

    /**
     * Hands the result code to the shared navigation state.
     */
    fun setSuccessNavigationFlow(resultCode: Int) {
        navigationState.setTransactionCompletedFlow(resultCode)
    }

    /**
     * isDeEnrollPlan marks the error as coming from de-enrollment, so the UI can tell it apart
     * from a payment failure.
     */
    private fun parseDeEnrollFromPlanErrorResponse(error: NetworkError?) {
        _paymentUiState.update {
            it.copy(
                isMajorError = true,
                isDeEnrollPlan = true
            )
        }
    }

    /**
     * Both outcomes set isDeEnrollPlan; a SUCCESS status also logs the analytics event and sets
     * isSuccess.
     */
    private fun parseDeEnrollFromPlan(response: NetworkResponse<ResponseEmpty>) {
        val isRequestSuccess = response.response?.status?.responseType ==  ResponseStatus.SUCCESS
        if (isRequestSuccess) {
            MyAccountFirebaseLogs.setEventLogs(
                "AppRe_AutoPay_UnEnrollCTA",
                "",
                "",
                "Button_Press"
            )
            _paymentUiState.update {
                it.copy(
                    isSuccess = true,
                    isDeEnrollPlan = true
                )
            }
        } else {
            _paymentUiState.update {
                it.copy(
                    isMajorError = true,
                    isDeEnrollPlan = true
                )
            }
        }
    }

    /**
     * Builds one redemption item for each non-VAS line of the current payment summary, so the
     * items follow account.paymentModel from the last estimate.
     */
    private fun parsePlanListResponse(response: NetworkResponse<ResponsePlanList>) {
        val isRequestSuccess =
            response.response?.common?.responseType == ResponseStatus.SUCCESS

        if (isRequestSuccess) {
            val redemptionRequestOrderItemList = ArrayList<RedemptionRequestOrderItem>()
            val plans = response.response?.response?.plan
            val devices = account.multiLineDevices
            // Every non-VAS detail yields an item, so the list is empty only when the summary is
            // empty or all VAS.
            for (paymentDetailModel in account.paymentModel.paymentDetailList) {
                if(isVASOrderItem(paymentDetailModel)) {
                    //skip the VAS order item
                    continue
                }
                // Matches on part number or part class number, so a plan with a different part
                // number but the same class can be chosen.
                var plan = plans?.find { plan ->
                    paymentDetailModel.planPartNumber == plan.planPartNumber
                            || paymentDetailModel.planPartClassNumber == plan.planPartClassNumber
                }
                val redemptionRequestOrderItem = RedemptionRequestOrderItem()
                // With no match, a blank Plan is attached rather than dropping the line.
                if (plan == null) {
                    plan = ResponsePlanList.PlanList.Plan()
                }
                redemptionRequestOrderItem.plan = plan

                // Try to find device by MIN (deviceMin matches productSerialNumber)
                // If not found, try to find by planPartNumber match
                var device = devices.find { appDevice ->
                    appDevice.deviceMin == paymentDetailModel.productSerialNumber
                }
                if (device == null) {
                    // Fallback: try to find device with matching planPartNumber
                    device = devices.find { appDevice ->
                        appDevice.planPartNumber == paymentDetailModel.planPartNumber
                    }
                }

                // Device lookup order: MIN against the serial number, then part number, then the
                // account's shared device for that part number, and finally a blank Device.
                if (device != null) {
                    redemptionRequestOrderItem.device = device
                    redemptionRequestOrderItemList.add(redemptionRequestOrderItem)
                } else {
                    var sharedDevice = account.getSharedDeviceByPlanPartNumber(
                        paymentDetailModel.planPartNumber
                    )
                    if (sharedDevice == null) {
                        sharedDevice = Device()
                    }
                    redemptionRequestOrderItem.device = sharedDevice
                    redemptionRequestOrderItemList.add(redemptionRequestOrderItem)
                }

                // Links the estimate's order item with the same serial number. It stays null when
                // the estimate had none or no estimate has run.
                val orderItemsEstimateResponse = account.estimateOrderItems?.find {
                    paymentDetailModel.productSerialNumber == it?.orderProductInfo?.productSerialNumber
                }

                redemptionRequestOrderItem.orderItem = orderItemsEstimateResponse
            }

            // Replaces any earlier list, so each plan-list call rebuilds the items from scratch.
            redemptionRequestDataHolder.orderItems = redemptionRequestOrderItemList
        } else {
            // A non-SUCCESS status is reported as a major error, and the caller's success callback
            // does not run afterwards.
            _paymentUiState.update { it.copy(isMajorError = true) }
        }

    }

    /**
     * The comparison ignores case, so "vas" is skipped too.
     */
    private fun isVASOrderItem(paymentDetailModel: PaymentDetailsModel): Boolean {
        return paymentDetailModel.category.equals("VAS", true)
    }

    /**
     * Any transport failure raises the major error, and the success callback does not run.
     */
    private fun parsePlanListErrorResponse(error: NetworkError) {
        _paymentUiState.update { it.copy(isMajorError = true) }
    }

    /**
     * Only a SUCCESS status with a "qualified" result continues. Every other response raises
     * either the existing-voucher flag or the invalid-PIN flag.
     */
    private fun parseValidatePINResponse(
        networkResponse: NetworkResponse<ResponseServiceQualification>
    ) {
        val isRequestSuccess =
            networkResponse.response?.status?.responseType == ResponseStatus.SUCCESS

        val qualificationResult = networkResponse.response?.response?.qualificationResult
        val errorCode = networkResponse.response?.status?.responseCode

        // The qualification result is compared case-sensitively.
        if (isRequestSuccess && qualificationResult == "qualified") {
            performPlanListRequest(onSuccessCompletion = {
                val orderItems = redemptionRequestDataHolder.orderItems

                if (orderItems.isNullOrEmpty()) {
                    // Empty PlanList list
                    paymentTransactionFailedUiState()
                } else {
                    performProcessTransactionServiceOrder()
                }
            })
        } else {
            // Both codes are read from the same status field, so responseCode and errorCode hold
            // the same value.
            val responseCode = networkResponse.response?.status?.responseCode

            // Only this one code raises the existing-voucher flag. Every other code, listed or
            // not, leads to the invalid-PIN state.
            if (responseCode == "16513") {
                _paymentUiState.update {
                    it.copy(
                        isInvalidPin = false,
                        isAutoRefillVoucherExist = true
                    )
                }
            } else if (errorCode == "16531")  {
                paymentInvalidPINUiState()
            } else if (errorCode == "16529")  {
                paymentInvalidPINUiState()
            } else {
                // Assume PIN invalid, show invalid PIN dialog
                paymentInvalidPINUiState()
            }
        }

    }

    /**
     * Transport failures during validation count as a failed transaction, not an invalid PIN.
     */
    private fun parseValidatePINResponseError(error: NetworkError) {
        paymentTransactionFailedUiState()
    }

    /**
     * Success needs both a SUCCESS status and non-null order items.
     */
    private fun parseServiceOrderResponse(response: NetworkResponse<ResponseServiceOrder>) {
        val isRequestSuccess =
            response.response?.status?.responseType == ResponseStatus.SUCCESS

        val hasOrderResponse =
            response.response?.response?.orderItems != null

        if (isRequestSuccess && hasOrderResponse) {
            paymentTransactionSuccessUiState()
        } else {
            paymentTransactionFailedUiState()
        }
    }

    private fun parseServiceOrderResponseError(error: NetworkError) {
        paymentTransactionFailedUiState()
    }

    /**
     * Only the first device's autoRefill counts. An empty device list sets false, and a missing
     * list leaves both the account and the flow unchanged.
     */
    internal fun parseAccountDetailsResponse(
        response: NetworkResponse<ResponseAccountDetails>
    ) {
        response.response?.response?.devices?.let { devices ->
            account.setIsEnrolledInAutoPay(devices.firstOrNull()?.autoRefill == true)
            _isEnrolledInAutoPay.update {
                account.isEnrolledInAutoPay
            }
        }
    }

    internal fun parseAccountDetailsErrorResponse(error: NetworkError) {

    }

    /**
     * Returns whether the status was SUCCESS. performGetProductEstimateOrder uses it to decide
     * between the change-plan item update and handleEstimateApiError.
     */
    private fun parseProductEstimateOrderResponse(
        networkResponse: NetworkResponse<ResponseEstimateOrder>,
        zipCode: String?
    ): Boolean {
        // Formatted before the status check, so it is only used when the body below runs.
        val formattedPriceAmount = networkResponse.response
            ?.estimateOrderResponse
            ?.orderPrice
            ?.totalAmount
            ?.let { getFormattedAmount(it) }

        val isRequestSuccess = networkResponse.response?.status?.responseType == ResponseStatus.SUCCESS
        // A SUCCESS status with no estimateOrderResponse returns true but updates nothing.
        if (isRequestSuccess) {
            networkResponse.response?.estimateOrderResponse?.let { response ->
                var paymentModel = parsePaymentSummaryInformation(
                    estimateOrderResponse = response,
                    multiLineDevices = account.multiLineDevices,
                    getSharedDeviceByPlanPartNumber = { planPartNumber ->
                        account.getSharedDeviceByPlanPartNumber(planPartNumber)
                    },
                    zipCode = zipCode,
                    customerProfileModelArrayList = account.customerProfileModelArrayList
                )
                //set points deducted and available rewards balance for reward point payment data
                val paymentOption = _selectedPaymentMethod.value
                // Points fields are added only when rewards is the current selection, e.g. balance
                // 1500 and a deducted value of 1200 show 1500 available and 1200 deducted.
                if (paymentOption is PaymentOptionsDetails &&
                    paymentOption.paymentType == PaymentType.REWARDS) {
                        val pointsDeducted = extractDeductedPointsFromEstimate(response)
                        paymentModel = paymentModel.copy(
                            isRewardPointsPayment = true,
                            availablePoints = availableBalance ?: 0,
                            deductedPoints = pointsDeducted
                        )
                    }
                // Writing to the account matters: parsePlanListResponse later reads paymentModel
                // and estimateOrderItems from it to build the order items.
                account.paymentModel = paymentModel
                // A missing item list is stored as empty, so later serial-number lookups find
                // nothing rather than failing.
                account.estimateOrderItems = response.orderItems ?: ArrayList<OrderItemsEstimateResponse>()

                _paymentDetails.update { account.paymentModel }
                // From here on, estimate errors raise isEstimateApiError instead of a Failed
                // estimateState.
                isInitialEstimateDone = true
                _estimateState.update { EstimateState.Success }
                // Runs after the summary is stored, so the option list loses the rewards entry as
                // soon as the summary has more than one line.
                hideRewardPointsIfMultiLine(paymentModel)

                _payNow.update {
                    it.copy(
                        // Use the already formatted amount here
                        totalAmount = "${formattedPriceAmount.toString()}"
                    )
                }

                // Updated from the same response, after the total.
                updateAutoRefillDiscount(response)
            }

        }

        return isRequestSuccess
    }

    /**
     * The discount text shows the total with discount and tax from the response's tax block.
     */
    private fun updateAutoRefillDiscount(
        estimateOrderResponse: ResponseEstimateOrder.EstimateOrderResponse
    ) {
        _autoRefillDiscount.update {
            getFormattedAmount(estimateOrderResponse.orderPrice.tax.totalAmountWithDiscountAndTax)
        }
    }

    /**
     * Looks for the entry named totalPriceAfterDiscount whose value type is POINTS and parses its
     * value.
     */
    private fun extractDeductedPointsFromEstimate(
        estimateOrderResponse: ResponseEstimateOrder.EstimateOrderResponse
    ): Int {
        // A value of "1200" gives 1200, while "12.5", a missing entry or a null value fall through
        // to 0.
        val priceAfterDiscount = estimateOrderResponse.orderPrice?.orderPriceExtension
            ?.find { it.name == "totalPriceAfterDiscount" && it.valueType == "POINTS" }
            ?.value
            ?.toIntOrNull()
        // Returns 0 rather than null, so the summary always gets a numeric deduction.
        return priceAfterDiscount ?: 0
    }

    private fun parseProductEstimateOrderError(networkError: NetworkError) {
        selnoniaLogger.add(
            "${javaClass}", "EstimateOrderRequest", "error " + (networkError.exception?.message ?: "")
        )
        handleEstimateApiError()
    }

    /**
     * Shared by transport failures and non-SUCCESS statuses.
     */
    private fun handleEstimateApiError() {
        // Before the first success the whole estimate state fails. Afterwards the last good
        // summary stays on screen and only a UI flag is raised.
        if (!isInitialEstimateDone) {
            _estimateState.update { EstimateState.Failed }
        } else {
            _paymentUiState.update { it.copy(isEstimateApiError = true) }
        }
    }

    /**
     * Raises isEstimateTriggered first, so a later checkAndTriggerFallbackEstimate does nothing.
     */
    private fun refreshPaymentSummaryAfterSelectingPaymentMethodIfRequired() {
        isEstimateTriggered = true
        val selectedPaymentDetails = _selectedPaymentMethod.value
        // The default zip is the starting value for entries that carry no zip of their own.
        var selectedZipCode: String? = getDefaultZipcode(commonUIGlobalValues)

        // A card's billing zip is used as-is even when null. PayPal and Venmo fall back to the
        // default zip when theirs is null.
        when (selectedPaymentDetails) {
            is CreditCardPayment -> {
                selectedZipCode = selectedPaymentDetails.billingZipCode
            }

            is PayPalPayment -> {
                selectedZipCode = selectedPaymentDetails.billingZipCode ?: getDefaultZipcode(commonUIGlobalValues)
            }

            is VenmoPayment -> {
                selectedZipCode = selectedPaymentDetails.billingZipCode ?: getDefaultZipcode(commonUIGlobalValues)
            }

            else -> {}
        }
        // Runs for every selection, so each change refreshes the summary and the total.
        executeEstimateApi(zipCode = selectedZipCode)
    }

    /**
     * Uses the stored billing plan type and order items, except in ChangePlanFlow, which overrides
     * both.
     */
    private fun executeEstimateApi(zipCode: String?) {
        var billingFlowType = getBillingFlowType()
        var orderItemList: ArrayList<OrderItemsRequest>? = passedOrderItems

        // ChangePlanFlow builds items from the proposed plan with the type RDMMINNOW. With no
        // proposed plan the items are null and reach the estimate as an empty list.
        if (paymentFlowType == PaymentFlowType.ChangePlanFlow) {
            val getProposedPlan = account.proposedPlan
            orderItemList = if (getProposedPlan != null)
                getOrderItemsForChangePlanToday(getProposedPlan) else null
            billingFlowType = "RDMMINNOW"
        }
        performGetProductEstimateOrder(
            zipCode = zipCode,
            type = billingFlowType,
            orderItems = orderItemList,
            paymentFlowType = paymentFlowType
        )

    }

    /**
     * Runs at most once between initPaymentEstimateData calls, and never after a selection has
     * already triggered an estimate.
     */
    fun checkAndTriggerFallbackEstimate() {
        if (!isEstimateTriggered) {
            isEstimateTriggered = true
            val fallbackZip = getDefaultZipcode(commonUIGlobalValues)
            executeEstimateApi(zipCode = fallbackZip)
        }
    }

    /**
     * Case-insensitive, so "activate_line" also matches.
     */
    fun isReactivationPaymentFlow(): Boolean {
        return billingPlanType.equals("ACTIVATE_LINE", ignoreCase = true)
    }

    fun refreshEstimateForCurrentPaymentMethod() {
        refreshPaymentSummaryAfterSelectingPaymentMethodIfRequired()
    }

    /**
     * Option order is the credit-card entry, PayPal (stored or blank), Venmo (stored, or blank
     * when enabled), then rewards when eligible.
     */
    private fun getPaymentOptions(
        isFirstTimeUserState: Boolean = true,
        payPalInfo: PayPalPayment? = null,//for Paypal Info
        venmoInfo: VenmoPayment? = null //For Venmo info
    ): List<Payment> {

        // In auto-pay mode only the credit-card entry is returned, with no wallets and no rewards.
        if (isAutoPayFlow) {
            return mutableListOf(PaymentOptionsDetails(paymentType = PaymentType.CREDIT_CARD))
        }

        val paymentOptions: ArrayList<Payment> = ArrayList()
        paymentOptions.add(
            PaymentOptionsDetails(
                paymentType = PaymentType.CREDIT_CARD,
                isFirsTimeUser = isFirstTimeUserState
            )
        )

        //Paypal payment
        val paypalInfo = payPalInfo ?: PayPalPayment()
        // A PayPal entry is always present, blank when no stored account was found.
        paymentOptions.add(paypalInfo)

        // Venmo payment
        if (venmoInfo != null) {
            // A stored Venmo account is shown even when the Venmo setting is off.
            paymentOptions.add(venmoInfo)
        } else {
            // Without a stored account, a blank Venmo entry appears only when the Venmo setting
            // allows it.
            val eligibleVenmoPay: Boolean = isVenmoEligible()
            if (eligibleVenmoPay) {
                paymentOptions.add(VenmoPayment())
            }
        }// venmo ends

        // Points shown on the entry are the balance passed through setRewardInfo.
        if (showRewardPaymentOption()) {
            paymentOptions.add(
                PaymentOptionsDetails(
                    paymentType = PaymentType.REWARDS,
                    logo = R.drawable.ic_reward,
                    rewardPoint = availableBalance
                )
            )
        }

        return paymentOptions
    }

    /**
     * Matching is exact: "Visa" and "visa" are listed, but "Mastercard" or "Amex" fall to OTHER.
     */
    private fun getCreditCardType(cardType: String?): CreditCardType {
        return when (cardType) {
            "MasterCard" -> CreditCardType.MASTERCARD
            "MASTERCARD" -> CreditCardType.MASTERCARD
            "mastercard" -> CreditCardType.MASTERCARD
            "AMEX" -> CreditCardType.AMEX
            "American Express" -> CreditCardType.AMEX
            "Visa" -> CreditCardType.VISA
            "VISA" -> CreditCardType.VISA
            "visa" -> CreditCardType.VISA
            "MC" -> CreditCardType.MASTERCARD
            "DISCOVER" -> CreditCardType.DISCOVER
            "DinersClub" -> CreditCardType.DinersClub
            "JCB" -> CreditCardType.JCB
            else -> CreditCardType.OTHER
        }
    }

    /**
     * The flow type sets the order type and the redeem-now flag. The payment fields come from the
     * current selection, and the order items come from the holder or, in ChangePlanFlow, from the
     * account.
     */
    private fun buildCommonProductOrderRequestV2(
        isModifyEnrollment: Boolean
    ): CommonProductOrderRequestV2 {
        // ManageAutoPayFlow is the only flow that leaves the holder's redeem-now flag untouched.
        val orderType: String = when (paymentFlowType) {
            PaymentFlowType.RefillAndPurchaseFlow -> {
                // Considered Purchase And Refill
                redemptionRequestDataHolder.setIsRedeemNow(false)
                "REDEMPTION"
            }
            PaymentFlowType.ChangePlanFlow -> {
                // Considered Purchase And Refill
                redemptionRequestDataHolder.setIsRedeemNow(false)
                "REDEMPTION"
            }
            PaymentFlowType.EnrollInAutoPayFlow -> {
                redemptionRequestDataHolder.setIsRedeemNow(false)
                "ENROLLMENT"
            }
            PaymentFlowType.ManageAutoPayFlow -> {
                "ENROLLMENT"
            }
        }

        // The Braintree PayPal setting is passed into the request constructor.
        val isBraintree = globalLibraryValuesV2.isBraintreePaypal

        // This must run before requestBuilderforProductOrderRedemption, which reads the payment
        // fields from the holder.
        setSelectedPaymentToRedemptionRequestDataHolder()

        val productOrderRequest = CommonProductOrderRequestV2(
            orderType,
            isModifyEnrollment,
            isBraintree
        )
        productOrderRequest.setAccountId(globalLibraryValuesV2.accountId)
        productOrderRequest.setDeviceId(globalLibraryValuesV2.deviceId)
        productOrderRequest.requestBuilderforProductOrderRedemption(
            redemptionRequestDataHolder
        )

        // Uses the list that updateOrderItemsForProductOrderApiInChangePlanFlow stored after a
        // successful change-plan estimate, sent with the type RDMMINNOW.
        if (paymentFlowType == PaymentFlowType.ChangePlanFlow) {
            productOrderRequest.orderItems =
                account.changePlanOrderItemsList
            productOrderRequest.type = "RDMMINNOW"
        } else {
            productOrderRequest.orderItems = productOrderRequest.buildOrderItemsMultiLineRedemptionV2(
                redemptionRequestDataHolder
            )
             // Other flows rebuild items from the plan-list data on the holder and take the
             // billing plan type stored by initPaymentEstimateData.
             productOrderRequest.type = getBillingFlowType() ?: "REDEEM_BAN"
        }

        productOrderRequest.externalID = "12345667890"
        productOrderRequest.orderDate = getCurrentDateAndTime()
        productOrderRequest.priority = 50
        productOrderRequest.retryPolicy = null

        return productOrderRequest
    }

    fun dismissPaymentMethodDialog() {
        showPaymentMethodEmptyDialog.value = false
    }

    /**
     * Builds a request with one related resource carrying the PIN, typed as an airtime card, under
     * the SERVICE_COMPATIBILITY type.
     */
    private fun buildCommonRequestServiceQualification(
        pin: String
    ): CommonRequestServiceQualification {
        val commonRequestServiceQualification = CommonRequestServiceQualification()

        commonRequestServiceQualification.requestBuilderforServiceQualification(
            null,
            "SERVICE_COMPATIBILITY"
        )

        val relatedResources = ArrayList<RelatedResources>()
        val relatedResource = RelatedResources()

        // The PIN is the product identifier.
        relatedResource.productIdentifier = pin
        relatedResource.type = "AIRTIME_CARD"

        relatedResources.add(relatedResource)

        commonRequestServiceQualification.relatedResources = relatedResources

        return commonRequestServiceQualification
    }

    /**
     * Like the product order builder, it copies the selection onto the holder before the request
     * reads it.
     */
    private fun buildCommonServiceOrderRequestV2(): CommonServiceOrderRequestV2 {
        // For a PIN selection this puts the voucher PIN on the holder as the airtime card serial
        // number.
        setSelectedPaymentToRedemptionRequestDataHolder()

        val commonServiceOrderRequest = CommonServiceOrderRequestV2("REDEMPTION")
        commonServiceOrderRequest.requestBuilderforServiceOrderPinRedemption(
            redemptionRequestDataHolder
        )
        // Order items come from the holder, so they are the ones the preceding plan-list call
        // built.
        commonServiceOrderRequest.orderItems = commonServiceOrderRequest.buildOrderItemsPinRedemption(
            redemptionRequestDataHolder
        )

        commonServiceOrderRequest.externalID = "12345667890"
        commonServiceOrderRequest.orderDate = getCurrentDateAndTime()
        commonServiceOrderRequest.priority = 50

        return commonServiceOrderRequest
    }

    /**
     * Stored cards vanish from the list until the next successful retrieve.
     */
    private fun resetPaymentOptions() {
        _paymentMethods.update { getPaymentOptions() }
    }

    private fun showProgressBar() {
        _progressBar.update { true }
    }

    fun dismissSnackBar() {
        _paymentUiState.update {
            it.copy(
                isSuccess = false,
                isDeEnrollPlan = false,
                isInvalidPin = false,
                isAutoRefillVoucherExist = false,
                isUpdateAutoPayFailed = false
            )
        }
    }

    /**
     * Saves the reward figures and rebuilds the options so the rewards entry reflects them.
     */
    fun setRewardInfo(
        availableBalance: Int?,
        isLoyaltyRewardsEnrolled: Boolean?,
        planPrice: Int?
    ) {
        this.availableBalance = availableBalance
        this.isLoyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
        this.planPrice = planPrice

        // This rebuild drops loaded cards, just as setAutoPayFlow does.
        resetPaymentOptions()
    }

    /**
     * Replaces the whole holder, including any order items from an earlier plan-list call.
     */
    fun setRedemptionRequestDataHolder(requestDataHolder: RedemptionRequestDataHolder) {
        this.redemptionRequestDataHolder = requestDataHolder
    }

    /**
     * Rewrites the holder's payment fields from the current selection each time an order is built.
     */
    private fun setSelectedPaymentToRedemptionRequestDataHolder() {
        // Clearing first stops fields from an earlier selection, such as a PIN or the rewards
        // flag, from going out with a different method.
        redemptionRequestDataHolder.clearPaymentInfo()
        redemptionRequestDataHolder.setAirTimeCardSerialNumber(null)
        redemptionRequestDataHolder.setIsRewardPointsPayment(false)
        redemptionRequestDataHolder.setIsWalletBalancePayment(false)

        when (val paymentDetails = _selectedPaymentMethod.value) {
            is CreditCardPayment -> {
                // Looks up the stored card by id in the raw list kept from the last retrieve. No
                // match leaves the payment method null, which the purchase path treats as an empty
                // payment method.
                val paymentMethod = responsePaymentMethodsList.find {
                    it.id == paymentDetails.id
                }

                redemptionRequestDataHolder.paymentMethod = paymentMethod
                redemptionRequestDataHolder.setStoredCreditCardCVV(paymentDetails.cvv)
            }

            is PaymentOptionsDetails -> {
                when (paymentDetails.paymentType) {

                    PaymentType.PAYMENT_PIN -> {
                        redemptionRequestDataHolder.setAirTimeCardSerialNumber(
                            paymentDetails.voucherPIN
                        )
                    }

                    PaymentType.REWARDS -> {
                        redemptionRequestDataHolder.setIsRewardPointsPayment(true)
                    }

                    else -> {
                        // Nothing to set for other payment types
                    }
                }
            }
            is PayPalPayment -> {
                val paymentMethod = responsePaymentMethodsList.find {
                    it.id == paymentDetails.id
                }
                // Device data is attached before the stored-or-new decision, so it is sent in both
                // cases.
                redemptionRequestDataHolder.setPaypalDeviceData(payPalDeviceData)
                // A wallet found in the stored list is sent as that stored method. Otherwise the
                // nonce from the latest authorization is sent along with the multi-line billing
                // account id.
                if (paymentMethod != null) {
                    redemptionRequestDataHolder.paymentMethod = paymentMethod
                } else {
                    // Only a newly authorized wallet takes this branch.
                    redemptionRequestDataHolder.setIsMultiLineAccount(true)
                    redemptionRequestDataHolder.setBillingAccountId(
                        account.billingAccountIdMultiLine
                    )
                    redemptionRequestDataHolder.setPaymentNonce(
                        paymentMethodNonce
                    )
                }
            }

            is VenmoPayment -> {
                val venmoPayment = paymentDetails as VenmoPayment
                // Same stored-or-nonce choice as PayPal, matched by the Venmo entry's id.
                val paymentMethod = responsePaymentMethodsList.find {
                    it.id == venmoPayment.id
                }
                redemptionRequestDataHolder.setPaypalDeviceData(venmoDeviceData)
                // With no stored Venmo match, the nonce from setVenmoAccountNonce or
                // setVenmoDeviceData is sent.
                if(paymentMethod != null) {
                    redemptionRequestDataHolder.paymentMethod = paymentMethod
                } else {
                    redemptionRequestDataHolder.setIsMultiLineAccount(true)
                    redemptionRequestDataHolder.setBillingAccountId(
                        account.billingAccountIdMultiLine
                    )
                    redemptionRequestDataHolder.setPaymentNonce(venmoNonce)
                }
            }
        }
    }

    /**
     * With enrollment true, balance 1500 and price 1200, the option shows. With balance 1000 it
     * does not, and a null balance or price counts as 0.
     */
    private fun showRewardPaymentOption(): Boolean {
        // Multi-line summaries never offer rewards.
        if(isMultiLinePaymentSummary) return false
        // Enrollment must be exactly true; false or null both hide the option.
        return isLoyaltyRewardsEnrolled == true && (availableBalance ?: 0) >= (planPrice ?: 0)
    }

    /**
     * Only removes the rewards entry; it never adds one back when the summary returns to a single
     * line.
     */
    private fun hideRewardPointsIfMultiLine(paymentModel : PaymentModel) {
        // A summary with one line counts as single-line; two or more count as multi-line.
        isMultiLinePaymentSummary = paymentModel.paymentDetailList.size > 1
        if(isMultiLinePaymentSummary){
            _paymentMethods.update { currentList ->
                currentList.filter { payment ->
                    if( payment is PaymentOptionsDetails && payment.paymentType == PaymentType.REWARDS)
                        return@filter false
                    true
                }
            }
        }
    }

    private fun getZipCodeFromSelectedPayment(): String? {
        val selectedPayment = _selectedPaymentMethod.value
        val zipCodeFromAccountDetails = account.zipcodeFromAccountDetails

        return when (selectedPayment) {
            is CreditCardPayment -> {
                if (zipCodeFromAccountDetails.isNullOrEmpty() || account.zipcodeFromAccountDetails == "00000") return selectedPayment.billingZipCode else return account.zipcodeFromAccountDetails
            }

            is PayPalPayment -> {
                if (zipCodeFromAccountDetails.isNullOrEmpty() || account.zipcodeFromAccountDetails == "00000") return selectedPayment.billingZipCode else return account.zipcodeFromAccountDetails
            }

            else -> {
                if (zipCodeFromAccountDetails.isNullOrEmpty()
                    || account.zipcodeFromAccountDetails == "00000") return account.multiLineDevices.firstOrNull()?.zipcode else return account.zipcodeFromAccountDetails
            }
        }
    }

    /**
     * Raises the flag first so the next default-selection pass keeps this PayPal choice. The new
     * entry carries only the email.
     */
    fun navigateToPaymentSummaryForPayPalAuthorization(
        email: String,
        onNavigateToPaymentSummary: () -> Unit
    ) {
        isPaypalSuccessAuthorization = true

        // Selecting reruns the estimate before the callback navigates.
        setSelectPaymentMethod(
            payment = PayPalPayment(
                email = email
            )
        )
        onNavigateToPaymentSummary()
    }

    /**
     * Unlike setPayPalAccountNonce, this changes neither the selection nor the authorization flag.
     */
    fun setPayPalDeviceData(data: String?, payPalAccountNonce: PaymentMethodNonce?) {
        payPalDeviceData = data
        paymentMethodNonce = payPalAccountNonce
    }

    /**
     * Stores the nonce and raises the authorization flag, then selects a TEMPORARY PayPal entry
     * built from the nonce's payer and billing details.
     */
    fun setPayPalAccountNonce(payPalAccountNonce: PaymentMethodNonce?) {

        paymentMethodNonce = payPalAccountNonce
        isPaypalSuccessAuthorization = true

        // Expects a PayPalAccountNonce; the nonce and the flag are stored before this cast.
        val payPalAccountNonce = payPalAccountNonce as PayPalAccountNonce
        val payerId = payPalAccountNonce.payerId
        val firstName   = payPalAccountNonce.firstName
        val lastName    = payPalAccountNonce.lastName
        val email       = payPalAccountNonce.email ?: ""
        val streetAddress = payPalAccountNonce.billingAddress.streetAddress
        val extendedAddress = payPalAccountNonce.billingAddress.extendedAddress
        val locality = payPalAccountNonce.billingAddress.locality
        val region = payPalAccountNonce.billingAddress.region
        val postalCode = payPalAccountNonce.billingAddress.postalCode
        val countryCodeAlpha2 = payPalAccountNonce.billingAddress.countryCodeAlpha2
        val phone = payPalAccountNonce.phone

        // The payer id becomes the entry id, which setSelectedPaymentToRedemptionRequestDataHolder
        // looks up among the stored methods.
        setSelectPaymentMethod(
            payment = PayPalPayment(
                id = payerId,
                service = "PayPal",
                tokenType = "TEMPORARY",
                email = email,
                firstName = firstName,
                lastName = lastName,
                addressLine1 = streetAddress,
                addressLine2 = extendedAddress,
                city = locality,
                stateOrProvince = region,
                postalCode = postalCode,
                country = countryCodeAlpha2,
                payerPhoneNumber = phone
            )
        )
    }

    /**
     * Stores the data without changing the selection or the authorization flag.
     */
    fun setVenmoDeviceData(data: String?, venmoPaymentNonce: PaymentMethodNonce?) {
        venmoDeviceData = data
        venmoNonce = venmoPaymentNonce
    }

    /**
     * The flag is raised before the type check, so even an unexpected nonce type makes the next
     * default-selection pass skip once.
     */
    fun setVenmoAccountNonce(venmoAccountNonce: PaymentMethodNonce?) {
        venmoNonce = venmoAccountNonce
        isVenmoSuccessAuthorization = true

        // Any nonce that is not a VenmoAccountNonce returns here, with the nonce stored but the
        // selection unchanged.
        val nonceVenmo = venmoAccountNonce as? VenmoAccountNonce ?: return
        val username = nonceVenmo.username

        setSelectPaymentMethod(
            payment = VenmoPayment(
                 username = username ?: "",
                 tokenType = "TEMPORARY"
            )
        )
    }

    /**
     * Same pattern as the PayPal variant: raise the flag, select a Venmo entry with just the
     * username, then navigate.
     */
    fun navigateToPaymentSummaryForVenmoAuthorization(
        username: String,
        onNavigateToPaymentSummary: () -> Unit
    ) {
        isVenmoSuccessAuthorization = true

        setSelectPaymentMethod(
            payment = VenmoPayment(
                username = username
            )
        )
        onNavigateToPaymentSummary()
    }

    /**
     * Sends the de-enroll request for the multi-line billing account. Results set isDeEnrollPlan
     * together with either isSuccess or isMajorError.
     */
    fun deEnrollAutoPay() {
        showProgressBar()

        selnoniaLogger.add(
            "${javaClass}",
            "deEnrollAutoPaySuccess",
            " "
        )

        viewModelScope.launch {
            // The request is built inline with the account's multi-line billing id.
            when (val result = paymentRepositoryInterface.deEnrollPlanRequest(
                requestBody = DeEnrollPlanRequest(
                    "Not needed",
                    account.billingAccountIdMultiLine,
                    true
                )
            )) {
                is Success -> parseDeEnrollFromPlan(response = result.value)
                is Failure -> parseDeEnrollFromPlanErrorResponse(error = result.error)
            }

            dismissProgressBar()
        }
    }

    /**
     * Raises the major error without touching the other flags.
     */
    private fun paymentTransactionFailedUiState() {
        _paymentUiState.update { it.copy(isMajorError = true) }
    }

    private fun paymentTransactionSuccessUiState() {
        _paymentUiState.update { it.copy(isSuccess = true) }
    }

    /**
     * Also clears the existing-voucher flag, so only one PIN message shows at a time.
     */
    private fun paymentInvalidPINUiState() {
        _paymentUiState.update { it.copy(isInvalidPin = true, isAutoRefillVoucherExist = false) }
    }

    fun dismissDialog() {
        showDialog.value = false
    }

    /**
     * Returns the OAuth-level account id, the same one performAccountDetailsRequest uses.
     */
    fun getAccountId(): String {
        return globalOauthValuesV2.accountId
    }
    /**
     * Initializes data required for payment estimation.
     * - Resets estimation flags and payment details.
     * - Stores billingPlanType and orderItems for later use.
     */
    fun initPaymentEstimateData(billingPlanType: String?, orderItems: ArrayList<OrderItemsRequest>?) {
        // Clearing these flags re-arms the fallback estimate and the Failed estimate state, and
        // lets getPaymentOptions offer rewards again.
        isEstimateTriggered = false
        isInitialEstimateDone = false
        isMultiLinePaymentSummary = false

        _paymentDetails.update { PaymentModel() }
        _estimateState.update { EstimateState.Loading }

        // Null inputs are stored as an empty type and an empty list.
        this.billingPlanType = billingPlanType ?: ""
        this.passedOrderItems = orderItems ?: ArrayList()

        LogInstrumentation.d("PaymentViewModel",
            "initPaymentEstimateData: billingPlanType = $billingPlanType, orderItems = $orderItems"
        )
    }

    /**
     * Returns an empty string when initPaymentEstimateData received a null plan type.
     */
    fun getBillingFlowType() : String {
        return billingPlanType ?: ""
    }

    /**
     * Read from the library values on each call.
     */
    fun isNativeAutoPayEnabled(): Boolean {
        return globalLibraryValuesV2.isNativeAutoPayEnabled
    }

    /**
     * Determines if Venmo payment should be offered, based on the Braintree Venmo setting.
     */
    private fun isVenmoEligible(): Boolean {
        return globalLibraryValuesV2.isBraintreeVenmo
    }

    /**
     * Reads the same setting that isVenmoEligible uses to offer a blank Venmo entry.
     */
    val isBraintreeVenmoEnabled: Boolean
        get() = globalLibraryValuesV2.isBraintreeVenmo

    /**
     * Triggers navigation to Play Store. The UI layer observes [navigateToPlayStore] and
     * navigates accordingly after showing any toast message.
     */
    fun triggerPlayStoreNavigation() {
        _navigateToPlayStore.value = true
    }

    /**
     * Resets the Play Store navigation trigger after navigation is complete.
     */
    fun dismissPlayStoreNavigation() {
        _navigateToPlayStore.value = false
    }
}
