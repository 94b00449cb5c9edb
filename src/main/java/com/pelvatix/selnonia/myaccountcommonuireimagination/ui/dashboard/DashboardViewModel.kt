package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve.AddToReserveResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.common.ChangePlanOptions
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsRepositoryInterface
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.plans.repository.IPlansRepository
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DataPair
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DiscountPriceByDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.RewardsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UpcomingRefillDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.SnackBarUiMessage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIError
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIResult
import java.util.ArrayList
import kotlin.Triple
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The internal constructor limits direct construction to this module. The repositories and
 * global-value interfaces are injected here, and none are created inside the class.
 */
class DashboardViewModel internal constructor(context: Context,private val estimateApiManager: EstimateApiManager,private val accountBalanceRepository: IAccountBalanceRepository,private val accountsRepository: AccountRepositoryInterface,private val plansRepository: IPlansRepository,private val zeldaRewardsRepository: ZeldaRewardsRepositoryInterface,
    private val globalOauthValues: GlobalOauthValuesV2Interface,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val globalLibraryValues: GlobalLibraryValuesV2Interface,
    val selnoniaLogger: SelnoniaLogger
) : ViewModel()  {
    /**
     * Only the application context is kept, because a view model can outlive the Activity or
     * Fragment context it was created with.
     */
    private val context: Context = context.applicationContext
    private val account = Account()
    private var _defaultDisplayEsn: String? = null
    private var billingAccountIdProfile: String? = null
    /**
     * Channel.BUFFERED queues navigation events up to the channel's default capacity, so an event
     * sent while no collector is active waits in the queue instead of being lost.
     */
    private val _navigateToPaymentFlowEvent = Channel<PaymentFlowNavigationData>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to exactly one collector. With two collectors the events are
     * split between them, and neither sees all of them.
     */
    val navigateToPaymentFlowEvent: Flow<PaymentFlowNavigationData> = _navigateToPaymentFlowEvent.receiveAsFlow()
    private var discountPriceByDeviceModel: List<DiscountPriceByDeviceModel>? = null
    private var upcomingRefillPriceByDeviceModel: List<UpcomingRefillDeviceModel>? = null
    /**
     * A StateFlow keeps only its latest value and skips setting it to the value it already holds,
     * so a restart signal has to change the value before collectors see it.
     */
    private val _restartDashboardScreen = MutableStateFlow(false)
    val restartDashboardScreen = _restartDashboardScreen.asStateFlow()

    private val _restartMyPlansScreen = MutableStateFlow(false)
    val restartMyPlansScreen = _restartMyPlansScreen.asStateFlow()

    private val _responseAccountDetails =
        MutableLiveData<UIResult<ResponseAccountDetails, UIError>>()
    val accountDetails: LiveData<UIResult<ResponseAccountDetails, UIError>> = _responseAccountDetails

    private val _responseRenewalInquiry =
        MutableLiveData<UIResult<ResponseRenewalEnquiry, UIError>>()
    val renewalInquiry: LiveData<UIResult<ResponseRenewalEnquiry, UIError>> = _responseRenewalInquiry
    /**
     * Holds a plain String payload on success, or a UIError on failure.
     */
    private val _responseUBI = MutableLiveData<UIResult<String, UIError>>()
    val responseUBI: LiveData<UIResult<String, UIError>> = _responseUBI

    private val _uiChangePlanFlowResult =
        MutableLiveData<UIResult<AddToReserveResponse, UIError>>()
    val uiChangePlanFlowResult: LiveData<UIResult<AddToReserveResponse, UIError>> = _uiChangePlanFlowResult


    private val _route = MutableLiveData<String>()
    val route: LiveData<String> = _route

    private val _isToolbarVisible = MutableStateFlow(false)
    val isToolbarVisible: StateFlow<Boolean> = _isToolbarVisible.asStateFlow()

    private val _progressBar = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar.asStateFlow()

    private val _progressDialog = MutableStateFlow(false)
    val progressDialog: StateFlow<Boolean> = _progressDialog.asStateFlow()

    // Control visibility of multiple plans and legacy plans
    private val _showMultiLineAndLegacyPlans = MutableStateFlow(false)
    val showMultiLineAndLegacyPlans: StateFlow<Boolean> = _showMultiLineAndLegacyPlans.asStateFlow()

    // Pay Now Data
    private val _payNow = MutableStateFlow(PayNow())
    val payNow: StateFlow<PayNow> = _payNow.asStateFlow()

    // MyPlans
    private val _multipleMyPlans = MutableStateFlow<List<MyPlan>>(emptyList())
    /**
     * The mutable flow itself is exposed, not a read-only view, so collectors outside this class
     * can also assign the list.
     */
    val multipleMyPlans: MutableStateFlow<List<MyPlan>> = _multipleMyPlans

    /**
     * Both indices start at 0, the first entry of their list, and are tracked separately so
     * changing one does not move the other.
     */
    private val _selectedPlanIndex = MutableStateFlow(0)
    private val _dashboardSelectedPlanIndex = MutableStateFlow(0)

    private val _showUpgradeBanner = MutableStateFlow(false)
    val showUpgradeBanner: StateFlow<Boolean> = _showUpgradeBanner
    private val _showUpgradeBannerForDashboard = MutableStateFlow(false)
    val showUpgradeBannerForDashboard = _showUpgradeBannerForDashboard.asStateFlow()

    // ST Rewards
    private val _multipleSTRewards = MutableStateFlow<List<ZeldaRewardModel>>(emptyList())
    /**
     * Exposed as the mutable flow, the same way as multipleMyPlans, so outside code can replace
     * the list.
     */
    val multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>> = _multipleSTRewards


    //Zelda Change Plan
    private val _zeldaChangePlan = MutableStateFlow(ZeldaChangePlan())
    val zeldaChangePlan: StateFlow<ZeldaChangePlan> = _zeldaChangePlan


    private val _dashBoardZeldaRewardModel = MutableStateFlow(ZeldaRewardModel())
    val dashBoardZeldaRewardModel = _dashBoardZeldaRewardModel.asStateFlow()

    private val _myPlansZeldaRewardModel = MutableStateFlow(ZeldaRewardModel())
    val myPlansZeldaRewardModel = _myPlansZeldaRewardModel.asStateFlow()

    private var multipleSTRewardsList: ArrayList<ZeldaRewardModel>? = null
    private var multipleSortedSTRewardsList: ArrayList<ZeldaRewardModel>? = null

    private val _rewardsModel = MutableStateFlow(RewardsModel())
    val rewardsModel = _rewardsModel.asStateFlow()

    private val _proposedPlansList = MutableStateFlow<List<Plan>>(emptyList())
    /**
     * No asStateFlow wrapper, so the public property is the MutableStateFlow itself.
     */
    val proposedPlansList = _proposedPlansList

    private val _currentPlan = MutableStateFlow<Plan>(Plan())
    val currentPlan = _currentPlan

    private val _changePlanOptions = MutableStateFlow<ChangePlanOptions>(ChangePlanOptions())
    val changePlanOptions = _changePlanOptions

    private val _myPlansChangePlan = MutableStateFlow(ZeldaChangePlan())
    val myPlansChangePlan: StateFlow<ZeldaChangePlan> = _myPlansChangePlan


    private var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
    private var isAlertEligible: Boolean = false
    private var isDollarTwentyFiveEligible: Boolean = false
    /**
     * Nullable, so a value that has not been set yet stays distinct from an explicit false.
     */
    private var isLoyaltyRewardsEnrolled: Boolean? = null
    /**
     * Stays 0 until assigned.
     */
    private var endTime: Long = 0
    private var isSwitchPlanAlert: Boolean = false
    /**
     * Starts false, so the first renewal inquiry cannot be answered from a cached result.
     */
    private var isRenewalInquiryCacheValid: Boolean = false
    private val _changePlanPromo = MutableStateFlow(STChangePlanData())
    val stChangePlan = _changePlanPromo.asStateFlow()

    private val _customerProfileModel = MutableStateFlow(CustomerProfileModel())
    val customerProfile: StateFlow<CustomerProfileModel> = _customerProfileModel
    private var multipleWearableDeviceList: ArrayList<CustomerProfileModel>? = null
    private var devices: List<Device>? = null
    private var selectedDevice: Device? = null
    private var selectedDeviceMin : String? = null
    private var proposedChangePlan: Plan? = null
    private var selectedChangePlanDevice: Device? = null
    private val _successSnackBarState = MutableStateFlow(SnackBarUiMessage())
    val successSnackBarState: StateFlow<SnackBarUiMessage> = _successSnackBarState


    var isProfileApiSuccess = false
    /**
     * These snackbar and dialog flags are nullable MutableState holders, so callers must
     * null-check before reading or writing .value.
     */
    var showReactivateSnackBar: MutableState<Boolean>? = mutableStateOf(true)
    var isReactivateSnackBarShown: MutableState<Boolean>? = mutableStateOf(false)
    var isActivationPortInProgressPlan: MutableState<Boolean>? = mutableStateOf(false)

    private val showDialog = mutableStateOf(false)

    private var totalPriceAfterDiscountInPoints: Int = 0

    private val _showAnniversaryDialog = mutableStateOf(false)
    val showAnniversaryDialog = _showAnniversaryDialog

    private var accountId: String? = null
    private val showReactiveDialog = mutableStateOf(false)
    private val showVideoSettingDialog = mutableStateOf(false)
    private val showRestartPlanDialog = mutableStateOf(false)
    private val showRestartVideoSettingDialog = mutableStateOf(false)
    private val dataSaverStatus = mutableStateOf("")
    var showActivationSuccessSnackBar: MutableState<Boolean>? = mutableStateOf(false)
    var isActivationSuccessSnackBarShown: MutableState<Boolean>? = mutableStateOf(false)

    var showPaymentSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showChangePlanSuccessSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showAutoRefillEnrolledSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showAutoRefillEnrolledCancelledUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showPaymentMethodUpdatedUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showRedemptionSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showESimActivatedSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showILDAddonSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showDataAddOnSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showTextAddOnSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showDataAddLineSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)
    var showDataFwaActivationSuccessfulSnackBarUiMessage: MutableState<Boolean>? =
        mutableStateOf(false)
    var showStartedNewPlanSuccessfulSnackBarUiMessage: MutableState<Boolean>? = mutableStateOf(false)


    private val _swimSwapAlertDevices = MutableStateFlow<ArrayList<String>>(arrayListOf())

    private var reactivateDeviceList: ArrayList<MyPlan>? = null
    private var activateDeviceList: ArrayList<MyPlan>? = null
    private var StolenRiskAssessmentDeviceList: ArrayList<MyPlan>? = null
    private var mixedDeviceStatusList: ArrayList<MyPlan>? = null
    private var updatedDeviceListWithDeviceType: ArrayList<Device>? = null

    /**
     * Identifies a toast that is still waiting to be shown. NONE means nothing is pending.
     */
    enum class NativePendingToast { NONE, AUTO_REFILL_ENROLLED, AUTO_REFILL_DE_ENROLLED, REFILL_SUCCESS }

    private val _isPaynow = MutableStateFlow<Boolean>(false)
    val isPaynow = _isPaynow.asStateFlow()

    private var switchPlanAlertDevices: ArrayList<String>? = null
    /**
     * No replay and no buffer: emit suspends until every current subscriber has taken the value,
     * and a value emitted with no subscriber is dropped.
     */
    private val _errorDialogEvent = MutableSharedFlow<Int>()
    val errorDialogEvent = _errorDialogEvent.asSharedFlow()

    val isInactiveSingline = mutableStateOf(false)
    val isNewSingleLine = mutableStateOf(false)
    val allLinesStolenOrRiskAssessment = mutableStateOf(false)

    val showPayNowDialog = mutableStateOf(false)
    val showTransactionProgressDialog = mutableStateOf(false)
    val showRenewPlanPinDialog = mutableStateOf(false)
    val showRenewPlanPinDialogVisible = mutableStateOf(false)
    val showRenewPlanbuttonText = mutableStateOf("")

    // --- SnackBar Visibility Control ---
    private val _snackBarVisible = MutableStateFlow(false)
    /**
     * A nullable var holding a read-only view. Callers can replace the reference, but they cannot
     * set the visibility value through it.
     */
    var snackBarVisible: StateFlow<Boolean>? = _snackBarVisible.asStateFlow()


    //Video Settings
    var videoSettingEnabled: MutableState<String>? = mutableStateOf("")
    var videoSettingUpdatedVal: MutableState<Boolean>? = mutableStateOf(false)
    private val _videosnackBarVisible = MutableStateFlow(false)
    var videoSnackBarVisible: StateFlow<Boolean>? = _videosnackBarVisible.asStateFlow()

    private val _isBridgePlanActive = MutableStateFlow<Boolean>(false)
    private val isBridgePlanActive = _isBridgePlanActive

    enum class MyPlansBridgeCard {
        None, Reactivate, Activate
    }

    private var webViewIntent: Intent? = null
    private var constantWebViewKeys: Triple<String, String, String>? = null
    private val _changePlanSnackBarState = MutableStateFlow(SnackBarUiMessage())
    val changePlanSnackBarState: StateFlow<SnackBarUiMessage> = _changePlanSnackBarState

    private val _isPriceBreakdownAvailable = MutableStateFlow(false)
    val isPriceBreakdownAvailable = _isPriceBreakdownAvailable.asStateFlow()


    private val _pegaPromoOfferDevices =
        MutableStateFlow<Map<String, PegaAccountOfferList.PegaOffer>>(emptyMap())
    /**
     * The flow's value is read once, at construction, so this map is the empty initial map. Later
     * values set on _pegaPromoOfferDevices reach callers only through the flow itself.
     */
    val pegaPromoOffers: Map<String, PegaAccountOfferList.PegaOffer> = _pegaPromoOfferDevices.value
    private val _pegaOffer =
        MutableStateFlow<PegaAccountOfferList.PegaOffer>(PegaAccountOfferList.PegaOffer())
    /**
     * Public and mutable, so code outside this class can set the flag. isPegaOfferAvailable is the
     * read-only view over the same flow.
     */
    val _isPegaOfferAvailable = MutableStateFlow<Boolean>(false)
    private val isPegaOfferAvailable = _isPegaOfferAvailable.asStateFlow()

    /**
     * Readable from outside, but only this class can assign it.
     */
    var payNowTotalTimeInMillis: Long = 0
        private set

    private val _isTimerRunning = MutableStateFlow(false)
    private var isTimerRunning: StateFlow<Boolean>? = _isTimerRunning.asStateFlow()
    /**
     * Kept as fields so a running timer can be reached again, for example to cancel it, since a
     * CountDownTimer keeps ticking until cancelled or finished.
     */
    private var payNowCountDownTimer: CountDownTimer? = null
    private var paymentCountDownTimer: CountDownTimer? = null

    /**
     * Starts at 0L, so observers get a defined value before any timer has started.
     */
    private val _timeLeft = MutableLiveData<Long>(0L)
    val timeLeft: LiveData<Long> = _timeLeft
    /**
     * Holds the latest capture result wrapped as success or UIError. LiveData replays it to each
     * observer that becomes active.
     */
    private val _captureResponseState = MutableLiveData<UIResult<DataPair, UIError>>()
    val captureResponseState: LiveData<UIResult<DataPair, UIError>> = _captureResponseState
    /**
     * Exposed as read-only State, so only this class changes the count while Compose readers
     * recompose when it changes.
     */
    private val _unreadCount = mutableStateOf(0)
    val unreadCount: State<Int> = _unreadCount

    /**
     * Public and mutable, so code outside this class can post token results. rewardAccessToken
     * below is the read-only view over the same object.
     */
    val _rewardAccessToken = MutableLiveData<Result<String, NetworkError>>()
    private val rewardAccessToken: LiveData<Result<String, NetworkError>> = _rewardAccessToken

    /**
     * Kept in Compose state so a composition that reads it picks up a replaced delegate. The
     * default is a no-op lambda, so calling it before a delegate is set does nothing.
     */
    private var _urlActivateDiffDevice by mutableStateOf<(String) -> Unit>({})

    private val _executeDeepLink = MutableLiveData<Boolean>()
    private var executeDeepLink: MutableLiveData<Boolean> = _executeDeepLink
    /**
     * Each call replaces the previous delegate. Only the most recent one is invoked.
     */
    fun setUrlActivateDeviceDelegate(delegate: (String) -> Unit) {
        _urlActivateDiffDevice = delegate
    }

    /**
     * This swaps the reference without copying values. From here on executeDeepLink points at the
     * caller's instance, so observers still attached to the previous instance get no further
     * updates through it.
     */
    fun setExecuteDeepLink(executeNativeFlowDeepLink: MutableLiveData<Boolean>) {
        executeDeepLink = executeNativeFlowDeepLink


    }
    private val _customerProfileResponse = MutableStateFlow(CustomerProfileResponse())
    val customerProfileResponse = _customerProfileResponse.asStateFlow()

    /**
     * Starts at NONE, so no toast is pending until one is explicitly set.
     */
    private var pendingNativeToast: NativePendingToast = NativePendingToast.NONE
}
