/*
 * Hosts the payment screens in a Compose view and connects them to login, card entry, and
 * Braintree PayPal and Venmo authorization. onCreate reads the flow type and intent extras into
 * the injected PaymentViewModel. It then mounts PaymentNavigationHost with callbacks into this
 * activity, builds the Braintree clients and starts the observers. PayPal and Venmo launches store
 * their pending request on the view model, and onResume passes the current intent to the matching
 * launcher. A successful return is tokenized and handed to the view model for the payment summary.
 * When the view model reports success, the flow type is mapped to a result code, which is set
 * before the activity finishes.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.braintreepayments.api.core.BraintreeClient
import com.braintreepayments.api.core.ErrorWithResponse
import com.braintreepayments.api.datacollector.DataCollector
import com.braintreepayments.api.datacollector.DataCollectorRequest
import com.braintreepayments.api.datacollector.DataCollectorResult
import com.braintreepayments.api.paypal.PayPalClient
import com.braintreepayments.api.paypal.PayPalLauncher
import com.braintreepayments.api.paypal.PayPalPaymentAuthRequest
import com.braintreepayments.api.paypal.PayPalPaymentAuthResult
import com.braintreepayments.api.paypal.PayPalPendingRequest
import com.braintreepayments.api.paypal.PayPalVaultRequest
import com.braintreepayments.api.paypal.PayPalResult
import com.braintreepayments.api.venmo.VenmoClient
import com.braintreepayments.api.venmo.VenmoLauncher
import com.braintreepayments.api.venmo.VenmoPaymentAuthRequest
import com.braintreepayments.api.venmo.VenmoPaymentAuthResult
import com.braintreepayments.api.venmo.VenmoPaymentMethodUsage
import com.braintreepayments.api.venmo.VenmoPendingRequest
import com.braintreepayments.api.venmo.VenmoRequest
import com.braintreepayments.api.venmo.VenmoResult
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.PaymentNavigationHost
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.VenmoPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_PaymentFlowActivity on top of BaseMyAccountActivity and injects fields
 * during super.onCreate, so paymentViewModel can only be read after that call.
 */
@AndroidEntryPoint(BaseMyAccountActivity::class)
class PaymentFlowActivity : Hilt_PaymentFlowActivity() {
    /**
     * Holds all the flow state this activity reads and writes: the flow type, the selected
     * payment, the PayPal and Venmo launchers, the pending requests and the device data.
     */
    @Inject
    lateinit var paymentViewModel: PaymentViewModel
    /**
     * Created in onCreate and shown or hidden by observeProgressBarUpdates; the ?. calls skip it
     * while it is still null.
     */
    var progressDialog: CustomProgressView? = null
    /**
     * Stays null until DataCollector reports success, and is passed to the view model as it
     * stands, so a tokenization that finishes first passes null.
     */
    private var brainTreeDeviceData: String? = null
    /**
     * Assigned in getBrainTreeCoorelationId during onCreate; the UI callbacks that use it only
     * fire on user action after that.
     */
    private lateinit var payPalClient: PayPalClient
    /**
     * Assigned only when isBraintreeVenmoEnabled is true, so every path that touches it checks
     * that flag first; reading it otherwise throws UninitializedPropertyAccessException.
     */
    private lateinit var venmoClient: VenmoClient

    companion object {
        /**
         * Used both to test whether the app is installed and to build the two store URIs.
         */
        const val VENMO_PACKAGE_NAME = "com.venmo"
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first, because field injection happens here and every later step reads
        // paymentViewModel.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_flow)
        setActionBarToolBar(resources.getString(R.string.payment_detail))
        supportActionBar?.hide()
        progressDialog = CustomProgressView(this, false)

        /* ORDER IS IMPORTANT SO KINDLY DO NOT CHANGE*/
        setPaymentFlowType()
        // Reads the flow type that setPaymentFlowType just stored; run earlier, the auto-pay flag
        // would come from whatever type the view model already held.
        setupAutoPayFlow()
        // Loads rewards, redemption data, billing plan and order items into the view model before
        // the Compose tree first reads them.
        getIntentExtrasAndSetValuesInViewModel()

        // The !! throws if the layout lacks payment_composable. onValidateToken wraps a UI action
        // in the login check, and changePaymentFlow re-derives the auto-pay flag.
        // onCloseEnrollInAutoPayFlow finishes with 820, the same code that a success in
        // EnrollInAutoPayFlow returns.
        findViewById<ComposeView>(R.id.payment_composable)!!.apply {
            visibility = View.VISIBLE
            setContent {
                PaymentNavigationHost(
                    paymentViewModel = paymentViewModel,
                    updateActionBarTitle = { title = it },
                    onValidateToken = { block: () -> Unit ->
                        validateToken { block() }
                    },
                    navigateToAddNewCreditCard = { navigateToAddNewCreditCard() },
                    navigateToPayPal = { createPayPalRequest() },
                    navigateToVenmo = { createVenmoRequest() },
                    changePaymentFlow = { onUpdatePaymentFlowType(it) },
                    onCloseEnrollInAutoPayFlow = { onSendResultAndCloseActivity(820) },
                    onNavigateBack = { navigateToDashboard() }
                )
            }
        }
        // Builds the launchers and clients and starts device data collection; the collection
        // result arrives asynchronously.
        getBrainTreeCoorelationId()
        // The LiveData observers below are tied to this activity's lifecycle, and the flow
        // collectors only run while it is at least STARTED.
        observeForUIResults()
        observeProgressBarUpdates()
        observePaymentSuccessUpdate()
        observePlayStoreNavigation()

        // Only these three flows preload saved payment methods on open; once the load completes,
        // the view model preselects the default or last method.
        if (paymentViewModel.paymentFlowType == Constants.PaymentFlowType.ManageAutoPayFlow ||
            paymentViewModel.paymentFlowType == Constants.PaymentFlowType.RefillAndPurchaseFlow ||
            paymentViewModel.paymentFlowType == Constants.PaymentFlowType.ChangePlanFlow
        ) {
            fetchRetrievePaymentMethods { paymentViewModel.defaultOrLastPaymentMethodAsSelectedPayment() }
        }
    }

    /**
     * Missing extras fall back to 0 or false; for example, an intent without plan_price passes a
     * price of 0 to setRewardInfo.
     */
    private fun getIntentExtrasAndSetValuesInViewModel() {
        val availableRewards = intent.getIntExtra("available_rewards", 0)
        val isLoyaltyRewardsEnrolled =
            intent.getBooleanExtra("isLoyaltyRewardsEnrolled", false)
        val planPrice = intent.getIntExtra("plan_price", 0)
        paymentViewModel.setRewardInfo(availableRewards, isLoyaltyRewardsEnrolled, planPrice)
        intent.let {
            // API 33 and later use the typed getParcelableExtra; older versions need the untyped
            // overload. A missing holder leaves the view model untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(
                    "DATA_HOLDER",
                    RedemptionRequestDataHolder::class.java
                )?.let { data -> paymentViewModel.setRedemptionRequestDataHolder(data) }
            } else {
                it.getParcelableExtra<RedemptionRequestDataHolder>("DATA_HOLDER")?.let { data ->
                    paymentViewModel.setRedemptionRequestDataHolder(data)
                }
            }

            // Both billingPlanType and orderItems may be null and are passed on as they are.
            val billingPlanType = it.getStringExtra("BILLING_PLAN_TYPE")
            val orderItems: ArrayList<OrderItemsRequest>? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    // Same API 33 split as above, here for the order item list.
                    it.getParcelableArrayListExtra<OrderItemsRequest>(
                        "ORDER_ITEMS",
                        OrderItemsRequest::class.java
                    )
                else
                    it.getParcelableArrayListExtra<OrderItemsRequest>(
                        "ORDER_ITEMS"
                    )
            paymentViewModel.initPaymentEstimateData(billingPlanType, orderItems)
        }
    }

    /**
     * The auto-pay flag is true only for ManageAutoPayFlow and EnrollInAutoPayFlow;
     * ChangePlanFlow, for example, sets it to false. It is called again whenever the flow changes.
     */
    private fun setupAutoPayFlow() {
        val paymentFlowType = paymentViewModel.paymentFlowType
        paymentViewModel.setAutoPayFlow(
            paymentFlowType == Constants.PaymentFlowType.ManageAutoPayFlow || paymentFlowType == Constants.PaymentFlowType.EnrollInAutoPayFlow)
    }

    /**
     * On the login path, onCompletion is dropped; activityLoginLauncher reloads the payment
     * methods with its own completion once login returns.
     */
    private fun fetchRetrievePaymentMethods(onCompletion: () -> Unit) {
        validateToken {
            paymentViewModel.performRetrievePaymentMethods {
                onCompletion.invoke()
            }
        }
    }

    /**
     * When login is required, block is not queued or retried by this method; it simply never runs.
     */
    private fun validateToken(block: () -> Unit) {
        if (isLoginRequired()) {
            navigateToLogin()
            return
        }
        block.invoke()
    }

    /**
     * A name such as ChangePlanFlow maps straight to the enum constant. An absent extra makes
     * valueOf throw, which lands in the catch below.
     */
    private fun setPaymentFlowType() {
        // The dashboard puts the flow type as its name or as the enum itself.
        val stringExtra = intent.getStringExtra("Payment flow type v2")
            ?: (intent.getSerializableExtra("Payment flow type v2") as? Constants.PaymentFlowType)?.name
        // Only IllegalArgumentException is caught; any other exception from valueOf or the view
        // model propagates.
        try {
            val paymentFlowType =
                Constants.PaymentFlowType.valueOf(stringExtra ?: "")
            paymentViewModel.setPaymentFlowType(paymentFlowType)
        } catch (e: IllegalArgumentException) {
            // Unknown flow type: the view model keeps its current one
        }
    }

    // endregion

    // region Subscriptions

    private fun observeForUIResults() {
        // Only the dashboard route is acted on; any other value is ignored here.
        paymentViewModel.route.observe(this) { route ->
            when (route) {
                "dashboard" -> navigateToDashboard()
            }
        }
        // A failure with a null service response gets a dismissible dialog and leaves the global
        // list validity alone. Any other failure marks the list invalid and shows a non-cancelable
        // dialog. return@observe stops the second dialog from also appearing.
        paymentViewModel.uiResultRetrievePaymentMethods.observe(this) { uiResult ->
            when (uiResult) {
                is UISuccess -> {
                    // no-op
                }

                is UIFailure -> {
                    if (uiResult.error.isStringServiceResponseNull) {
                        showRetrievingPaymentSourceFailedWithNullResponse()
                        return@observe
                    }
                    showRetrievingPaymentSourceFailed("Invalid Response")
                }
            }
        }
    }

    // endregion

    // region NavigationHandler

    private val activityLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Registered as a property initializer, so it is in place before the activity starts, as
        // the result API requires. The callback ignores the result code, and
        // fetchRetrievePaymentMethods re-checks the token. ChangePlanFlow preselects a method on
        // open, but here it falls to the empty completion.
        when (paymentViewModel.paymentFlowType) {
            Constants.PaymentFlowType.RefillAndPurchaseFlow, Constants.PaymentFlowType.ManageAutoPayFlow -> fetchRetrievePaymentMethods { paymentViewModel.defaultOrLastPaymentMethodAsSelectedPayment() }
            else -> fetchRetrievePaymentMethods {}
        }
    }

    /**
     * Opens the login popup in its non-full-screen form; the outcome returns through
     * activityLoginLauncher.
     */
    private fun navigateToLogin() {
        val intent = Intent(this@PaymentFlowActivity, LoginPopupActivityNew::class.java)
        intent.putExtra("Login_Full_Screen", false)
        activityLoginLauncher.launch(intent)
    }


    private val activityAddCreditCardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result?.let { activityResult ->
            activityResult.data?.let {
                // A result without an id yields -1, which is sent on as the string "-1". A result
                // with no data intent, such as a cancel without extras, does nothing.
                val id = it.getIntExtra("paymentSourceId", -1)
                LogInstrumentation.d(
                    "PaymentFlowActivity",
                    "ActivityResultLauncher id: $id"
                )
                paymentViewModel.setNewCreditCardAsSelectedPayment(id.toString()) {
                    // Dispatches a back press once the view model has stored the card, the same
                    // step used after PayPal and Venmo returns.
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

    }

    /**
     * The "New_Card" extra tells AddOrUpdateCreditCardActivity which caller opened it; the result
     * is handled by activityAddCreditCardLauncher.
     */
    private fun navigateToAddNewCreditCard() {
        val intent = Intent(
            this,
            AddOrUpdateCreditCardActivity::class.java
        )
        intent.putExtra("Calling_Activity", "New_Card")
        activityAddCreditCardLauncher.launch(intent)
    }

    /**
     * API: Retrieve Payment Methods: Error Dialog Listener.
     */
    private val errorListener: CustomDialogFragment.CustomDialogFragmentListener = object :
        CustomDialogFragment.CustomDialogFragmentListener {
        // Both buttons only close the dialog, leaving the activity and its result untouched.
        override fun onDialogLeftNegativeClick(dialogFrag: androidx.fragment.app.DialogFragment) {
            dialogFrag.dismiss()
        }

        override fun onDialogRightPositiveClick(dialogFrag: androidx.fragment.app.DialogFragment) {
            dialogFrag.dismiss()
        }
    }

    private val errorHomeListener: CustomDialogFragment.CustomDialogFragmentListener =
        object : CustomDialogFragment.CustomDialogFragmentListener {
            override fun onDialogLeftNegativeClick(dialogFrag: androidx.fragment.app.DialogFragment) {
                // Sets result code 32 with no data but does not finish. That code is returned when
                // the activity later finishes, unless onSendResultAndCloseActivity overwrites it
                // first.
                setResult(32, null)
                dialogFrag.dismiss()
            }

            override fun onDialogRightPositiveClick(dialogFrag: androidx.fragment.app.DialogFragment) {
                dialogFrag.dismiss()
            }
        }

    /**
     * API: Retrieve Payment Methods: Opens the error dialog.
     */
    private fun showRetrievingPaymentSourceFailed(tag: String) {
        // Marks the shared payment method list invalid before the dialog opens, so other screens
        // can tell that the last load failed.
        CommonUIGlobalValues.setPaymentMethodListValid(false)

        GenericErrorDialogFragment(
            GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, resources.getString(R.string.ok), null
        ).apply {
            setCustomDialogFragmentListener(errorHomeListener)
            // Non-cancelable, so back or an outside tap cannot dismiss it; only a button does.
            isCancelable = false
            genericErrorDialogCommit(this, tag)
        }

    }

    private fun showRetrievingPaymentSourceFailedWithNullResponse() {
        GenericErrorDialogFragment(
            GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, resources.getString(R.string.ok), null
        ).apply {
            setCustomDialogFragmentListener(errorListener)
            // The tag passed to genericErrorDialogCommit identifies this dialog, separate from the
            // "Invalid Response" one.
            genericErrorDialogCommit(this, "Response Result null")
        }
    }

    private fun isLoginRequired(): Boolean {
        // Login is required exactly when GlobalOauthValues reports that neither token kind is
        // present.
        return !GlobalOauthValues.isTokenROorCCPPresent()
    }
    // endregion

    // region listeners Subscriptions

    private fun observeProgressBarUpdates() {
        // repeatOnLifecycle cancels collection when the activity stops and restarts it on start,
        // so the dialog is not toggled in the background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                paymentViewModel.progressBar.collect { isVisibility ->
                    if (isVisibility) {
                        progressDialog?.startCustomProgressDialog()
                    } else {
                        progressDialog?.stopCustomProgressDialog()
                    }
                }
            }
        }
    }

    private fun observePaymentSuccessUpdate() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission with isSuccess finishes the activity. In ManageAutoPayFlow, a
                // state with both isDeEnrollPlan and isUpdateAutoPayFailed set yields 821, because
                // the first check wins.
                paymentViewModel.paymentUiState.collect { state ->
                    if (state.isSuccess) {
                        // Maps the flow to the result code returned to the caller.
                        // ManageAutoPayFlow picks 821 for de-enrollment and 824 for a failed card
                        // update, checked in that order, and 822 (card updated) otherwise. Unlisted flows get
                        // 818, the same as RefillAndPurchaseFlow.
                        val resultFlow: Int? = when (paymentViewModel.paymentFlowType) {
                            Constants.PaymentFlowType.RefillAndPurchaseFlow -> 818
                            Constants.PaymentFlowType.EnrollInAutoPayFlow -> 820
                            Constants.PaymentFlowType.ChangePlanFlow -> 823
                            Constants.PaymentFlowType.ManageAutoPayFlow -> when {
                                state.isDeEnrollPlan -> 821
                                state.isUpdateAutoPayFailed -> 824
                                else -> 822
                            }

                            else -> {
                                818
                            }
                        }
                        // Every branch above yields a number, so this call always finishes; the
                        // nullable parameter matters only for other callers.
                        onSendResultAndCloseActivity(resultFlow)
                    }
                }
            }
        }
    }

    // endregion

    // region Navigation

    private fun navigateToDashboard() {
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task; finish then
        // also removes this one.
        val intent = Intent(this, HomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }

    /**
     * The view model is told the code before setResult and finish; a null code does nothing and
     * keeps the activity open.
     */
    internal fun onSendResultAndCloseActivity(resultCode: Int?) {
        resultCode?.let {
            paymentViewModel.setSuccessNavigationFlow(it)
            setResult(it)
            finish()
        }
    }

    // endregion

    // region Venmo-BrainTree Integration

    private fun observePlayStoreNavigation() {
        // LiveData redelivers its last value to a new observer, so the flag is reset after opening
        // the store. Without the reset, a recreated activity would open the store again.
        paymentViewModel.navigateToPlayStore.observe(this) { shouldNavigate ->
            if (shouldNavigate) {
                navigateToVenmoPlayStore()
                paymentViewModel.dismissPlayStoreNavigation()
            }
        }
    }

    /**
     * Does nothing when Venmo is disabled; this also keeps venmoClient, which is only set in that
     * case, from being read.
     */
    fun createVenmoRequest() {
        if (!paymentViewModel.isBraintreeVenmoEnabled) {
            return
        }
        val currentSelection =
            paymentViewModel.selectedPaymentMethod.value
        if (currentSelection is VenmoPayment &&
            currentSelection.id.isNotEmpty()
        ) {
            // If a Venmo payment is already stored, avoid launching a new request
            onBackPressedDispatcher.onBackPressed()
            return
        }
        // On Android 11 and later this lookup only sees packages the app may query, so an
        // invisible package counts as not installed and leads to the store.
        if (packageManager.getLaunchIntentForPackage(VENMO_PACKAGE_NAME) != null) {
            // Venmo is installed, continue with Venmo
            val request =
                VenmoRequest(VenmoPaymentMethodUsage.MULTI_USE)
            venmoClient.createPaymentAuthRequest(
                this,
                request
            ) { paymentAuthRequest ->
                when (paymentAuthRequest) {
                    is VenmoPaymentAuthRequest.ReadyToLaunch -> {
                        // A null venmoLauncher makes venmoPendingRequest null, which falls to the
                        // else branch and is logged instead of shown.
                        val venmoPendingRequest =
                            paymentViewModel.venmoLauncher?.launch(
                                this@PaymentFlowActivity,
                                paymentAuthRequest
                            )
                        when (venmoPendingRequest) {
                            is VenmoPendingRequest.Started -> {
                                // Stored on the view model so that handleReturnToApp in onResume
                                // can match the app switch return against it.
                                paymentViewModel.venmoPendingRequest = venmoPendingRequest
                            }

                            is VenmoPendingRequest.Failure -> {
                                // Cleared so the next onResume does not try to resume a launch
                                // that never started.
                                paymentViewModel.venmoPendingRequest = null
                                onHandleFailure(venmoPendingRequest.error)
                            }

                            else -> {
                                MyAccountFirebaseLogs.setEventLogs(
                                    "Venmo_Launch_Event",
                                    "venmoLauncher.launch returned null",
                                    this::class.java.simpleName,
                                    "Unable to launch Venmo payment authorization"
                                )
                            }
                        }
                    }

                    is VenmoPaymentAuthRequest.Failure -> {
                        onHandleFailure(
                            paymentAuthRequest.error
                        )
                    }
                }
            }
        } else {
            // No Venmo app: the view model raises navigateToPlayStore, which
            // observePlayStoreNavigation turns into a store launch.
            paymentViewModel.triggerPlayStoreNavigation()
        }
    }

    /**
     * Exchanges the authorization result for a nonce asynchronously; a cancel at this stage is
     * ignored with no message.
     */
    private fun completeVenmoFlow(paymentAuthResult: VenmoPaymentAuthResult.Success) {
        if (!paymentViewModel.isBraintreeVenmoEnabled) {
            return
        }
        venmoClient.tokenize(
            paymentAuthResult
        ) { venmoResult: VenmoResult ->
            when (venmoResult) {
                is VenmoResult.Success -> {
                    onHandleVenmoSuccess(venmoResult)
                }

                is VenmoResult.Failure -> {
                    onHandleFailure(
                        venmoResult.error
                    )
                }

                is VenmoResult.Cancel -> {}
            }
        }
        return
    }

    private fun onHandleVenmoSuccess(venmoResult: VenmoResult.Success) {
        // A missing Venmo username becomes an empty string before reaching the summary.
        val email =
            venmoResult.nonce.username ?: ""
        // Pairs whatever device data has been collected, possibly still null, with the new nonce.
        paymentViewModel.setVenmoDeviceData(
            brainTreeDeviceData,
            venmoResult.nonce
        )

        paymentViewModel.navigateToPaymentSummaryForVenmoAuthorization(username = email) {
            // No Error State
        }
    }

    private fun navigateToVenmoPlayStore() {
        if (!paymentViewModel.isBraintreeVenmoEnabled) {
            return
        }

        // The market: scheme targets the store app directly; the https URI is the browser
        // fallback.
        val marketUri =
            Uri.parse("market://details?id=$VENMO_PACKAGE_NAME")
        val playStoreUri =
            Uri.parse("https://play.google.com/store/apps/details?id=$VENMO_PACKAGE_NAME")
        try {
            val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
            // A null resolution goes straight to the web fallback. The catch covers a start that
            // fails even though resolution succeeded.
            if (marketIntent.resolveActivity(packageManager) != null) {
                startActivity(marketIntent)
            } else {
                // Fallback: try opening in browser only if a handler exists; otherwise log
                launchWebFallbackOrLog(Intent(Intent.ACTION_VIEW, playStoreUri))
            }
        } catch (e: ActivityNotFoundException) {
            // Fallback: try opening in browser only if a handler exists; otherwise log
            launchWebFallbackOrLog(
                fallbackIntent = Intent(Intent.ACTION_VIEW, playStoreUri),
                marketError = e
            )
        }
    }

    /**
     * Opens the fallback only when something resolves it. Otherwise it logs the market error text,
     * if one was passed, or a generic message.
     */
    private fun launchWebFallbackOrLog(
        fallbackIntent: Intent,
        marketError: ActivityNotFoundException? = null
    ) {
        try {
            if (fallbackIntent.resolveActivity(packageManager) != null) {
                startActivity(fallbackIntent)
                return
            }
            // The market exception text is preferred, so the log keeps the first failure rather
            // than the later one.
            val errorMessage = marketError?.toString() ?: "No handler for market or web URI"
            logVenmoPlayStoreNotFound(errorMessage)
        } catch (e: ActivityNotFoundException) {
            logVenmoPlayStoreNotFound(e.toString())
        }
    }

    private fun logVenmoPlayStoreNotFound(message: String) {
        MyAccountFirebaseLogs.setEventLogs(
            "Venmo_PlayStore_Not_Found",
            "No activity available to handle Play Store intent",
            this::class.java.simpleName,
            message
        )
    }

    /**
     * Launchers are created fresh on each onCreate and overwrite those on the view model; the
     * Venmo launcher is only created when Venmo is enabled.
     */
    private fun getBrainTreeCoorelationId() {
        paymentViewModel.payPalLauncher = PayPalLauncher()
        if(paymentViewModel.isBraintreeVenmoEnabled){
            paymentViewModel.venmoLauncher = VenmoLauncher()
        }
        // Device data for fraud protection is collected through this BraintreeClient
        val braintreeClient =
            BraintreeClient(
                context = this@PaymentFlowActivity,
                authorization = CommonUIGlobalValues.getBrainTreeClientToken(),
                "payments.reimagine.braintree://" + "selnonia.myaccount"
            )
        // Device data for fraud checks comes from this DataCollector; DataCollectorRequest(false)
        // is passed as it stands.
        val dataCollector = DataCollector(
            braintreeClient = braintreeClient,
        )
        // Uses the same client token and return URL as the BraintreeClient above, so PayPal
        // returns reach this app through that link.
        payPalClient = PayPalClient(
            context = this@PaymentFlowActivity,
            authorization = CommonUIGlobalValues.getBrainTreeClientToken(),
            appLinkReturnUrl = ("payments.reimagine.braintree://" + "selnonia.myaccount").toUri()
        )
        if(paymentViewModel.isBraintreeVenmoEnabled) {
            venmoClient = VenmoClient(
                context = this@PaymentFlowActivity,
                authorization = CommonUIGlobalValues.getBrainTreeClientToken(),
                appLinkReturnUrl = ("payments.reimagine.braintree://" + "selnonia.myaccount").toUri()
            )
        }
        // The callback runs later; until then brainTreeDeviceData stays null, and the success
        // handlers read whatever it holds at that moment.
        dataCollector.collectDeviceData(
            context = this@PaymentFlowActivity,
            dataCollectorRequest = DataCollectorRequest(false)
        ) { result ->
            when (result) {
                is DataCollectorResult.Success -> {
                    brainTreeDeviceData = result.deviceData
                    // The nonces may still be unset at this point; onHandleSuccess and
                    // onHandleVenmoSuccess push the device data again with the real nonce.
                    paymentViewModel.setPayPalDeviceData(
                        result.deviceData,
                        paymentViewModel.paymentMethodNonce
                    )
                    paymentViewModel.setVenmoDeviceData(
                        result.deviceData,
                        paymentViewModel.venmoNonce
                    )
                }

                is DataCollectorResult.Failure -> {
                    // On failure, brainTreeDeviceData stays null and the user sees nothing.
                    tfLogger.add(
                        this::class.java.simpleName,
                        "exception getting device data:",
                        result.error.toString()
                    )
                }
            }
        }
    }

    /**
     * Vault flow: the result is a PayPal account to store, with the language taken from a string
     * resource so it follows the app locale.
     */
    fun createPayPalRequest() {
        val request = PayPalVaultRequest(false)
        request.localeCode = resources.getString(R.string.paypal_language_code)
        payPalClient.createPaymentAuthRequest(
            context = this@PaymentFlowActivity,
            request = request
        ) { paymentAuthRequest ->
            when (paymentAuthRequest) {
                is PayPalPaymentAuthRequest.ReadyToLaunch -> {
                    // A null payPalLauncher gives a null result, which the empty else branch
                    // ignores.
                    val payPalPendingRequest =
                        paymentViewModel.payPalLauncher?.launch(
                            this,
                            paymentAuthRequest
                        )
                    when (payPalPendingRequest) {
                        is PayPalPendingRequest.Started -> {
                            // Only the Started state is stored, which is what lets
                            // handleReturnToApp cast it without a check.
                            paymentViewModel.payPalPendingRequest = payPalPendingRequest
                        }

                        is PayPalPendingRequest.Failure -> {
                            paymentViewModel.payPalPendingRequest = null
                            onHandleFailure(
                                payPalPendingRequest.error
                            )
                        }

                        else -> {
                        }
                    }
                }

                is PayPalPaymentAuthRequest.Failure -> {
                    onHandleFailure(
                        paymentAuthRequest.error
                    )
                }
            }

        }
    }

    /**
     * setIntent makes the return deep link the activity's intent, so that onResume, which runs
     * next, passes it rather than the launching intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * onResume also runs after the first onCreate, when no request is pending, so nothing happens
     * then.
     */
    override fun onResume() {
        super.onResume()
        handleReturnToApp(intent)
    }

    /**
     * Checks PayPal first, then Venmo, against the same intent. A NoResult keeps the pending
     * request, so the next resume checks again.
     */
    private fun handleReturnToApp(intent: Intent) {
        val payPalPendingRequest = paymentViewModel.payPalPendingRequest
        if (payPalPendingRequest != null) {
            val paymentAuthResult = paymentViewModel.payPalLauncher?.handleReturnToApp(
                payPalPendingRequest as PayPalPendingRequest.Started,
                intent
            )
            when (paymentAuthResult) {
                is PayPalPaymentAuthResult.Success -> {
                    // The back press closes the current Compose screen before the asynchronous
                    // tokenization starts. Clearing the request afterwards stops a later resume
                    // from handling the same return twice.
                    onBackPressedDispatcher.onBackPressed()
                    completePayPalFlow(paymentAuthResult)
                    paymentViewModel.payPalPendingRequest = null
                }

                is PayPalPaymentAuthResult.NoResult -> {
                    // no result
                }

                is PayPalPaymentAuthResult.Failure -> {
                    onHandleFailure(
                        paymentAuthResult.error
                    )
                }
            }
        }
        val venmoPendingRequest = paymentViewModel.venmoPendingRequest
        // Also requires the Venmo flag, since venmoLauncher only exists when it is set.
        if (venmoPendingRequest != null && paymentViewModel.isBraintreeVenmoEnabled) {
            val paymentAuthResult = paymentViewModel.venmoLauncher?.handleReturnToApp(
                venmoPendingRequest as VenmoPendingRequest.Started,
                intent
            )
            when (paymentAuthResult) {
                is VenmoPaymentAuthResult.Success -> {
                    onBackPressedDispatcher.onBackPressed()
                    completeVenmoFlow(paymentAuthResult)
                    paymentViewModel.venmoPendingRequest = null
                }

                is VenmoPaymentAuthResult.NoResult -> {
                    // no result
                }

                is VenmoPaymentAuthResult.Failure -> {
                    onHandleFailure(
                        paymentAuthResult.error
                    )
                }

            }
        }
    }

    /**
     * Tokenizes the PayPal result into a nonce; a cancel at this stage is dropped with no message.
     */
    private fun completePayPalFlow(paymentAuthResult: PayPalPaymentAuthResult.Success) {
        payPalClient.tokenize(
            paymentAuthResult
        ) { paymentMethodNonce: PayPalResult ->
            when (paymentMethodNonce) {
                is PayPalResult.Success -> {
                    onHandleSuccess(paymentMethodNonce)
                }

                is PayPalResult.Failure -> {
                    onHandleFailure(
                        paymentMethodNonce.error
                    )
                }

                is PayPalResult.Cancel -> {}
            }
        }
    }

    private fun onHandleSuccess(paymentMethodNonce: PayPalResult.Success) {
        val username = paymentMethodNonce.nonce.email.toString()
        // Pushes the latest device data together with the fresh nonce, whether or not collection
        // has finished.
        paymentViewModel.setPayPalDeviceData(
            brainTreeDeviceData,
            paymentMethodNonce.nonce
        )
        // Passes the PayPal account email to the summary screen; the empty lambda means nothing is
        // done on error.
        paymentViewModel.navigateToPaymentSummaryForPayPalAuthorization(
            email = username
        ) {
            // No Error State
        }
    }

    /**
     * Only ErrorWithResponse produces a dialog, which uses the server message; other exception
     * types show nothing here.
     */
    private fun onHandleFailure(error: Exception) {
        if (error is ErrorWithResponse) {
            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_999_UNEXPECTED_ERROR_OCCURED, error.message)
        }
    }



    // endregion

    private fun onUpdatePaymentFlowType(newPaymentFlowType: Constants.PaymentFlowType) {
        // Saves the current flow type before replacing it, then re-derives the auto-pay flag;
        // switching from EnrollInAutoPayFlow to RefillAndPurchaseFlow, for example, turns the flag
        // off.
        paymentViewModel.persistingLastKnownPaymentFlowType()
        paymentViewModel.setPaymentFlowType(newPaymentFlowType)
        setupAutoPayFlow()
    }

}
