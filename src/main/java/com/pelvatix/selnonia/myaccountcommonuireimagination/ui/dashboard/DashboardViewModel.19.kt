package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DashboardViewModel : ViewModel() {

    companion object {
        /**
         * Read as minutes: TimeUnit.MINUTES.toMillis(15) gives 900,000 ms for the payment timer.
         */
        private const val DURATION_15_MINUTES_IN_MILLIS = 15L
        private const val TICK_INTERVAL_IN_MILLIS = 1000L
    }

    // ========== Core dependencies ==========
    private val account: Account
    private val estimateApiManager: EstimateApiManager

    internal val globalLibraryValues: GlobalLibraryValuesV2Interface
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface

    // ========== Internal UI / shared state ==========
    private var selectedDevice: Device? = null

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills; each event
     * reaches one receiver only.
     */
    private val _navigateToPaymentFlowEvent = Channel<PaymentFlowNavigationData>(Channel.BUFFERED)

    /**
     * Starts empty, so every status check returns false until plans are set.
     */
    private val _multipleMyPlans = MutableStateFlow<List<MyPlan>>(mutableListOf())
    private val multipleMyPlans = _multipleMyPlans

    private var devices: List<Device> = listOf()
    private var reactivateDeviceList: ArrayList<MyPlan> = arrayListOf()
    private var activateDeviceList: ArrayList<MyPlan> = arrayListOf()
    private var mixedDeviceStatusList: ArrayList<MyPlan> = arrayListOf()

    private var webViewIntent: Intent
    private var constantWebViewKeys: Triple<String, String, String>
    private val customerProfileResponse: StateFlow<CustomerProfileResponse?>

    private var paymentCountDownTimer: CountDownTimer? = null

    fun getCustomerServicePhoneNumber() = commonUIGlobalValues.getCustomerServicePhoneNumber()

    fun isMatchWithDeviceStatus(cardType: CardType) = listOf(
        CardType.New,
        CardType.Used,
        CardType.Refurbish,
        CardType.RiskAssessment,
        CardType.Stolen
    ).contains(cardType)

    fun isInactiveCardType(cardType: CardType) = listOf(CardType.Inactive).contains(cardType)

    /**
     * True when any plan has one of the card types accepted by isMatchWithDeviceStatus.
     */
    fun hasDeviceStatus(): Boolean {
        val plans = _multipleMyPlans.value.toMutableList()
        if (plans.isEmpty()) return false
        for (i in plans) {
            if (listOf(
                    CardType.New, CardType.Used, CardType.Refurbish,
                    CardType.RiskAssessment, CardType.Stolen
                ).contains(i.cardType)
            ) return true
        }
        return false
    }

    fun hasMixedDeviceStatus(): Boolean {
        val plans = _multipleMyPlans.value.toMutableList()
        // Needs at least two plans, one New, Used or Refurbish and one RiskAssessment or Stolen;
        // e.g. [New, Stolen] is true, [New, Used] is false.
        if (plans.isEmpty() || plans.size == 1) return false
        var hasNewUsedRefurbish = false
        for (i in plans) {
            if (listOf(CardType.New, CardType.Used, CardType.Refurbish).contains(i.cardType)) {
                hasNewUsedRefurbish = true
                break
            }
        }
        if (!hasNewUsedRefurbish) return false
        for (i in plans) {
            if (listOf(CardType.RiskAssessment, CardType.Stolen).contains(i.cardType)) return true
        }
        return false
    }

    fun hasAllStolenRiskAssessmentLines(): Boolean {
        val plans = _multipleMyPlans.value.toMutableList()
        // An empty list gives false rather than a vacuous true; the other hasAll checks do the
        // same.
        if (plans.isEmpty()) return false
        for (i in plans) {
            if (i.cardType != CardType.RiskAssessment && i.cardType != CardType.Stolen) return false
        }
        return true
    }

    fun hasAllNewUsedRefurbishLines(): Boolean {
        val plans = _multipleMyPlans.value.toMutableList()
        if (plans.isEmpty()) return false
        for (i in plans) {
            if (i.cardType != CardType.New && i.cardType != CardType.Used && i.cardType != CardType.Refurbish) return false
        }
        return true
    }

    fun hasAllInactiveLines(): Boolean {
        val plans = _multipleMyPlans.value.toMutableList()
        if (plans.isEmpty()) return false
        for (i in plans) {
            if (i.cardType != CardType.Inactive) return false
        }
        return true
    }

    fun getActivationReactivationDeviceList(): List<MyPlan> {
        mixedDeviceStatusList.clear()
        if (reactivateDeviceList.isNotEmpty()) mixedDeviceStatusList.addAll(reactivateDeviceList)
        if (hasMixedDeviceStatus()) mixedDeviceStatusList.addAll(activateDeviceList)
        // The same list instance is returned on every call and is cleared and refilled here, so a
        // list kept from an earlier call changes too. Reactivation plans come first; activation
        // plans are appended only when statuses are mixed.
        return mixedDeviceStatusList
    }

    fun getDeviceMin(): String {
        // Only the first device is used; an empty string stands for no device.
        return if (devices.isNotEmpty()) devices[0].getDeviceMin() else ""
    }

    // Returns true for an activation flow, otherwise null.
    fun isActivationFlow(): Boolean? {
        val isFirstStalus = multipleMyPlans.value.size == 1
        // Returns true or null, never false. A single plan counts when it is New, Used or
        // Refurbish; two or more plans need mixed statuses or a past-due device.
        return if (hasMixedDeviceStatus() ||
                (isFirstStalus && hasAllNewUsedRefurbishLines()) ||
                isPastDueWithoutMin() ||
                isPastDueWithMin()
        ) true else null
    }

    /**
     * Reads deviceType from the plans, yet still returns false while devices is empty.
     */
    fun isPastDueWithoutMin(): Boolean {
        if (devices.isEmpty()) return false
        val plans = _multipleMyPlans.value
        if (plans.isEmpty()) return false
        for (i in plans) {
            if (i.deviceType == "DEVICE_PASTDUE" &&
                i.deviceInfo.deviceMin.isEmpty()
            ) return true
        }
        return false
    }

    fun getDeviceStatus(): String =
        if (devices.isNotEmpty()) devices[0].deviceStatus else ""

    /**
     * Unlike isPastDueWithoutMin, this reads status and min from devices, not from the plans.
     */
    fun isPastDueWithMin(): Boolean {
        if (devices.isEmpty()) return false
        for (i in devices) {
            if (i.deviceStatus == "DEVICE_PASTDUE" && i.deviceMin.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Starts a 15-minute countdown timer after a payment.
     *
     * When it expires:
     *
     * 1. [stopTimerAfterPayment] is called to cancel the timer (cleans up the CountDownTimer).
     * 2. [dismissTransactionProgressDialog] is called to dismiss the transaction progress dialog.
     *
     * @see stopTimerAfterPayment
     * @see dismissTransactionProgressDialog
     */
    fun startTimerAfterPayment() {
        // Cancel any existing timer to avoid duplicates
        paymentCountDownTimer?.cancel()
        paymentCountDownTimer = null
        val fifteenMinutesInMillis =
            TimeUnit.MINUTES.toMillis(DURATION_15_MINUTES_IN_MILLIS)
        paymentCountDownTimer = object :
            CountDownTimer(fifteenMinutesInMillis, TICK_INTERVAL_IN_MILLIS) {

            // Not using onTick
            override fun onTick(millisUntilFinished: Long) {
                // Every second
            }

            /**
             * Called when the 15-minute countdown expires.
             */
            override fun onFinish() {
                // The timer has already finished; this clears the reference so a later start or
                // stop finds no timer.
                stopTimerAfterPayment()
                dismissTransactionProgressDialog()
            }
        }
        paymentCountDownTimer?.start()
    }

    fun stopTimerAfterPayment() {
        paymentCountDownTimer?.cancel()
        paymentCountDownTimer = null
    }


    /**
     * Each getter reads globalLibraryValues on every access, so a changed flag takes effect at the
     * next call.
     */
    val isNativeRefillEnabled: Boolean get() = globalLibraryValues.isNativeRefillEnabled
    val isNativeAutoPayEnabled: Boolean get() = globalLibraryValues.isNativeAutoPayEnabled
    val isNativePinRefillEnabled: Boolean get() = globalLibraryValues.isNativePinRefillEnabled

    /** Starts the "Pay Now" navigation. */
    fun startPayNowNavigation() = onPayNowClicked()

    /**
     * Starts the "Enroll in AutoPay" navigation.
     * Native auto-pay enabled: emit [PaymentFlowNavigationData] for the native payment flow;
     * otherwise navigate to the "enrollInAutoRenewFlow" route.
     */
    fun startEnrollInAutoPayNavigation() {
        if (!isNativeAutoPayEnabled) {
            navigateTo("enrollInAutoRenewFlow")
            return
        }
        // Without a loaded customer profile the tap does nothing; no fallback route is used.
        val customerProfile = customerProfileResponse.value ?: return
        val (paymentFlowType, orderItems) =
            estimateApiManager.resolveEstimateTypeAndOrderItems(customerProfile, account.isEnrolledInAutoPay, devices)
        // The estimate is resolved synchronously on the caller; only the send runs in
        // viewModelScope.
        viewModelScope.launch {
            _navigateToPaymentFlowEvent.send(
                PaymentFlowNavigationData(
                    paymentFlowType,
                    orderItems,
                    "enrollInAutoRenewFlow"
                )
            )
        }
    }

    /**
     * Starts the "Manage AutoPay" navigation.
     * Native auto-pay enabled: emit [PaymentFlowNavigationData] for the native payment flow;
     * otherwise navigate to the "manageAutoPay" route.
     */
    fun startManageAutoPayNavigation() {
        if (!isNativeAutoPayEnabled) {
            navigateTo("manageAutoPay")
            return
        }
        val customerProfile = customerProfileResponse.value ?: return
        val (paymentFlowType, orderItems) =
            estimateApiManager.resolveEstimateTypeAndOrderItems(customerProfile, account.isEnrolledInAutoPay, devices)
        viewModelScope.launch {
            _navigateToPaymentFlowEvent.send(
                PaymentFlowNavigationData(
                    paymentFlowType,
                    orderItems,
                    "manageAutoPay"
                )
            )
        }
    }

    /**
     * Called when the user taps an "Upcoming Refill" item.
     * Native refill enabled: emit [PaymentFlowNavigationData] built for the given plan;
     * otherwise navigate to the "payNow" route.
     */
    fun onUpcomingRefillItemClicked(myPlan: MyPlan) {
        if (!isNativeRefillEnabled) {
            navigateTo("payNow")
            return
        }
        // A null result from buildPaymentFlowDataForDevice drops the tap without navigating.
        val navData = buildPaymentFlowDataForDevice(myPlan, "payNow") ?: return
        viewModelScope.launch { _navigateToPaymentFlowEvent.send(navData) }
    }

    fun navigateToGenericWebViewActivity(
        flow: String,
        deviceMin: String, pageTitle: String, context: Context,
        isChangePlanFlow: Boolean = false
    ) {
        // One intent is reused for every call, so extras from an earlier launch stay on it unless
        // overwritten here.
        webViewIntent.let { intent ->
            intent.putExtra(constantWebViewKeys.first, deviceMin)
            intent.putExtra(constantWebViewKeys.second, flow)
            intent.putExtra(constantWebViewKeys.third, pageTitle)
            intent.putExtra("isChangePlanFlow", isChangePlanFlow)
            context.startActivity(intent)
        }
    }

    fun navigateToGenericWebViewActivity(
        flow: String,
        isDeviceMin: Boolean,
        pageTitle: String, context: Context,
        isChangePlanFlow: Boolean = false
    ) {
        // With isDeviceMin false the min extra is not touched, so a value left by an earlier call
        // is still sent.
        webViewIntent.let { intent ->
            if (isDeviceMin) {
                intent.putExtra(
                    constantWebViewKeys.first,
                    selectedDevice?.deviceMin?.takeIf { selectedDevice?.deviceMin != null }
                )
            }
            intent.putExtra(constantWebViewKeys.second, flow)
            intent.putExtra(constantWebViewKeys.third, pageTitle)
            intent.putExtra("isChangePlanFlow", isChangePlanFlow)
            context.startActivity(intent)
        }
    }

    fun openUrlInBrowser(url: String, context: Context) {
        // Urls starting with neither scheme prefix are formatted into prefix_https_with_param
        // before opening.
        val sanitizedUrl = if (
            url.startsWith(context.getString(R.string.prefix_http)) ||
            url.startsWith(context.getString(R.string.prefix_https))
        ) url
        else context.getString(R.string.prefix_https_with_param, url)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sanitizedUrl)))
    }
}
