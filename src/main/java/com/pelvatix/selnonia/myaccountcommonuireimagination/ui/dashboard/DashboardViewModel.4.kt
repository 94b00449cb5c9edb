package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsRepositoryInterface
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList.PegaOffer
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DataPair
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.SnackBarUiMessage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIError
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// This excerpt shows part of DashboardViewModel: its state fields with their accessors,
// the error popup trigger, and the account details and service alert requests.
// Members used here but declared in other parts of the class:
//   public final String getAccountId()
//   public final LiveData<UIResult<ResponseAccountDetails, UIError>> getAccountDetails()
//   private final void parseServiceAlertSuccessResponse(ResponseServiceAlert value)
//   private final void parseServiceAlertError(NetworkError error)
//   private final void displayProgressDialog()
class DashboardViewModel : ViewModel() {
    /**
     * Each lateinit field must be assigned before its getter is read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountsRepository: AccountRepositoryInterface
    private lateinit var zeldaRewardsRepository: ZeldaRewardsRepositoryInterface
    private lateinit var devices : List<Device>
    private lateinit var showStartedNewPlanSuccessfulSnackBarUiMessage: MutableState<Boolean>
    private lateinit var _swimSwapAlertDevices: MutableStateFlow<ArrayList<String>>
    private lateinit var reactivateDeviceList: ArrayList<MyPlan>
    private lateinit var activateDeviceList: ArrayList<MyPlan>
    private lateinit var StolenRiskAssessmentDeviceList: ArrayList<MyPlan>
    private lateinit var mixedDeviceStatusList: ArrayList<MyPlan>
    private lateinit var switchPlanAlertDevices : ArrayList<String>

    private val isInactiveSingline = mutableStateOf(false)
    private val isNewSingleLine = mutableStateOf(false)
    private val allLinesStolenOrRiskAssessment = mutableStateOf(false)
    private val showPayNowDialog = mutableStateOf(value = false)
    private val showTransactionProgressDialog = mutableStateOf(value = false)
    private val showRenewPlanPinDialog = mutableStateOf(value = false)
    private val isBridgePlanActive = MutableStateFlow(false)
    private lateinit var constantWebViewKeys: Triple<String, String, String>
    private lateinit var _pegaOffer: MutableStateFlow<PegaOffer?>
    private lateinit var timeLeft: LiveData<Long?>
    private lateinit var executeDeepLink: MutableLiveData<Boolean>

    fun getShowStartedNewPlanSuccessfulSnackBarUiMessage(): MutableState<Boolean> {
        return showStartedNewPlanSuccessfulSnackBarUiMessage
    }

    fun setShowStartedNewPlanSuccessfulSnackBarUiMessage(showStartedNewPlanSuccessfulSnackBarUiMessage: MutableState<Boolean>) {
        this.showStartedNewPlanSuccessfulSnackBarUiMessage = showStartedNewPlanSuccessfulSnackBarUiMessage
    }

    fun getSwimSwapAlertDevices(): StateFlow<ArrayList<String>> {
        return _swimSwapAlertDevices
    }

    fun getReactivateDeviceList(): ArrayList<MyPlan> {
        return reactivateDeviceList
    }

    fun setReactivateDeviceList(reactivateDeviceList: ArrayList<MyPlan>) {
        this.reactivateDeviceList = reactivateDeviceList
    }

    fun getActivateDeviceList(): ArrayList<MyPlan> {
        return activateDeviceList
    }

    fun setActivateDeviceList(activateDeviceList: ArrayList<MyPlan>) {
        this.activateDeviceList = activateDeviceList
    }

    fun getStolenRiskAssessmentDeviceList(): ArrayList<MyPlan> {
        return StolenRiskAssessmentDeviceList
    }

    fun setStolenRiskAssessmentDeviceList(list: ArrayList<MyPlan>) {
        this.StolenRiskAssessmentDeviceList = list
    }

    fun getMixedDeviceStatusList(): ArrayList<MyPlan> {
        return mixedDeviceStatusList
    }

    fun setMixedDeviceStatusList(mixedDeviceStatusList: ArrayList<MyPlan>) {
        this.mixedDeviceStatusList = mixedDeviceStatusList
    }

    private lateinit var _isPaynow: MutableStateFlow<Boolean>
    private lateinit var isPaynow: StateFlow<Boolean>
    fun isPaynow(): StateFlow<Boolean> = isPaynow

    fun getSwitchPlanAlertDevices(): ArrayList<String> {
        return switchPlanAlertDevices
    }

    fun setSwitchPlanAlertDevices(switchPlanAlertDevices: ArrayList<String>) {
        this.switchPlanAlertDevices = switchPlanAlertDevices
    }

    /**
     * Error popup event: exposes an error code
     * that is directed to an observable popup.
     */
    private lateinit var _errorDialogEvent: MutableSharedFlow<Int?>
    private lateinit var errorDialogEvent: SharedFlow<Int?>
    fun getErrorDialogEvent(): SharedFlow<Int?> {
        return errorDialogEvent
    }

    /**
     * Emitting from a launched coroutine lets non-suspending code call this. Whether the code is
     * buffered or waits for a collector depends on how _errorDialogEvent is created.
     */
    fun triggerErrorPopup(errorCode: Int) {
        viewModelScope.launch {
            _errorDialogEvent.emit(errorCode)
        }
    }

    fun updateIsPaynow(value : Boolean) {
        // StateFlow conflates equal values, so setting the same flag twice reaches collectors of
        // isPaynow only once.
        _isPaynow.value = value
    }

    /**
     * These getters return the live Compose state holders, so a write by a caller recomposes every
     * reader.
     */
    fun isInactiveSingline(): MutableState<Boolean> {
        return isInactiveSingline
    }

    fun isNewSingleLine(): MutableState<Boolean> {
        return isNewSingleLine
    }

    fun getAllLinesStolenOrRiskAssessment(): MutableState<Boolean> {
        return allLinesStolenOrRiskAssessment
    }

    fun getShowPayNowDialog(): MutableState<Boolean> {
        return showPayNowDialog
    }

    fun getShowTransactionProgressDialog(): MutableState<Boolean> {
        return showTransactionProgressDialog
    }

    fun getShowRenewPlanPinDialog(): MutableState<Boolean> {
        return showRenewPlanPinDialog
    }

    private lateinit var snackBarVisible: StateFlow<Boolean>

    fun getSnackBarVisible(): StateFlow<Boolean> {
        return snackBarVisible
    }

    fun setSnackBarVisible(snackBarVisible: StateFlow<Boolean>) {
        this.snackBarVisible = snackBarVisible
    }

    private lateinit var videoSnackBarVisible: StateFlow<Boolean>

    fun getVideoSnackBarVisible(): StateFlow<Boolean> {
        return videoSnackBarVisible
    }

    fun setVideoSnackBarVisible(videoSnackBarVisible: StateFlow<Boolean>) {
        this.videoSnackBarVisible = videoSnackBarVisible
    }

    /**
     * Returns the mutable flow itself, so callers can change the bridge plan flag directly.
     */
    fun isBridgePlanActive(): MutableStateFlow<Boolean> {
        return isBridgePlanActive
    }

    private lateinit var webViewIntent: Intent

    fun getWebViewIntent(): Intent {
        return webViewIntent
    }

    fun setWebViewIntent(webViewIntent: Intent) {
        this.webViewIntent = webViewIntent
    }

    fun getConstantWebViewKeys(): Triple<String, String, String> {
        return constantWebViewKeys
    }

    fun setConstantWebViewKeys(constantWebViewKeys: Triple<String, String, String>) {
        this.constantWebViewKeys = constantWebViewKeys
    }

    fun  swimSwapAlertDevices(devices : ArrayList<String>) {
        // StateFlow skips a value equal to the current one, and ArrayList equality compares
        // contents. Passing a list equal to the current one therefore notifies no collectors.
        _swimSwapAlertDevices.value = devices
    }

    lateinit var changePlanSnackBarState : StateFlow<SnackBarUiMessage>
        private set
    /**
     * Stays 0 until setTotalPriceAfterDiscountInPoints is called.
     */
    private var totalPriceAfterDiscountInPoints = 0
    fun getTotalPriceAfterDiscountInPoints(): Int {
        return totalPriceAfterDiscountInPoints
    }
    fun setTotalPriceAfterDiscountInPoints(totalPriceAfterDiscountInPoints: Int) {
        this.totalPriceAfterDiscountInPoints = totalPriceAfterDiscountInPoints
    }
    private val _isPriceBreakdownAvailable = MutableStateFlow(false)
    val isPriceBreakdownAvailable: StateFlow<Boolean> = _isPriceBreakdownAvailable

    private lateinit var _pegaPromoOfferDevices: MutableStateFlow<Map<String, PegaOffer>>
    fun getPegaPromoOfferDevices(): StateFlow<Map<String, PegaOffer>> {
        return _pegaPromoOfferDevices
    }
    fun getPegaOfferContent(): StateFlow<PegaOffer?> {
        return _pegaOffer
    }

    private lateinit var isPegaOfferAvailable : StateFlow<Boolean>
    private lateinit var isTimerRunning : StateFlow<Boolean>
    fun isPegaOfferAvailable() : StateFlow<Boolean> = isPegaOfferAvailable
    fun isTimerRunning() : StateFlow<Boolean> = isTimerRunning
    fun setTimerRunning(isTimerRunning: StateFlow<Boolean>) {
        this.isTimerRunning = isTimerRunning
    }

    private var accountId : String? = null
    private lateinit var selnoniaLogger : SelnoniaLogger

    fun getTimeLeft(): LiveData<Long?> {
        return timeLeft
    }

    private lateinit var captureResponseState: LiveData<UIResult<DataPair, UIError>?>
    fun getCaptureResponseState(): LiveData<UIResult<DataPair, UIError>?> {
        return captureResponseState
    }

    private lateinit var unreadCount: State<Int?>
    fun getUnreadCount(): State<Int?> {
        return unreadCount
    }

    private lateinit var rewardAccessToken: LiveData<Result<String, NetworkError>?>
    fun getRewardAccessToken(): LiveData<Result<String, NetworkError>?> {
        return rewardAccessToken
    }

    // Compose-backed URL used when activating a different device
    var _urlActivateDiffDevice: String? by mutableStateOf<String?>(null)
        private set

    /**
     * Accepts only non-null text. The value is Compose state, so readers of the URL recompose when
     * it changes.
     */
    fun setUrlActivateDiffDevice(text: String) {
        _urlActivateDiffDevice = text
    }

    fun getExecuteDeepLink(): MutableLiveData<Boolean> {
        return executeDeepLink
    }

    fun setExecuteDeepLink(executeDeepLink: MutableLiveData<Boolean>) {
        this.executeDeepLink = executeDeepLink
    }

    private lateinit var customerProfileResponse: StateFlow<CustomerProfileResponse?>
    fun getCustomerProfileResponse(): StateFlow<CustomerProfileResponse?> {
        return customerProfileResponse
    }

    fun performAccountDetailsRequest(
        accountId: String,
        isAccountCacheValid: Boolean,
        isRenewalInquiryCacheValid: Boolean
    ) {
        displayProgressDialog()
        // The parameter accountId shadows the accountId property, so the property is not updated
        // by this request.
        selnoniaLogger.add(this.javaClass.toString(),"performAccountDetailsRequest","accountId: $accountId")
        viewModelScope.launch {
            // Here `this` is the launched coroutine's scope, which the collector uses for its own
            // launches. collect suspends until the flow completes.
            accountsRepository.getAccountDetails(accountId, isAccountCacheValid).collect(
                AccountDetailsCollector(this@DashboardViewModel, this, isRenewalInquiryCacheValid, accountId))
        }
    }
    /**
     * This private method invokes the getServiceAlert function() of the ZeldaRepository and notifies the UI of the results to update.
     */
    private fun performServiceAlert() {
        viewModelScope.launch {
            // Uses the account id held by GlobalOauthValues, not the accountId given to
            // performAccountDetailsRequest.
            when(val result = zeldaRewardsRepository.getServiceAlert(GlobalOauthValues.getAccountId())) {
                is Success -> {
                    selnoniaLogger.add(this@DashboardViewModel.javaClass.name, "performServiceAlert  onRequestSuccess ", "\n  Service Response = $result")
                    parseServiceAlertSuccessResponse(result.value)
                }
                is Failure -> parseServiceAlertError(result.error)
            }
        }
    }

    /**
     * Holds the view model and the collecting coroutine's scope so that each emitted result can
     * drive further view model work.
     */
    private class AccountDetailsCollector(
        private val dvm: DashboardViewModel,
        private val vmCope: CoroutineScope,
        private val isInquiryCacheValid : Boolean,
        private val accountId : String
    ) : FlowCollector<UIResult<ResponseAccountDetails, UIError>> {
        private fun displayPegaOffer(accountId : String) {
            // This is an exact, case-sensitive match against TF, while the service alert check in
            // emit ignores case.
            if (dvm.getApplication<SelnoNiaApplication>().applicationContext.getString(R.string.app_flavor) == TF
            ) {
                dvm.getPegaOffer(accountId,"REQ_CRM_BAR","REQ_CRM_BAR")
            }
        }
        /**
         * Runs once for every emission of the account details flow, including loading, failure and
         * partial content. The callbacks and the Pega offer check at the end therefore fire for
         * every state, not only for success.
         */
        override suspend fun emit(result: UIResult<ResponseAccountDetails, UIError>) {
            dvm.selnoniaLogger.add(dvm::class.java.name, "performAccountDetailsRequest", result.toString())
            result.apply(
                success = {
                    if (dvm.getApplication<SelnoNiaApplication>().applicationContext.getString(R.string.app_flavor) == TF
                    ) {
                        dvm.clearPegaCacheCompleted(accountId)
                        dvm.setTafEligiblePlansList(it.subscriberProfileVO)

                        dvm.sortMyPlans(true, it)
                        // Load the rewards account, then the service alert
                        vmCope.launch {
                            dvm.getZeldaRewardAccount()
                            // Request the service alert only when the account is flagged for one.
                            if (dvm.getApplication<SelnoNiaApplication>()
                                    .getApplicationContext().getString(R.string.app_flavor)
                                    .equals(TF, ignoreCase = true)
                            ) {
                                if (it.serviceAlertRestrictionFlag) {
                                    dvm.performServiceAlert()
                                } else {
                                    // A cleared restriction flag goes through the same handler as
                                    // an empty service alert response, so the UI takes that path
                                    // without a network call.
                                    dvm.parseServiceAlertError(NetworkError.EmptyResponse)
                                }
                            }
                        }
                    }
                },
                failure = {},
                authRequired = {  },
                partialContent = {  },
                loading = {  },
            )
            // Reached without waiting for the rewards and service alert coroutine launched above,
            // so that work may still be running when these callbacks run.
            dvm.getAccountDetailsRequestCallBacks(isInquiryCacheValid)
            displayPegaOffer(accountId)
        }

    }

}
