package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.pega.Offer
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferResponse
import com.selnonia.generic.myaccountlibrary.pega.PegaUtilities
import com.selnonia.generic.myaccountlibrary.pega.RequestPegaOffer
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.utils.APILogger
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DiscountPriceByDeviceModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DashboardViewModel(
    private val accountsRepository: AccountRepositoryInterface,
    private val accountBalanceRepository: IAccountBalanceRepository,
    private val account: Account,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val selnoniaLogger: SelnoniaLogger) :
    ViewModel() {
    private var accountId: String? = null
    private var selectedDevice: Device? = null
    private var selectedDeviceMin: String? = null

    private val showRestartVideoSettingDialog = mutableStateOf(false)

    private val _isTimerRunning = MutableStateFlow<Boolean>(false)

    private val _timeLeft = MutableLiveData<Long>()

    private val showTransactionProgressDialog = mutableStateOf(false)
    fun dismissTransactionProgressDialog() {
        showTransactionProgressDialog.value = false
    }

    fun showTransactionProgressDialog() {
        showTransactionProgressDialog.value = true
    }
    private var isActivationPortInProgressPlan: MutableState<Boolean> = mutableStateOf(false)

    fun getDataOptimizerUpdate() {
        val value = getVideoSettingValue()

        viewModelScope.launch {

            // A missing device ESN or MIN is sent as the text "null", since toString() on a null
            // gives that.
            val responseContainer = accountBalanceRepository.getDataOptimiserUpdate(
                getSelectedDevice()?.getDeviceEsn().toString(),
                selectedDeviceMin.toString(),
                GlobalOauthValues.getAccountId(),
                value
            )
            // Failure logs the error, closes the restart dialog and shows the snackbar. Success
            // hides the snackbar, closes the setting dialog and opens the restart dialog.
            when (responseContainer) {
                is Failure -> {
                    parseVideoSettingError(responseContainer.error)
                    dismissRestartVideoSettingDialog()
                    dismissRestartVideoSettingDialog()
                    setVideoSnackBarVisible(true)
                }

                is Success -> {
                    setVideoSnackBarVisible(false)
                    dismissVideoSettingDialog()
                    showRestartVideoSettingDialog()
                }
            }
        }
    }
    private fun parseVideoSettingError(error: NetworkError) {
        val className = this::class.java.toString()
        val tag = "Video setting"
        // Falls back to just "error " when the exception or its message is null.
        val message = "error " + (error.getException()?.message ?: "")
        selnoniaLogger.add(className, tag, message)
    }

    private var isProfileApiSuccess = false
    private fun startTimer() {

        // If a countdown already exists or an activation/port plan is in progress, and no payment
        // has just succeeded, no new countdown starts. stopTimer then clears the in-memory and
        // persisted timer state.
        if ((payNowCountDownTimer != null
            || isActivationPortInProgressPlan.value)
            && !GlobalOauthValues.getIsPaymentSuccessForConsent()) {
            getRemainingTime()
            stopTimer()
            return
        }

        // Any earlier timer is cancelled first so two countdowns never tick at once.
        payNowCountDownTimer?.cancel()
        payNowCountDownTimer = null

        // 3 minutes is 180,000 ms.
        payNowTotalTimeInMillis = TimeUnit.MINUTES.toMillis(3)

        _isTimerRunning.value = commonUIGlobalValues.getIsPayNowTimerRunning()

        // The persisted start time is reused so the pay-now window outlives this ViewModel. A zero
        // start or a fresh payment success restarts the window from now.
        var startTime = commonUIGlobalValues.getPayNowStartTimer()
        if(startTime == 0L || GlobalOauthValues.getIsPaymentSuccessForConsent()){
            startTime = (System.currentTimeMillis())
        }
        commonUIGlobalValues.setPayNowStartTimer(startTime)

        // The end is start plus 3 minutes. For example, a start of 1,000,000 ms gives an end of
        // 1,180,000 ms.
        commonUIGlobalValues.setPayNowEndTimer(startTime + TimeUnit.MINUTES.toMillis(3))

        // The countdown always runs payNowTotalTimeInMillis from the moment it starts, whatever
        // startTime was, and ticks once per second.
        payNowCountDownTimer = object : CountDownTimer(payNowTotalTimeInMillis, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Ticks publish the remaining time only while an account id is present. Otherwise
                // the timer and its persisted state are reset.
                if(GlobalOauthValues.isAccountIdPresent()){
                    _timeLeft.value = millisUntilFinished

                    _isTimerRunning.value = true
                    commonUIGlobalValues.setIsPayNowTimerRunning(true)
                }else{
                    stopTimer()
                }

            }

            override fun onFinish() {
                stopTimer()

            }
        }
        payNowCountDownTimer?.start()
    }
    fun getEndTime(): Long {
        return commonUIGlobalValues.getPayNowEndTimer()
    }

    fun setIsTimerRunning(isRunning: Boolean) {
        _isTimerRunning.value = isRunning

    }

    fun getRemainingTime():Long{

        // With no payment success and no running timer, the end is 0, so the remaining time goes
        // negative and is clamped to 0 below.
        val endTime = if(!GlobalOauthValues.getIsPaymentSuccessForConsent()
            && !commonUIGlobalValues.getIsPayNowTimerRunning()) {
            0L
        }else{
            commonUIGlobalValues.getPayNowEndTimer()
        }

        var remainingTime = endTime - System.currentTimeMillis()



        // For example, an end of 1,180,000 ms at a now of 1,100,000 ms leaves 80,000 ms and marks
        // the timer running.
        if(remainingTime > 0){
            _isTimerRunning.value = true
        }else{
            _isTimerRunning.value = false
            remainingTime = 0
        }

        return remainingTime
    }

    /**
     * Cancels the CountDownTimer so its callbacks do not outlive the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }

    /**
     * Resets the in-memory and persisted timer values and the payment-success flag, so the next
     * startTime call picks a new start.
     */
    fun stopTimer() {
        payNowCountDownTimer?.cancel()
        payNowCountDownTimer = null
        payNowTotalTimeInMillis = 0
        _timeLeft.value = 0L
        _isTimerRunning.value = false

        commonUIGlobalValues.setPayNowStartTimer( 0)
        commonUIGlobalValues.setPayNowEndTimer(0)
        commonUIGlobalValues.setIsPayNowTimerRunning(false)
        GlobalOauthValues.setIsPaymentSuccessForConsent(false)
    }

    private var payNowCountDownTimer: CountDownTimer? = null
    private var payNowTotalTimeInMillis: Long = 0

    /**
     * Builds one entry per order item with a positive amount. Items with zero or negative amounts
     * are skipped.
     */
    private fun getDiscountedPriceForPlans(
        estimateOrderResponse : ResponseEstimateOrder.EstimateOrderResponse,
        customerProfileModelArrayList : List<CustomerProfileModel>): List<DiscountPriceByDeviceModel> {
        val discountPlanPrices = ArrayList<DiscountPriceByDeviceModel>()

        val deviceList = account.multiLineDevices
        if (estimateOrderResponse.getOrderItems().isNotEmpty()) {
            for (service in estimateOrderResponse.getOrderItems()) {
                if(service.getOrderPrice().getPrice().getAmount() <= 0)continue
                // The order item serial number is matched against the device MIN. The profile is
                // then looked up by that device's ESN.
                val device = deviceList.find { it.deviceMin == service.getOrderProductInfo().getProductSerialNumber() }
                val esn = device?.deviceEsn

                // Stays true when the profile call did not succeed. It becomes false when no
                // profile matches or the future plan name is empty.
                var isFuturePlan = true

                if(isProfileApiSuccess) {
                    val successProfile =
                        customerProfileModelArrayList.find { it.getProductSerialNumber() == esn }

                    val futurePlanName = successProfile?.getFuturePlanName() ?: ""

                    isFuturePlan = futurePlanName != ""

                }
                val discountPlanPrice = DiscountPriceByDeviceModel(
                    service.getOrderProductInfo().getProductSerialNumber(),
                    service.getOrderPrice().getPrice().getAmount(),
                    service.getOrderPrice().getForecastAmount(),
                    isFuturePlan
                )
                discountPlanPrices.add(discountPlanPrice)
            }
        }
        return discountPlanPrices
    }

    fun performPegaOneClickOfferRequest(deviceMin: String, offerAction: String = "Action_Get_Pega_Offer", isPegaOfferCacheValid: Boolean = false){
        val view = RequestPegaOffer()
        view.setCustomerID(deviceMin)
        try {
            val mapper = ObjectMapper()
            // Null fields are left out of the request body.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
            val body = mapper.writeValueAsString(view)

            selnoniaLogger.add(this::class.java.toString(), "performPegaOneClickOfferRequest", "min: $deviceMin")
            selnoniaLogger.add(this::class.java.toString(), "Pega Get Offer  body:", "   $body")

            viewModelScope.launch {
                // Every value the flow emits is handled, so a cached and then a fresh response can
                // both update state.
                accountsRepository.getPegaOneClickOffer(body, isPegaOfferCacheValid).collect {
                    result ->

                    when(result){
                        is Failure -> {
                            parsePegaOfferErrorResponse(result.error) }
                        is Success -> {
                            parsePegaOfferSuccessResponse(deviceMin, offerAction, result)  }
                    }
                }
            }
        }catch (e: Exception){
            selnoniaLogger.add(
                this::class.java.toString(),
                "performPegaOneClickOfferRequest",
                "error: ${e.message ?: ""}")
        }
    }
    private fun parsePegaOfferErrorResponse(error: NetworkError) {
        val className = this::class.java.toString()
        val tag = "parsePegaOfferErrorResponse"
        val message = "error " + (error.getException()?.message ?: "")
        selnoniaLogger.add(className, tag, message)
    }
    private fun parsePegaOfferSuccessResponse(min: String, offerAction: String, result: NetworkResponse<PegaOfferResponse>){
        val response = result.response
        if (response != null) {

            try {

                // Only the first container is checked. It must be OK and must not carry the
                // no-offer message.
                if (response.status == PegaOfferResponse.STATUS_OK
                    && response.containerList.firstOrNull()?.status == PegaOfferResponse.Container.STATUS_OK
                    && (response.containerList.firstOrNull()?.message == null
                            || response.containerList.firstOrNull()?.message != PegaOfferResponse.Container.MESSAGE_NO_OFFER )) {

                    var rankedOffer: Offer? = null

                    // The offer ranked first is the one shown
                    for(i in 0 until response.containerList[0].rankedResults.size){
                        if(response.containerList[0].rankedResults[i].rank == 1){
                            rankedOffer = response.containerList[0].rankedResults[i]
                            break
                        }
                    }
                    // If no offer has rank 1, the method returns without updating any state.
                    if(rankedOffer != null) {
                        if (PegaUtilities.isOfferSupported(rankedOffer)) {
                            val pegaOffer = mapOfferToPegaOffer(min, rankedOffer)
                            updatePegaOfferState(min, pegaOffer, offerAction)
                        } else if(MultilineSharedUtilities.isSingleLineAccount()
                            && PegaUtilities.isOneClickOfferSupported(rankedOffer)) {
                            //Pega OneClickOffer
                            mapOfferToPegaOffer(min, rankedOffer)

                            val appTitle = rankedOffer.appTitle
                            val appText = rankedOffer.appText
                            //Update MyPlan Tile
                            updateMyPlanWithPegaOneClickOfferValues(min, appTitle, appText, false, rankedOffer)
                        }
                    }
                    return
                }

                // Any other status publishes a null offer, so the UI clears the previous one.
                selnoniaLogger.add(
                    this::class.java.toString(),
                    "parsePegaOfferSuccessResponse",
                    response.status.toString())
                val pegaOffer = mapOfferToPegaOffer(min, null)
                updatePegaOfferState(min, pegaOffer, offerAction)


            } catch (e: Exception) {
                // Exceptions are reported only when the raw response body is non-empty. Otherwise
                // they are dropped.
                if(!result.result.isNullOrEmpty()){
                    MyAccountFirebaseLogs.crashlyticsSetString(
                        this::class.java.toString(),
                        e.toString()
                    )
                    APILogger.logException(
                        result.result,
                        e,
                        this::class.java.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsLogException(
                        e
                    )
                }

            }

        }
    }
}
