package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.content.Context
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
import com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve.AddToReserveResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.common.ChangePlanOptions
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsRepositoryInterface
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.plans.repository.IPlansRepository
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
import com.urbanairship.messagecenter.MessageCenter
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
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
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

/**
 * This is the state holder for the dashboard and plan screens. It exposes UI state through
 * StateFlow, LiveData and Compose state, and it sends one-off navigation and error events.
 */
class DashboardViewModel @Inject constructor(
    @ApplicationContext private val context: Context, private val account: Account,
    val selnoniaLogger: SelnoniaLogger, val accountsRepository: AccountRepositoryInterface,
    private val estimateApiManager: EstimateApiManager,
    val globalLibraryValues: GlobalLibraryValuesV2Interface,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val globalOauthValues: GlobalOauthValuesV2Interface,
    private val zeldaRewardsRepository: ZeldaRewardsRepositoryInterface,
    private val accountBalanceRepository: IAccountBalanceRepository,
    val plansRepository: IPlansRepository,
    private var billingAccountIdProfile: String
) : ViewModel() {

    /**
     * Events queue here until a collector takes them, so a navigation sent while no screen is
     * collecting is still delivered later. receiveAsFlow hands each event to one collector only,
     * and an event is never replayed once it has been received.
     */
    private val _navigateToPaymentFlowEvent = Channel<PaymentFlowNavigationData>(Channel.BUFFERED)

     val navigateToPaymentFlowEvent: Flow<PaymentFlowNavigationData> = _navigateToPaymentFlowEvent.receiveAsFlow()

    /**
     * These plain mutable lists are not observable. Changing them does not notify the UI.
     */
    private var discountPriceByDeviceModel = mutableListOf<DiscountPriceByDeviceModel>()
    private var upcomingRefillPriceByDeviceModel = mutableListOf<UpcomingRefillDeviceModel>()

    /**
     * StateFlow drops a value equal to the current one. Once this is true, raising true again
     * emits nothing until it has been set back to false.
     */
    private val _restartDashboardScreen = MutableStateFlow(false)
    val restartDashboardScreen: StateFlow<Boolean> = _restartDashboardScreen

    private val _restartMyPlansScreen = MutableStateFlow(false)
    val restartMyPlansScreen: StateFlow<Boolean> = _restartMyPlansScreen

    private val _responseAccountDetails: MutableLiveData<UIResult<ResponseAccountDetails, UIError>> = MutableLiveData()
    val accountDetails : LiveData<UIResult<ResponseAccountDetails, UIError>> = _responseAccountDetails

    private val _responseRenewalInquiry: MutableLiveData<UIResult<ResponseRenewalEnquiry, UIError>> = MutableLiveData()
    val renewalInquiry: LiveData<UIResult<ResponseRenewalEnquiry, UIError>> = _responseRenewalInquiry

    private val _responseUBI: MutableLiveData<UIResult<String, UIError>> = MutableLiveData()
    val responseUBI: LiveData<UIResult<String, UIError>> = _responseUBI

    private val _uiChangePlanFlowResult: MutableLiveData<UIResult<AddToReserveResponse, UIError>> = MutableLiveData()
    val uiChangePlanFlowResult: LiveData<UIResult<AddToReserveResponse, UIError>> = _uiChangePlanFlowResult

    private val _route: MutableLiveData<String> = MutableLiveData("")
    val route: LiveData<String> = _route

    private val _isToolbarVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isToolbarVisible: StateFlow<Boolean> = _isToolbarVisible

    private val _progressBar: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar

    private val _progressDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val progressDialog: StateFlow<Boolean> = _progressDialog

    private val _showMultiLineAndLegacyPlans: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    val showMultiLineAndLegacyPlans: StateFlow<Boolean> = _showMultiLineAndLegacyPlans

    private val _payNow: MutableStateFlow<PayNow> = MutableStateFlow(PayNow())
    val payNow: StateFlow<PayNow> = _payNow

    private val _multipleMyPlans: MutableStateFlow<List<MyPlan>> = MutableStateFlow(emptyList())
    /**
     * This is the same flow object as _multipleMyPlans, so a write through either name updates
     * both banner flows.
     */
    private val multipleMyPlans: MutableStateFlow<List<MyPlan>> = _multipleMyPlans
    private val _selectedPlanIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    private val _dashboardSelectedPlanIndex: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * An empty plan list or an index past its end gives null from getOrNull, so the banner is
     * hidden instead of throwing. WhileSubscribed(5000) keeps the combine running for 5 s after
     * the last collector leaves, so a brief unsubscribe such as a configuration change does not
     * restart it. Collectors see false until the first combined value arrives.
     */
    val showUpgradeBanner: StateFlow<Boolean> = combine(multipleMyPlans, _selectedPlanIndex) { plans, index ->
        val plan = plans.getOrNull(index)
        plan != null && !isOnFiftyDollarUnlimitedPlan(plan.planPartNumber)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false
    )
    /**
     * This uses the same rule as showUpgradeBanner but reads its own index, so the dashboard
     * selection and the other screen's selection move independently.
     */
    val showUpgradeBannerForDashboard: StateFlow<Boolean> =
        combine(multipleMyPlans, _dashboardSelectedPlanIndex) { plans, index ->
            val plan = plans.getOrNull(index)
            plan != null && !isOnFiftyDollarUnlimitedPlan(plan.planPartNumber)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = false
        )

    private val _multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>> = MutableStateFlow(emptyList())
    /**
     * This is exposed as MutableStateFlow, so callers outside the view model can replace the
     * rewards list as well as read it.
     */
    val multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>> = _multipleSTRewards

    private val _zeldaChangePlan: MutableStateFlow<ZeldaChangePlan> = MutableStateFlow(ZeldaChangePlan())
    private val zeldaChangePlan: StateFlow<ZeldaChangePlan> = _zeldaChangePlan

    private val _dashBoardZeldaRewardModel: MutableStateFlow<ZeldaRewardModel> = MutableStateFlow(
        ZeldaRewardModel())
    val dashBoardZeldaRewardModel: StateFlow<ZeldaRewardModel> = _dashBoardZeldaRewardModel

    private val _myPlansZeldaRewardModel: MutableStateFlow<ZeldaRewardModel> = MutableStateFlow(
        ZeldaRewardModel())
    val myPlansZeldaRewardModel: StateFlow<ZeldaRewardModel> = _myPlansZeldaRewardModel
    private var multipleSTRewardsList = ArrayList<ZeldaRewardModel>()
    private var multipleSortedSTRewardsList = ArrayList<ZeldaRewardModel>()

    private val _rewardsModel: MutableStateFlow<RewardsModel> = MutableStateFlow(RewardsModel())
    val rewardsModel: StateFlow<RewardsModel> = _rewardsModel

    private val _proposedPlansList: MutableStateFlow<List<Plan>> = MutableStateFlow(emptyList())
    /**
     * Outside callers can write the proposed plans, current plan and change-plan options directly
     * through these public mutable flows.
     */
    val proposedPlansList: MutableStateFlow<List<Plan>> = _proposedPlansList

    private val _currentPlan: MutableStateFlow<Plan> = MutableStateFlow(Plan())
    val currentPlan: MutableStateFlow<Plan> = _currentPlan

    private val _changePlanOptions: MutableStateFlow<ChangePlanOptions> = MutableStateFlow(ChangePlanOptions())
    val changePlanOptions: MutableStateFlow<ChangePlanOptions> = _changePlanOptions

    private val _myPlansChangePlan: MutableStateFlow<ZeldaChangePlan> = MutableStateFlow(ZeldaChangePlan())
    val myPlansChangePlan: StateFlow<ZeldaChangePlan> = _myPlansChangePlan

    /**
     * This is nullable but starts as false, so an unset value reads as not enrolled.
     */
    private var isLoyaltyRewardsEnrolled: Boolean?= false

    val _changePlanPromo = MutableStateFlow(STChangePlanData())
    val stChangePlan: StateFlow<STChangePlanData> = _changePlanPromo

    val _customerProfileModel = MutableStateFlow(CustomerProfileModel())
    val customerProfile: StateFlow<CustomerProfileModel> = _customerProfileModel
    val multipleWearableDeviceList: ArrayList<Device> = ArrayList()
    private var devices : List<Device> = emptyList()
    private val _successSnackBarState =
        MutableStateFlow(SnackBarUiMessage.defaultState)
    val successSnackBarState: StateFlow<SnackBarUiMessage> = _successSnackBarState


    /**
     * Each show flag is paired with an isShown flag, so "should show" and "has been shown" are
     * tracked separately.
     */
    val showReactivateSnackBar = mutableStateOf(false)
    val isReactivateSnackBarShown = mutableStateOf(false)

    val isActivationPortInProgressPlan = mutableStateOf(false)
    val showDialog = mutableStateOf(false)
    private val _showAnniversaryDialog = mutableStateOf(false)
    val showAnniversaryDialog: MutableState<Boolean> = _showAnniversaryDialog
    val showReactiveDialog = mutableStateOf(false)
    val showVideoSettingDialog = mutableStateOf(false)
    val showRestartPlanDialog = mutableStateOf(false)
    val showRestartVideoSettingDialog = mutableStateOf(false)
    val dataSaverStatus = mutableStateOf("N")

    val showActivationSuccessSnackBar = mutableStateOf(false)
    val isActivationSuccessSnackBarShown = mutableStateOf(false)



    val showPaymentSuccessfulSnackBarUiMessage = mutableStateOf(false)

    val showChangePlanSuccessSnackBarUiMessage = mutableStateOf(false)

    val showAutoRefillEnrolledSnackBarUiMessage = mutableStateOf(false)
    val showAutoRefillEnrolledCancelledUiMessage = mutableStateOf(false)
    val showPaymentMethodUpdatedUiMessage = mutableStateOf(false)
    val showRedemptionSuccessfulSnackBarUiMessage = mutableStateOf(false)
    val showESimActivatedSuccessfulSnackBarUiMessage = mutableStateOf(false)
    val showILDAddonSuccessfulSnackBarUiMessage = mutableStateOf(false)
    val showDataAddOnSuccessfulSnackBarUiMessage = mutableStateOf(false)
    val showTextAddOnSuccessfulSnackBarUiMessage = mutableStateOf(false)
    val showDataAddLineSuccessfulSnackBarUiMessage = mutableStateOf(false)
    val showDataFwaActivationSuccessfulSnackBarUiMessage = mutableStateOf(false)
    val showStartedNewPlanSuccessfulSnackBarUiMessage = mutableStateOf(false)

   /**
    * This starts as null rather than an empty list, so "never set" can be told apart from "set
    * with no devices".
    */
   private val _swimSwapAlertDevices : MutableStateFlow<List<Device>?> = MutableStateFlow(null)
    var reactivateDeviceList = ArrayList<Device>()
    var activateDeviceList = ArrayList<Device>()
    var StolenRiskAssessmentDeviceList = ArrayList<Device>()
    var mixedDeviceStatusList = ArrayList<Device>()
    var updatedDeviceListWithDeviceType : ArrayList<Device> = ArrayList()


    val  _isPaynow = MutableStateFlow(false)
    val isPaynow: StateFlow<Boolean> = _isPaynow

    val showPayNowDialog = mutableStateOf(false)

    val showTransactionProgressDialog = mutableStateOf(false)


    val showRenewPlanPinDialog = mutableStateOf(false)
    val showRenewPlanPinDialogVisible = mutableStateOf(false)
    val showRenewPlanbuttonText = mutableStateOf("")

    val _snackBarVisible = MutableStateFlow(false)
    val snackBarVisible: StateFlow<Boolean> = _snackBarVisible

    val videoSettingEnabled = mutableStateOf("")

    val videoSettingUpdatedVal = mutableStateOf(false)
    val  _videosnackBarVisible = MutableStateFlow(false)
    val videoSnackBarVisible: StateFlow<Boolean> = _videosnackBarVisible

    val switchPlanAlertDevices: ArrayList<Device> = ArrayList<Device>()

    /**
     * With no replay and no buffer, emit suspends until every current subscriber has taken the
     * error. An error emitted while nobody is subscribed is lost.
     */
    val _errorDialogEvent = MutableSharedFlow<UIError>()
    val errorDialogEvent = _errorDialogEvent.asSharedFlow()
    val isInactiveSingline = mutableStateOf(false)
    val isNewSingleLine = mutableStateOf(false)
    val allLinesStolenOrRiskAssessment = mutableStateOf(false)
    /**
     * This is read from account once, when the view model is built. Later changes in account show
     * up here only if this flow is set again.
     */
    val _isBridgePlanActive = MutableStateFlow(account.isBridgePlanActive())
    val isBridgePlanActive: MutableStateFlow<Boolean> = _isBridgePlanActive
    var webViewIntent = Intent()
    var constantWebViewKeys = Triple("","","")
    val _changePlanSnackBarState = MutableStateFlow(SnackBarUiMessage.defaultState)
    val changePlanSnackBarState: StateFlow<SnackBarUiMessage> = _changePlanSnackBarState

    /**
     * Both are var. If _isPriceBreakdownAvailable is given a new flow, isPriceBreakdownAvailable
     * still points to the old one unless it is reassigned too.
     */
    var _isPriceBreakdownAvailable = MutableStateFlow(false)
    var isPriceBreakdownAvailable: StateFlow<Boolean> = _isPriceBreakdownAvailable

    val _pegaPromoOfferDevices = MutableStateFlow<Map<String, UIResult<PegaPromoOfferDataModel?, UIError>>>(emptyMap())
    /**
     * LinkedHashMap keeps the order in which device keys were first put in. This map is separate
     * from _pegaPromoOfferDevices, so changing one does not change the other.
     */
    val pegaPromoOffers: MutableMap<String, UIResult<PegaPromoOfferDataModel?, UIError>> = LinkedHashMap()
    private var _pegaOffer = MutableStateFlow<PegaPromoOfferDataModel?>(null)
    var _isPegaOfferAvailable =  MutableStateFlow(false)
    val isPegaOfferAvailable = _isPegaOfferAvailable.asStateFlow()

     /**
      * 3 minutes is 3 × 60 × 1000 = 180,000 ms.
      */
     val payNowTotalTimeInMillis = TimeUnit.MINUTES.toMillis(3)
    private val _isTimerRunning = MutableStateFlow(false)
    val isTimerRunning: StateFlow<Boolean> = _isTimerRunning
    /**
     * This has no initial value, so observers receive nothing until the first time left is posted.
     */
    private val _timeLeft = MutableLiveData<Long>()
    val timeLeft: LiveData<Long> = _timeLeft
    private val _captureResponseState =MutableLiveData<UIResult<CaptureListDataModel?, UIError>>()
    val captureResponseState: LiveData<UIResult<CaptureListDataModel?, UIError>> = _captureResponseState

    //Airship
    private val _unreadCount = mutableStateOf(MessageCenter.shared().inbox.unreadCount)
    val unreadCount: State<Int> = _unreadCount

    //Reward Web
    private val _rewardAccessToken = MutableLiveData<String>()
    val rewardAccessToken: LiveData<String> = _rewardAccessToken

    //Activate Different Device
    private var _urlActivateDiffDevice by mutableStateOf("")

    /**
     * The type is MutableLiveData, so observers can also reset the deep-link flag.
     */
    private val _executeDeepLink: MutableLiveData<Boolean> = MutableLiveData(false)
    val executeDeepLink: MutableLiveData<Boolean> = _executeDeepLink

    val _customerProfileResponse = MutableStateFlow<UIResult<CustomerProfileResponse, UIError>?>(null)
    val customerProfileResponse: StateFlow<UIResult<CustomerProfileResponse, UIError>?> = _customerProfileResponse.asStateFlow()

    /** Native pending toast flags */
    private var pendingNativeToast: NativePendingToast = NativePendingToast.NONE

}
