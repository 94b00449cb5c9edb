package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.getRequestObjForEstimateOrderApiCall
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DataPair
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.parsePaymentSummaryInformation
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.dataUsageAlertConfigFor
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataGiftingInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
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
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIResult
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.formatDateTime
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.isZeldaPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.byteToGB
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.byteToMB
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertDateToRequiredFormat
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertDateToRequiredFormatF
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertHtmlTextToString
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertToUnlimitedForAccessibility
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.formatDataValue
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDefaultZipcode
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getFormattedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getStringFromHtml
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isDeviceTypeVoiceCapable
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.maskedLastFiveDigit
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.reformatISO8601Date
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.reorderGroupDeviceList
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.splitStrToList
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.trimToTwoDecimalPlaces
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.writeToCrashlytics
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.MyLibApplication
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve.AddToReserveResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.continuityoptions.ContinuityOptionsResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.Product
import com.selnonia.generic.myaccountlibrary.accountbalance.common.ChangePlanOptions
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.RewardTokenRetrievalResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsRepositoryInterface
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsResponse
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.pega.Offer
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList.PegaOffer
import com.selnonia.generic.myaccountlibrary.pega.PegaJobIntentService
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferResponse
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeResponse
import com.selnonia.generic.myaccountlibrary.pega.PegaUtilities
import com.selnonia.generic.myaccountlibrary.pega.RequestPegaOffer
import com.selnonia.generic.myaccountlibrary.pega.RequestPegaOutcome
import com.selnonia.generic.myaccountlibrary.plans.api.AllPlanSpecificationsResponse
import com.selnonia.generic.myaccountlibrary.plans.api.Specification
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.plans.model.PlanBenefits
import com.selnonia.generic.myaccountlibrary.plans.model.PlanSpecification
import com.selnonia.generic.myaccountlibrary.plans.repository.IPlansRepository
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceAlert
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductOffering
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductSpecification
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.Service
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest
import com.selnonia.generic.myaccountlibrary.utils.APILogger
import com.urbanairship.messagecenter.MessageCenter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.Triple
import kotlin.math.abs
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.isNotAddOnPlan
import unnamed.isZeldaPlan

/**
 * These are promotion characteristic names and action types used by the reward parsers. The
 * parsers compare against the same literal strings written inline, so editing one of these values
 * does not change what they match.
 */
const val ACCURED_DISCOUNT = "accruedDiscount"

const val ZELDA_PROMOTION = "DEVICE_UPGRADE_PROGRAM"

const val PROMO_EXPIRE_DATE = "promoExpireDate"

const val SIX_MONTHS_VOUCHER = "sixMonthsVoucher"

const val TWELVE_MONTHS_VOUCHER = "twelveMonthsVoucher"

const val IS_LRP_ENROLLED = "isLrpEnrolled"

const val REDEMPTION_COUNT = "redemptionCount"

const val AUTO_REFILL_MANDATORY = "autoRefillMandatory"

const val PROMOTION = "PROMOTION"

/**
 * PROMOTION and PROMOTION_DCOT name the two promotion types that parseSTRewardsSuccessResponse
 * branches on, again through inline literals.
 */
const val DCOT_PROMOTION = "PROMOTION_DCOT"

const val IS_CHANGE_PLAN_FLOW = "isChangePlanFlow"

const val AssociatedNumberShareRelation = "associatedNumberShareRelation"

const val associatedNumberShare = "associatedNumberShare"

const val IS_BRIDGE_PLAN_ACTIVE = "isBridgePlanActive"

const val REMAINING_CYCLE = "remainingCycles"

const val TOTAL_MONTHS = "totalMonths"

const val REMAINING_MONTHS = "remainingMonths"

const val DURATION = "duration"

const val MONTHLY_DISCOUNT = "monthlyDiscount"

const val DEDUCTED_BENEFITS = "deductedBenefits"

/**
 * These are device status values as they appear on Device.deviceStatus. The port-in status
 * contains a space, and getMyPlans maps the same strings to CardType.
 */
const val DEVICE_PORT_IN_PROGRESS = "DEVICE_PORT IN PROGRESS"

const val DEVICE_ACTIVATION_PROGRESS = "DEVICE_ACTIVATION_PROGRESS"

const val DEVICE_PROGRESS = "DEVICE_PROGRESS"

const val DEVICE_ACTIVE = "DEVICE_ACTIVE"

const val DEVICE_INACTIVE = "DEVICE_INACTIVE"

const val DEVICE_STOLEN = "DEVICE_STOLEN"

const val DEVICE_PENDING = "DEVICE_PENDING"

/**
 * DEVICE_PASTDUE is the only status constant in this group that this class reads by name, in
 * isPastDueWithoutMin.
 */
const val DEVICE_PASTDUE = "DEVICE_PASTDUE"

private const val TAG = "DashboardViewModel"

/**
 * parsePlanListSuccessResponse orders the change-plan list as 815, 816 then 814, using literal ids
 * with the same values as these constants.
 */
private const val _55_DOLLAR_PLAN_ID = 815
private const val _65_DOLLAR_PLAN_ID = 816
private const val _40_DOLLAR_PLAN_ID = 814

/**
 * Hilt builds this with the application context and the shared Account. Account fields
 * (multiLineDevices, paymentModel, customerBill, billing ids, reward lists) are both read and
 * overwritten here, so other holders of the same Account see these writes. billingAccountIdProfile
 * starts with the injected value and is replaced whenever a customer profile response arrives;
 * parsePlansFromAccountDetailsResponse falls back to it when account details carry no multiline
 * billing id.
 */
@HiltViewModel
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
     * Holds the ESN to put first when grouping devices. It is only read inside
     * parsePlansFromAccountDetailsResponse, so setDefaultDisplayEsn must be called before the
     * account details response is parsed to affect that ordering.
     */
    private var _defaultDisplayEsn: String? = null
    /**
     * Buffered channel for one-shot payment navigation. send suspends only once the buffer is
     * full, and receiveAsFlow hands each event to a single collector. An event sent while the
     * screen is not collecting therefore waits in the buffer instead of being replayed to every
     * observer.
     */
    private val _navigateToPaymentFlowEvent = Channel<PaymentFlowNavigationData>(Channel.BUFFERED)
    val navigateToPaymentFlowEvent: Flow<PaymentFlowNavigationData> = _navigateToPaymentFlowEvent.receiveAsFlow()
    /**
     * Rebuilt from each successful estimate-order response by getDiscountedPriceForPlans. It holds
     * one entry per order item with a positive price, keyed by the item's product serial number.
     */
    var discountPriceByDeviceModel: List<DiscountPriceByDeviceModel> = mutableListOf()
        /**
         * Only this class assigns this.
         */
        private set
    /**
     * Filled only by getAllLinesProductEstimateOrder, which runs when the account is not on auto
     * renew and more than one plan is active. Otherwise it keeps its previous contents.
     */
    var upcomingRefillPriceByDeviceModel: MutableList<UpcomingRefillDeviceModel> = mutableListOf()
        /**
         * Only this class assigns this.
         */
        private set
    /**
     * One-shot restart signals. The force-redirect methods set them to true together with a route
     * change. The observing screen must call the matching reset method; otherwise the flag stays
     * true and a later collector sees it again.
     */
    private val _restartDashboardScreen = MutableStateFlow(false)
    val restartDashboardScreen = _restartDashboardScreen.asStateFlow()

    private val _restartMyPlansScreen = MutableStateFlow(false)
    val restartMyPlansScreen = _restartMyPlansScreen.asStateFlow()

    /**
     * Result of the last account details load: UISuccess with the response, or UIFailure whose
     * UIError flags separate four cases: no devices, a non-success response type, an empty raw
     * result, and a parsing exception.
     */
    private val _responseAccountDetails =
        MutableLiveData<UIResult<ResponseAccountDetails, UIError>>()
    val accountDetails: LiveData<UIResult<ResponseAccountDetails, UIError>> = _responseAccountDetails

    private val _responseRenewalInquiry =
        MutableLiveData<UIResult<ResponseRenewalEnquiry, UIError>>()
    val renewalInquiry: LiveData<UIResult<ResponseRenewalEnquiry, UIError>> = _responseRenewalInquiry
    /**
     * Holds only the deviceKey of the latest balance response. The per-plan figures go into the
     * dataUsage of the matching entry in _multipleMyPlans.
     */
    private val _responseUBI = MutableLiveData<UIResult<String, UIError>>()
    val responseUBI: LiveData<UIResult<String, UIError>> = _responseUBI

    /**
     * Shared result for every change-plan step: plan list, continuity options, add to reserve and
     * change today. Only a successful add-to-reserve writes UISuccess; every other write here is a
     * UIFailure, so an observer cannot tell which step failed from this value alone.
     */
    private val _uiChangePlanFlowResult =
        MutableLiveData<UIResult<AddToReserveResponse, UIError>>()
    val uiChangePlanFlowResult: LiveData<UIResult<AddToReserveResponse, UIError>> = _uiChangePlanFlowResult


    /**
     * Route requests for the navigation host. Being LiveData, each navigateTo call sets the value
     * and notifies active observers even when the route equals the previous one.
     */
    private val _route = MutableLiveData<String>()
    val route: LiveData<String> = _route

    private val _isToolbarVisible = MutableStateFlow(false)
    val isToolbarVisible: StateFlow<Boolean> = _isToolbarVisible.asStateFlow()

    /**
     * Two independent indicators. progressDialog covers the account details load, while
     * progressBar covers the change-plan, reward-token and offer-action requests. Hiding one does
     * not hide the other.
     */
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
     * Exposes the same MutableStateFlow instance, so outside code can write the plan list
     * directly. Inside this class every update builds a new list, so StateFlow sees a changed
     * value.
     */
    val multipleMyPlans: MutableStateFlow<List<MyPlan>> = _multipleMyPlans

    /**
     * Selected card positions on the My Plans screen and on the dashboard. Both are reset to 0
     * whenever plans are rebuilt from account details.
     */
    private val _selectedPlanIndex = MutableStateFlow(0)
    private val _dashboardSelectedPlanIndex = MutableStateFlow(0)

    /**
     * Upgrade banner for My Plans. It is true when a plan exists at the selected index and its
     * part number is not in the set checked by isOnFiftyDollarUnlimitedPlan. With two plans and
     * index 2, getOrNull gives null and the banner is hidden; a plan with a null part number shows
     * it. WhileSubscribed(5000) keeps combining for five seconds after the last collector leaves.
     */
    val showUpgradeBanner: StateFlow<Boolean> = combine(multipleMyPlans, _selectedPlanIndex) { plans, index ->
        val plan = plans.getOrNull(index)
        plan != null && !plan.planPartNumber.isOnFiftyDollarUnlimitedPlan()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false
    )
    /**
     * Same rule as showUpgradeBanner, but driven by the dashboard's own selected index.
     */
    val showUpgradeBannerForDashboard: StateFlow<Boolean> =
        combine(multipleMyPlans, _dashboardSelectedPlanIndex) { plans, index ->
            val plan = plans.getOrNull(index)
            plan != null && !plan.planPartNumber.isOnFiftyDollarUnlimitedPlan()
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = false
        )

    // ST Rewards
    internal val _multipleSTRewards = MutableStateFlow<List<ZeldaRewardModel>>(emptyList())
    /**
     * Reward cards in device order. updateSTRewardsData publishes here only when it has exactly
     * one entry per device, so a partial set never reaches the UI.
     */
    val multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>> = _multipleSTRewards


    //Zelda Change Plan
    private val _zeldaChangePlan = MutableStateFlow(ZeldaChangePlan())
    /**
     * Change-plan card content for the dashboard, chosen once per account details load by the
     * tax-inclusive group check. _myPlansChangePlan is the per-device version for My Plans.
     */
    val zeldaChangePlan: StateFlow<ZeldaChangePlan> = _zeldaChangePlan


    /**
     * Reward card for the dashboard, driven by getZeldaRewards and
     * parseZeldaRewardsSuccessResponse.
     */
    private val _dashBoardZeldaRewardModel = MutableStateFlow(ZeldaRewardModel())
    val dashBoardZeldaRewardModel = _dashBoardZeldaRewardModel.asStateFlow()

    /**
     * Reward card for the device selected on My Plans, recomputed by
     * updateCorrespondingZeldaRewardComponentInMyPlans on every selection.
     */
    private val _myPlansZeldaRewardModel = MutableStateFlow(ZeldaRewardModel())
    val myPlansZeldaRewardModel = _myPlansZeldaRewardModel.asStateFlow()

    /**
     * Scratch lists for ST rewards. The promotion parsers append one model per ESN to
     * multipleSTRewardsList, and updateSTRewardsData copies them into multipleSortedSTRewardsList
     * in device order. Both lists are cleared at the start of each pass, so they only hold the
     * latest response.
     */
    private var multipleSTRewardsList = ArrayList<ZeldaRewardModel>()
    private var multipleSortedSTRewardsList = ArrayList<ZeldaRewardModel>()

    private val _rewardsModel = MutableStateFlow(RewardsModel())
    val rewardsModel = _rewardsModel.asStateFlow()

    private val _proposedPlansList = MutableStateFlow<List<Plan>>(emptyList())
    /**
     * Proposed plans and the current plan for the change-plan screen. parsePlanListSuccessResponse
     * fills them and restChangePlanScreenData empties them; both are exposed as mutable flows.
     */
    val proposedPlansList = _proposedPlansList

    private val _currentPlan = MutableStateFlow<Plan>(Plan())
    val currentPlan = _currentPlan

    private val _changePlanOptions = MutableStateFlow<ChangePlanOptions>(ChangePlanOptions())
    /**
     * Whether the proposed plan may be added now or put in reserve, as decided by
     * parseContinuityOptionsSuccessResponse. resetChangePlanOptions returns it to the defaults.
     */
    val changePlanOptions = _changePlanOptions

    /**
     * Change-plan card for the My Plans device: Zelda content when the selected device is on a
     * Zelda plan, otherwise the non-Zelda content.
     */
    private val _myPlansChangePlan = MutableStateFlow(ZeldaChangePlan())
    val myPlansChangePlan: StateFlow<ZeldaChangePlan> = _myPlansChangePlan


    // LoyaltyRewardsInfo from API response
    var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
        private set
    /**
     * Flags from the service alert response. They are read and written across the characteristic
     * loop in parseServiceAlertSuccessResponse and are not reset at its start, so a value stays
     * until a later characteristic changes it.
     */
    private var isAlertEligible: Boolean = false
    private var isDollarTwentyFiveEligible: Boolean = false
    /**
     * Set together with loyaltyRewardsInfo, and only for accounts with multiline plans, in
     * parsePlansFromAccountDetailsResponse. parseZeldaRewardsSuccessResponse reads this, so it
     * must be set before getZeldaRewards is called. getTotalPriceAfterDiscountInPoints needs
     * loyaltyRewardsInfo to be present and this flag to be true.
     */
    var isLoyaltyRewardsEnrolled: Boolean? = null
        private set
    private var isSwitchPlanAlert: Boolean = false
    /**
     * Stored from the last performAccountDetailsRequest call during parseAccountDetailsResponse.
     */
    private var isRenewalInquiryCacheValid: Boolean = false
    private val _changePlanPromo = MutableStateFlow(STChangePlanData())
    val stChangePlan = _changePlanPromo.asStateFlow()

    private val _customerProfileModel = MutableStateFlow(CustomerProfileModel())
    val customerProfile: StateFlow<CustomerProfileModel> = _customerProfileModel
    /**
     * Trunk lines from the customer profile, each holding the number it shares. getMyPlans marks a
     * plan as wearable when its MIN equals one of these shared numbers, which is why the plan list
     * is rebuilt after the profile fills this list.
     */
    var multipleWearableDeviceList = ArrayList<CustomerProfileModel>()
    /**
     * Raw devices from the last account details response. Rewards matching, estimate requests,
     * payment navigation and the past-due checks read this list; it stays empty until the first
     * successful load with devices.
     */
    var devices: List<Device> = emptyList()
        private set
    /**
     * Stores the selected device for plan upgrade operations
     * Used to track which device is being upgraded
     */
    var selectedDevice: Device? = null
        private set
    /**
     * MIN of the device selected on My Plans. Offer results update _pegaOffer only when their MIN
     * equals this value. The video-setting calls send it through toString, so it is sent as the
     * text "null" before any selection.
     */
    private var selectedDeviceMin : String? = null
    /**
     * Plan chosen on the change-plan screen; navigateToChangePlanBBFacts copies its part number
     * onto the selected device.
     */
    private var proposedChangePlan: Plan? = null
    /**
     * Set to selectedDevice by navigateToChangePlanBBFacts. It is a separate reference, so a later
     * selection change does not change it.
     */
    var selectedChangePlanDevice: Device? = null
    private val _successSnackBarState = MutableStateFlow(SnackBarUiMessage())
    val successSnackBarState: StateFlow<SnackBarUiMessage> = _successSnackBarState


    /**
     * Becomes true on the first successful profile parse and is never set back to false here.
     * Until then getDiscountedPriceForPlans treats every priced line as a future plan.
     */
    var isProfileApiSuccess = false
    /**
     * Compose state flags set while parsing the customer profile. showReactivateSnackBar covers
     * inactive, new, used, refurbished, stolen or risk-assessment lines;
     * isActivationPortInProgressPlan covers lines in activation or port-in.
     */
    val showReactivateSnackBar = mutableStateOf(false)
    val isReactivateSnackBarShown = mutableStateOf(false)
    val isActivationPortInProgressPlan = mutableStateOf(false)

    val showDialog = mutableStateOf(false)

    /**
     * Points price from the estimate order. It is overwritten only when a positive integer POINTS
     * entry is found and the user is enrolled with loyalty info, so otherwise the earlier value
     * stays.
     */
    var totalPriceAfterDiscountInPoints: Int = 0
        private set

    private val _showAnniversaryDialog = mutableStateOf(false)
    val showAnniversaryDialog = _showAnniversaryDialog

    /**
     * Account id stored by parseAccountDetailsResponse. validateLrpEnrolledAndRewardEnabledDevice
     * needs it to request ST rewards.
     */
    private var accountId: String? = null
    val showReactiveDialog = mutableStateOf(false)
    val showVideoSettingDialog = mutableStateOf(false)
    val showRestartPlanDialog = mutableStateOf(false)
    val showRestartVideoSettingDialog = mutableStateOf(false)
    /**
     * Backing state for setDataSaverStatus and dataSaverStatus_2, filled from the data optimiser
     * status response.
     */
    private val dataSaverStatus = mutableStateOf("")
    val showActivationSuccessSnackBar = mutableStateOf(false)
    val isActivationSuccessSnackBarShown = mutableStateOf(false)

    /**
     * One-time snack bar flags read by the screens. In this class they are only ever set to true:
     * displaySnackBarAfterLoader sets three of them from the queued native toast, and
     * triggerRestoredPaymentSuccessSnackBar also sets the payment one.
     */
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
     * Serial numbers of devices that need a switch-plan alert, published by
     * parseServiceAlertSuccessResponse and combined by checkAndShowSnackbar.
     */
    private val _swimSwapAlertDevices = MutableStateFlow<ArrayList<String>>(arrayListOf())

    /**
     * Plans grouped by status while parsing the customer profile: lines to reactivate, lines to
     * activate, and stolen or risk-assessment lines. Each list is cleared before it is filled.
     * mixedDeviceStatusList is reused as the result of activationReactivationDeviceList.
     */
    private var reactivateDeviceList: ArrayList<MyPlan> = ArrayList()
    private var activateDeviceList: ArrayList<MyPlan> = ArrayList()
    private var StolenRiskAssessmentDeviceList: ArrayList<MyPlan> = ArrayList()
    private var mixedDeviceStatusList: ArrayList<MyPlan> = arrayListOf()
    /**
     * Devices whose type is known and is neither SMART_WATCH nor BYOW, rebuilt by
     * validateLrpEnrolledAndRewardEnabledDevice. The ST reward code lays out reward cards against
     * this list.
     */
    private var updatedDeviceListWithDeviceType = arrayListOf<Device>()

    /**
     * A single pending-toast slot. The queue methods overwrite it, so only the last queued toast
     * is shown, and displaySnackBarAfterLoader resets it to NONE after reading it.
     */
    enum class NativePendingToast { NONE, AUTO_REFILL_ENROLLED, AUTO_REFILL_DE_ENROLLED, REFILL_SUCCESS }

    private val _isPaynow = MutableStateFlow<Boolean>(false)
    val isPaynow = _isPaynow.asStateFlow()

    /**
     * Replaced with a new list at the start of each service alert parse; a serial number is added
     * at most once.
     */
    private var switchPlanAlertDevices: ArrayList<String> = ArrayList()
    /**
     * Has no replay and no buffer. An error code emitted while nothing collects errorDialogEvent
     * is dropped; while collectors exist, emit suspends until each one has taken it.
     */
    private val _errorDialogEvent = MutableSharedFlow<Int>()
    val errorDialogEvent = _errorDialogEvent.asSharedFlow()

    /**
     * These flags are reset on each customer profile parse. They are recomputed afterwards unless
     * the pay-now timer branch returns first.
     */
    val isInactiveSingline = mutableStateOf(false)
    val isNewSingleLine = mutableStateOf(false)
    val allLinesStolenOrRiskAssessment = mutableStateOf(false)

    val showPayNowDialog = mutableStateOf(false)
    val showTransactionProgressDialog = mutableStateOf(false)
    /**
     * These two flags are always set and cleared together, by showRenewPlanPinDialog and
     * dismissRenewPlanPinDialogDialog.
     */
    val showRenewPlanPinDialog = mutableStateOf(false)
    val showRenewPlanPinDialogVisible = mutableStateOf(false)
    val showRenewPlanbuttonText = mutableStateOf("")

    // --- SnackBar Visibility Control ---
    private val _snackBarVisible = MutableStateFlow(false)
    val snackBarVisible: StateFlow<Boolean> = _snackBarVisible


    //Video Settings
    val videoSettingEnabled = mutableStateOf("")
    /**
     * videoSettingEnabled holds the setting text that getDataOptimizerUpdate sends as the new
     * value.
     */
    val videoSettingUpdatedVal = mutableStateOf(false)
    private val _videosnackBarVisible = MutableStateFlow(false)
    val videoSnackBarVisible: StateFlow<Boolean> = _videosnackBarVisible

    /**
     * Seeded once from account.isBridgePlanActive when the view model is created.
     */
    private val _isBridgePlanActive = MutableStateFlow(account.isBridgePlanActive)
    val isBridgePlanActive: MutableStateFlow<Boolean> = _isBridgePlanActive

    enum class MyPlansBridgeCard {
        None, Reactivate, Activate
    }

    /**
     * Reused for every generic web view launch. Extras are added to this same Intent, so a key set
     * by an earlier call stays on it unless a later call writes that key again.
     * constantWebViewKeys names the extras for device MIN, flow and page title.
     */
    var webViewIntent = Intent()
    var constantWebViewKeys = Triple("","","")
    private val _changePlanSnackBarState = MutableStateFlow(SnackBarUiMessage())
    val changePlanSnackBarState: StateFlow<SnackBarUiMessage> = _changePlanSnackBarState

    private val _isPriceBreakdownAvailable = MutableStateFlow(false)
    val isPriceBreakdownAvailable = _isPriceBreakdownAvailable.asStateFlow()


    /**
     * Snapshot of offers per device MIN, written by pegaPromoOfferDevices. A null offer leaves an
     * existing entry in pegaPromoOffers in place.
     */
    private val _pegaPromoOfferDevices:
        MutableStateFlow<Map<String, PegaAccountOfferList.PegaOffer?>> =
        MutableStateFlow(emptyMap())

    // Holds Pega promo offers by device
    private val pegaPromoOffers: MutableMap<String, PegaAccountOfferList.PegaOffer?> = mutableMapOf()

    // Pega offer for the selected device
    private val _pegaOffer: MutableStateFlow<PegaAccountOfferList.PegaOffer?> = MutableStateFlow<PegaAccountOfferList.PegaOffer?>(
        null
    )
    /**
     * Whether an offer is available for the last offer action handled. It is public and mutable
     * under the underscore name and read-only through isPegaOfferAvailable.
     */
    val _isPegaOfferAvailable = MutableStateFlow<Boolean>(false)
    val isPegaOfferAvailable = _isPegaOfferAvailable.asStateFlow()

    /**
     * Three minutes in milliseconds while the pay-now timer is being set up; back to 0 after
     * stopTimer.
     */
    var payNowTotalTimeInMillis: Long = 0
        private set

    private val _isTimerRunning = MutableStateFlow(false)
    val isTimerRunning: StateFlow<Boolean> = _isTimerRunning
    /**
     * Two independent timers: payNowCountDownTimer runs the three-minute pay-now window and
     * paymentCountDownTimer the fifteen-minute post-payment window. Cancelling one does not touch
     * the other.
     */
    private var payNowCountDownTimer: CountDownTimer? = null
    private var paymentCountDownTimer: CountDownTimer? = null

    /**
     * Milliseconds left on the pay-now countdown, updated on each tick and reset to 0 by
     * stopTimer.
     */
    private val _timeLeft = MutableLiveData<Long>(0L)
    val timeLeft: LiveData<Long> = _timeLeft
    /**
     * Set to the device MIN and interaction id after a successful click outcome on a single-line
     * account whose offer supports one-click.
     */
    private val _captureResponseState = MutableLiveData<UIResult<DataPair, UIError>>()
    val captureResponseState: LiveData<UIResult<DataPair, UIError>> = _captureResponseState
    /**
     * Exposed as read-only State, so only this class changes the count while Compose readers
     * recompose when it changes.
     */
    //Airship
    private val _unreadCount = mutableStateOf(MessageCenter.shared().inbox.unreadCount)
    /**
     * The starting count is read from the inbox of MessageCenter.shared() when the view model is
     * created.
     */
    val unreadCount: State<Int> = _unreadCount

    /**
     * Reward token result. It is public and mutable under the underscore name, written by
     * getRewardTokenRetrieval and parseRewardTokenRetrievalApi.
     */
    val _rewardAccessToken = MutableLiveData<Result<String, NetworkError>>()
    val rewardAccessToken: LiveData<Result<String, NetworkError>> = _rewardAccessToken

    /**
     * Callback held in Compose state. It is a no-op until setUrlActivateDeviceDelegate supplies
     * one.
     */
    private var _urlActivateDiffDevice by mutableStateOf<(String) -> Unit>({})

    /**
     * parsePlansFromAccountDetailsResponse sets _executeDeepLink to true after plans are built.
     * setExecuteDeepLink swaps only the exposed executeDeepLink reference, while _executeDeepLink
     * keeps pointing at the LiveData created here.
     */
    private val _executeDeepLink = MutableLiveData<Boolean>()
    var executeDeepLink: MutableLiveData<Boolean> = _executeDeepLink
        private set
    fun setUrlActivateDeviceDelegate(delegate: (String) -> Unit) {
        _urlActivateDiffDevice = delegate
    }

    fun setExecuteDeepLink(executeNativeFlowDeepLink: MutableLiveData<Boolean>) {
        executeDeepLink = executeNativeFlowDeepLink


    }
    /**
     * Last successful customer profile, null until one arrives. With the native flows enabled, the
     * payment navigation methods return without doing anything while it is null.
     * updateUIBasedAmount reads it to pick the payment due date.
     */
    private val _customerProfileResponse = MutableStateFlow<CustomerProfileResponse?>(null)
    val customerProfileResponse = _customerProfileResponse.asStateFlow()

    private var pendingNativeToast: NativePendingToast = NativePendingToast.NONE


    /**
     * Sets the payment success flag directly, without going through the pending toast slot.
     */
    fun triggerRestoredPaymentSuccessSnackBar() {
        showPaymentSuccessfulSnackBarUiMessage.value = true
    }

    fun triggerActivationSuccessSnackBar() {
        showActivationSuccessSnackBar.value = true
    }

    /**
     * Sets the selected device for plan change flow
     * @param device The device to be upgraded
     */
    fun setSelectedDevice(device: Device?) {
        selectedDevice = device
    }

    /**
     * Returns the backing MutableStateFlow typed as StateFlow, so callers cannot write through
     * this property without a cast.
     */
    val swimSwapAlertDevices: StateFlow<ArrayList<String>> get() {
        return _swimSwapAlertDevices
    }

    /**
     * Returns the live list, not a copy; the list is replaced on each service alert parse.
     */
    fun getSwitchPlanAlertDevices(): ArrayList<String> {
        return switchPlanAlertDevices
    }

    /**
     * emit is a suspending call, so it runs in a coroutine. See _errorDialogEvent for what happens
     * when nothing collects.
     */
    fun triggerErrorPopup(errorCode: Int) {
        viewModelScope.launch {
            _errorDialogEvent.emit(errorCode)
        }
    }

    fun updateIsPaynow(value : Boolean) {
        _isPaynow.value = value
    }

    /**
     * Assigns the list to the StateFlow. StateFlow skips a value equal to the current one, and
     * ArrayList compares by content. So setting a list with the same elements, or setting the same
     * instance again after changing it in place, does not notify collectors.
     */
    fun  swimSwapAlertDevices(devices : ArrayList<String>) {
        _swimSwapAlertDevices.value = devices
    }

    /**
     * The offer for the selected MIN. It is replaced only by a non-null offer for that MIN and is
     * not cleared when a later request returns no offer.
     */
    val pegaOfferContent: StateFlow<PegaOffer?> get() {
        return _pegaOffer
    }

    /**
     * Loads account details for accountId and drives the whole dashboard load. The repository flow
     * may emit more than once; each emission hides the progress bar and is parsed.
     * isRenewalInquiryCacheValid is not used for the request itself and is stored during parsing.
     */
    fun performAccountDetailsRequest(
        accountId: String,
        isAccountCacheValid: Boolean,
        isRenewalInquiryCacheValid: Boolean
    ) {
        // The dialog is hidden on the success path after parsing, and on failure by
        // parseAccountDetailsErrorResponse.
        displayProgressDialog()
        selnoniaLogger.add(this.javaClass.toString(),"performAccountDetailsRequest","accountId: $accountId")
        viewModelScope.launch {
            // Here `this` is the launched coroutine's scope, which the collect block uses for its
            // log tag. collect suspends until the flow completes.
            accountsRepository.getAccountDetails(accountId, isAccountCacheValid).collect { value ->
                dismissProgressBar()
                when (value) {
                    is Success -> {
                        selnoniaLogger.add(
                            this::class.java.toString(),
                            "performAccountDetailsRequest  onRequestSuccess ",
                            "\n Account Response = $value"
                        )
                        // Parsing must come first, because it builds _multipleMyPlans and the
                        // multiline flags that getAllLinesProductEstimateOrder and
                        // isEnrolledInAutoRenew read.
                        parseAccountDetailsResponse(value.value, isRenewalInquiryCacheValid, accountId)
                        getAllLinesProductEstimateOrder()
                        hideProgressDialog()
                    }
                    is Failure -> parseAccountDetailsErrorResponse(value.error)
                }
            }
        }
    }
    /**
     * This private method invokes the getServiceAlert function() of the ZeldaRepository and notifies the UI of the results to update.
     */
    private fun performServiceAlert() {
        viewModelScope.launch {
            // Uses the account id from GlobalOauthValues, not the id passed to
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
     * Walks every characteristic of every service. warningMessage sets isSwitchPlanAlert and
     * isDollarTwentyFiveEligible, and warningAlert sets isAlertEligible. After each
     * characteristic, the service's related product serial is added when both alert flags are
     * true. Example: a service with warningAlert "TRUE" and warningMessage switchPlanAlertRequired
     * is added once both have been read, in either order.
     */
    private fun parseServiceAlertSuccessResponse(value: ResponseServiceAlert) {
        switchPlanAlertDevices = ArrayList()
        value.services?.forEach {
            it.characteristics?.forEach { characteristic ->


                if (characteristic.name == "warningMessage") {
                    // Any other warningMessage value clears both flags, so a later unknown message
                    // undoes an earlier switch-plan alert.
                    when (characteristic.value) {
                        "stByopPromoAlertRequired" -> {
                            isDollarTwentyFiveEligible = true
                        }

                        "switchPlanAlertRequired" -> {
                            isSwitchPlanAlert = true
                            isDollarTwentyFiveEligible = false
                        }

                        else -> {
                            isDollarTwentyFiveEligible = false
                            isSwitchPlanAlert = false
                        }
                    }
                } else if (characteristic.name == "warningAlert") {
                    // Compared ignoring case, so "TRUE" and "true" both enable the alert; any
                    // other value, including null, disables it.
                    isAlertEligible = characteristic.value.equals("true", ignoreCase = true)
                }

                if (isAlertEligible && isSwitchPlanAlert) {
                    val serialNumber = it.relatedProduct?.productSerialNumber
                    if (serialNumber != null && !switchPlanAlertDevices.contains(serialNumber)) {
                        switchPlanAlertDevices.add(serialNumber)
                    }
                }
                // Republishes the list after every characteristic. See swimSwapAlertDevices for
                // when collectors are actually notified.
                swimSwapAlertDevices(switchPlanAlertDevices)
            }
        }
    }

    private fun parseServiceAlertError(error: NetworkError) {
        selnoniaLogger.add(
            javaClass.toString(),
            "performServiceAlert onRequestFailure",
            "${error.exception}",
        )
    }

    /**
     * Returns true when the response status is SUCCESS, even if it carries no
     * estimateOrderResponse; the UI and account updates below run only when that inner object
     * exists. changePlanToday uses the return value to decide whether to move on to payment.
     */
    private fun parseProductEstimateOrderResponse(estimateOrderNetworkResponse: NetworkResponse<ResponseEstimateOrder>): Boolean {
        val isSuccess =
            estimateOrderNetworkResponse.response?.status?.responseType == ResponseStatus.SUCCESS

        if (isSuccess && estimateOrderNetworkResponse.response != null) {
            val unwrappedResponse = estimateOrderNetworkResponse.response
            val estimateOrderResponse = unwrappedResponse?.estimateOrderResponse

            if (estimateOrderResponse != null) {
                // Order of updates: pay-now amounts and customer bill first, then points, then the
                // tax/fee flag, then the payment summary stored on account.paymentModel, and
                // finally the discount list.
                updateUIBasedAmount(estimateOrderResponse)

                val orderPrice = estimateOrderResponse.orderPrice
                getTotalPriceAfterDiscountInPoints(orderPrice)

                val orderPriceExtensions: List<OrderPriceExtension> = (estimateOrderResponse.orderPrice?.orderPriceExtension ?: emptyList())
                // True when any price extension name contains TAX or FEE in any case, such as
                // "salesTax" or "activationFee"; a null name counts as empty.
                _isPriceBreakdownAvailable.value = orderPriceExtensions.any { ext->
                    val raw = ext.name ?: ""
                    raw.contains("TAX", ignoreCase = true) ||
                            raw.contains("FEE", ignoreCase = true)
                }
                val paymentSummaryModel = parsePaymentSummaryInformation(
                    estimateOrderResponse,
                    account.multiLineDevices,
                    { planPartNumber ->
                        account.getSharedDeviceByPlanPartNumber(planPartNumber)
                    },
                    customerProfileModelArrayList = account.customerProfileModelArrayList
                )
                // Builds a map from MIN to display name: the nickname when non-empty, otherwise
                // the MIN itself. Devices with no MIN are skipped, and if two devices share a MIN
                // the later one wins.
                val deviceMinToNickname = account.multiLineDevices
                    .filter { !it.deviceMin.isNullOrEmpty() }
                    .associate { device -> device.deviceMin.orEmpty() to (device.deviceNickName.takeUnless { it.isNullOrEmpty() } ?: device.deviceMin ?: "") }
                // Only payment rows whose productSerialNumber equals a MIN key get a new nickname.
                // Rows keyed by anything else keep what parsePaymentSummaryInformation gave them.
                val updatedPaymentList = paymentSummaryModel.paymentDetailList.map { paymentDetail ->
                    val nickname = deviceMinToNickname[paymentDetail.productSerialNumber]
                    if (!nickname.isNullOrEmpty()) {
                        paymentDetail.copy(nickName = nickname)
                    } else {
                        paymentDetail
                    }
                }
                val updatedPaymentSummaryModel = paymentSummaryModel.copy(paymentDetailList = updatedPaymentList)
                account.paymentModel = updatedPaymentSummaryModel
                discountPriceByDeviceModel= getDiscountedPriceForPlans(estimateOrderResponse, account.customerProfileModelArrayList)
            }
        }
        return isSuccess
    }

    /**
     * Loads Zelda rewards for the dashboard card; it is called only under the isTotal brand check.
     * Success goes to parseZeldaRewardsSuccessResponse, and failure hides the dashboard card.
     */
    fun getZeldaRewards(accountId: String) {
        viewModelScope.launch {
            when (val result = zeldaRewardsRepository.getZeldaRewards(accountId)) {
                is com.selnonia.generic.myaccountlibrary.networking.Success -> {
                    selnoniaLogger.add(this@DashboardViewModel::class.java.name , "getZeldaRewards onRequestSuccess", "\n  Response Success = $result")
                    parseZeldaRewardsSuccessResponse(result.value)
                }
                is com.selnonia.generic.myaccountlibrary.networking.Failure -> {
                    selnoniaLogger.add(this@DashboardViewModel::class.java.name, "getZeldaRewards onRequestFailure" , "\n Response Failure = $result")
                    hideZeldaRewards(_dashBoardZeldaRewardModel)
                }
            }


        }
    }


    /**
     * Loads ST reward cards. Success parses the promotions. Failure falls back to
     * checkLRPEnrollment over updatedDeviceListWithDeviceType, so the loyalty points cards still
     * appear.
     */
    fun getSTRewards(accountId: String, accountDetails: ResponseAccountDetails.AccountDetails?) {
        viewModelScope.launch {
            when (val result = zeldaRewardsRepository.getSTRewards(accountId)) {
                is com.selnonia.generic.myaccountlibrary.networking.Success -> {
                    selnoniaLogger.add(
                        this@DashboardViewModel::class.java.name,
                        "getSTRewards onRequestSuccess",
                        "\n  Service Response = $result"
                    )
                    parseSTRewardsSuccessResponse(result.value, accountDetails)
                }

                is com.selnonia.generic.myaccountlibrary.networking.Failure -> {
                    selnoniaLogger.add(this@DashboardViewModel::class.java.name, "getSTRewards onRequestFailure", "" + result)
                    checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
                }
            }
        }
    }

    /**
     * Rebuilds reward cards from the response; eligibility means status code "0" as text. With
     * several products, each product whose first promotion has a known type triggers a calculation
     * over the whole product list. With one product, its first promotion decides. With no
     * products, or when not signed up, only the cards from checkLRPEnrollment are built.
     */
    private fun parseSTRewardsSuccessResponse(
        zeldaRewardsResponse: ZeldaRewardsResponse,
        accountDetails: ResponseAccountDetails.AccountDetails?
    ) {
        // Both lists are cleared so entries from an earlier response cannot survive.
        multipleSTRewardsList.clear()
        multipleSortedSTRewardsList.clear()

        val products = zeldaRewardsResponse.customer?.products ?: emptyList()

        var isEligibleSTReward = zeldaRewardsResponse.status?.code == "0"
        account.setZeldaRewards(products, isEligibleSTReward)
        if (account.isSignedUpForRewards) {
            val productList = account.zeldaRewards

            // Every calculateAndShowPromo call here walks all products, so the same device may be
            // processed several times. The ESN check inside keeps only its first model.
            if (productList.size > 1) {
                for (product in productList) {
                    val promotionMap = product.promotion?.firstOrNull()
                    if (promotionMap != null) {
                        when (promotionMap.type) {
                            "PROMOTION" -> {
                                calculateAndShowPromo(
                                    productList,
                                    _multipleSTRewards,
                                    promotionMap.name,
                                    accountDetails
                                )
                            }

                            "PROMOTION_DCOT" -> {
                                calculateAndShowDcotPromo(productList, _multipleSTRewards)
                            }
                        }
                    }
                }

                updateSTRewardsData(
                    multipleSTRewardsList,
                    updatedDeviceListWithDeviceType,
                    accountDetails
                )
            } else if (productList.size == 1) {
                val promotionItem = productList.getOrNull(0)?.promotion?.getOrNull(0)
                val type = promotionItem?.type
                // A promotion with a null type neither calculates nor publishes here. Only an
                // empty or missing promotion list reaches the fallback below.
                if (type != null) {
                    when (type) {
                        "PROMOTION" -> {
                            calculateAndShowPromo(
                                productList,
                                _multipleSTRewards,
                                promotionItem.name,
                                accountDetails
                            )
                        }

                        "PROMOTION_DCOT" -> {
                            calculateAndShowDcotPromo(productList, _multipleSTRewards)
                        }
                    }
                    updateSTRewardsData(
                        multipleSTRewardsList,
                        updatedDeviceListWithDeviceType,
                        accountDetails
                    )
                }
                // A single product without promotions falls back to the LRP enrollment check
                if (productList.getOrNull(0)?.promotion.isNullOrEmpty()) {
                    checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
                }

            }
            else if (productList.isEmpty()) {
                checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
            }
        } else {
            checkLRPEnrollment(accountDetails, updatedDeviceListWithDeviceType)
        }
    }

    /**
     * isLoyaltyRewardsEnrolled is set just before getZeldaRewards is called in
     * parsePlansFromAccountDetailsResponse, so it is current here. With one reward product, its
     * first promotion is shown only if named DEVICE_UPGRADE_PROGRAM in exact case; otherwise the
     * card is left as it was. Zero products hide the card. When not signed up, the join prompt
     * appears if any multiline device is on a Zelda plan.
     */
    private fun parseZeldaRewardsSuccessResponse(zeldaRewardsResponse: ZeldaRewardsResponse) {
        account.setZeldaRewards(
            zeldaRewardsResponse.customer?.products.orEmpty(),
            isLoyaltyRewardsEnrolled ?: false
        )
        if (account.isSignedUpForRewards) {
            if (account.zeldaRewards.size == 1) {
                val promotions = account.zeldaRewards.getOrNull(0)?.promotion?.getOrNull(0)
                if (promotions?.name != null && promotions.name.equals(
                        "DEVICE_UPGRADE_PROGRAM",
                        ignoreCase = false
                    )
                ) {
                    calculateAndShowZeldaRewards(promotions, _dashBoardZeldaRewardModel)
                }
            } else if (account.zeldaRewards.size >= 2) {
                //SHOW MULTILINE UI
                // Only the first promotion of the first product is considered
                val promotions = account.zeldaRewards.iterator()
                if (promotions.hasNext()) {
                    val item = promotions.next()
                    val firstPromotion = item.promotion?.firstOrNull()
                    if (firstPromotion != null &&
                        firstPromotion.name.equals("DEVICE_UPGRADE_PROGRAM", ignoreCase = false)
                    ) {
                        calculateAndShowZeldaRewards(firstPromotion, _dashBoardZeldaRewardModel)
                    }
                }
            } else hideZeldaRewards(_dashBoardZeldaRewardModel)
        } else {
            account.multiLineDevices.find { isZeldaPlan(it) }?.let {
                //SHOW POPUP TO JOIN ZELDA REWARDS
                showJoinZeldaRewards(_dashBoardZeldaRewardModel)
            } ?: run {
                //HIDE ZELDA REWARDS
                hideZeldaRewards(_dashBoardZeldaRewardModel)
            }
        }
    }

    /**
     * Builds DCOT cards. For each product whose serial matches a device ESN, each promotion needs
     * all five characteristics. Example: duration 12, remainingCycles 4, monthlyDiscount 5 and
     * accruedDiscount "20.0" give rewardsEarned 60, progress 8/12 ≈ 0.67, months used 20, and 4 in
     * both redeemed fields. The integer fields go through toInt, so a non-integer value throws
     * NumberFormatException; only accruedDiscount may carry decimals.
     */
    private fun calculateAndShowDcotPromo(
        products: List<ZeldaRewardsResponse.Customer.Product>,
        _multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>>
    ) {
        products.forEach { promotionResponse ->
            devices.find { it.deviceEsn == promotionResponse.productSerialNumber }
                ?.let { it1 ->
                    val zeldaRewardModel = ZeldaRewardModel()
                    promotionResponse.promotion?.forEach { promo ->
                        var promoDuration: String = ""
                        var promoRemainingCycle: String = ""
                        var promoMonthlyDiscount: String = ""
                        var autorefillIsMandatory: String = ""
                        var promoAccruedDiscount: String = ""
                        promo.promotionCharacteristics?.forEach { characteristic ->
                            when (characteristic.name) {
                                "duration" -> promoDuration =
                                    characteristic.value.orEmpty()

                                "remainingCycles" -> promoRemainingCycle =
                                    characteristic.value.orEmpty()

                                "monthlyDiscount" -> promoMonthlyDiscount =
                                    characteristic.value.orEmpty()

                                "autoRefillMandatory" -> autorefillIsMandatory =
                                    characteristic.value.orEmpty()

                                "accruedDiscount" -> promoAccruedDiscount =
                                    characteristic.value.orEmpty()
                            }
                        }
                        if (promoDuration.isNotEmpty() && promoRemainingCycle.isNotEmpty() &&
                            promoMonthlyDiscount.isNotEmpty() &&
                            autorefillIsMandatory.isNotEmpty() &&
                            promoAccruedDiscount.isNotEmpty()
                        ) {
                            val totalDiscount =
                                promoMonthlyDiscount.toInt() * promoDuration.toInt()
                            val rewardEarned = promoDuration.toInt() - promoRemainingCycle.toInt()
                            // A remainingCycles of 0 builds the same model plus
                            // isStilucDotUnQualified = true.
                            val model = if (promoRemainingCycle.toInt() == 0) {
                                zeldaRewardModel.copy(
                                    isRewardZeldaEnabled = true,
                                    isRewardZeldaLoadingEnabled = false,
                                    sixMonthRedeemed = promoRemainingCycle.toInt(),
                                    progressValue = rewardEarned / promoDuration.toFloat(),
                                    stilucDotMonthsUsed = promoAccruedDiscount.toDouble().toInt(),
                                    twelveMonthRedeemed = promoRemainingCycle.toInt(),
                                    rewardsEarned = totalDiscount,
                                    isRewardZeldaRefreshEnabled = false,
                                    isRewardStilucDotEnabled = true,
                                    isStilucDotUnQualified = true,
                                    rewardESN = promotionResponse.productSerialNumber.orEmpty()
                                )
                            } else {
                                zeldaRewardModel.copy(
                                    isRewardZeldaEnabled = true,
                                    isRewardZeldaLoadingEnabled = false,
                                    sixMonthRedeemed = promoRemainingCycle.toInt(),
                                    progressValue = rewardEarned / promoDuration.toFloat(),
                                    stilucDotMonthsUsed = promoAccruedDiscount.toDouble().toInt(),
                                    twelveMonthRedeemed = promoRemainingCycle.toInt(),
                                    rewardsEarned = totalDiscount,
                                    isRewardZeldaRefreshEnabled = false,
                                    isRewardStilucDotEnabled = true,
                                    rewardESN = promotionResponse.productSerialNumber.orEmpty()
                                )
                            }
                            // Keeps the first model per ESN. The model goes into
                            // multipleSTRewardsList, not into the flow argument;
                            // updateSTRewardsData publishes it later.
                            if (!multipleSTRewardsList.any { it.rewardESN == model.rewardESN }) {
                                multipleSTRewardsList.add(model)
                            }
                        }
                    }
                }

        }
    }

    /**
     * Builds promotion cards. The characteristic promoExpireDate is stored in promoMonthlyDiscount
     * and ends up as expirationDate. A card needs totalMonths, remainingMonths, redemptionCount,
     * deductedBenefits and a twelveMonthsVoucher action. Example: totalMonths 12, redemptionCount
     * 3, voucher 30 and remainingMonths 9 give progress 0.25, rewardsEarned 30 and 9 months
     * redeemed.
     */
    private fun calculateAndShowPromo(
        products: List<ZeldaRewardsResponse.Customer.Product>,
        _multipleRewards: MutableStateFlow<List<ZeldaRewardModel>>,
        promotionName: String?,
        accountDetails: ResponseAccountDetails.AccountDetails?
    ) {
        products.forEach { promotionResponse ->
            devices.find { it.deviceEsn == promotionResponse.productSerialNumber }
                ?.let { it1 ->
                    var zeldaRewardModel = ZeldaRewardModel()
                    promotionResponse.promotion?.forEach { promo ->
                        val type = promo.type
                        val status = promo.status
                        val name = promo.name
                        // ST_REFRESH_PROGRAM (exact case) selects the refresh variant, whose LRP
                        // flag is true only when the promotion's own isLrpEnrolled characteristic
                        // equals "true". Other promotions take the flag from accountDetails.
                        val isShowMonthFreeTxt = name.equals("ST_REFRESH_PROGRAM", ignoreCase = false)
                        var promoDuration: String = ""
                        var promoRemainingMonths: String = ""
                        var promoRedemptionCount: String = ""
                        var promoDeductionAmount: String = ""
                        var promoVoucher: String = ""
                        var promoMonthlyDiscount: String = ""
                        var isLoyaltyRewardsEnrolled: String = ""
                        promo.promotionCharacteristics?.forEach { characteristic ->
                            when (characteristic.name) {
                                "totalMonths" -> promoDuration = characteristic.value.orEmpty()
                                "remainingMonths" -> promoRemainingMonths = characteristic.value.orEmpty()
                                "deductedBenefits" -> promoDeductionAmount = characteristic.value.orEmpty()
                                "redemptionCount" -> promoRedemptionCount = characteristic.value.orEmpty()
                                "promoExpireDate" -> promoMonthlyDiscount = characteristic.value.orEmpty()
                                "isLrpEnrolled" -> isLoyaltyRewardsEnrolled = characteristic.value.orEmpty()
                            }
                        }

                        promo.actions?.forEach { characteristic ->
                            if (characteristic.actionType == "twelveMonthsVoucher") {
                                promoVoucher = characteristic.actionValue.orEmpty()
                            }
                        }

                        if (promoDuration.isNotEmpty() && promoRemainingMonths.isNotEmpty()
                            && promoRedemptionCount.isNotEmpty() && promoVoucher.isNotEmpty()
                            && promoDeductionAmount.isNotEmpty()
                        ) {
                            // An unqualified promotion keeps the previously built model
                            if (!promo.status.equals("UNQUALIFIED")) {
                                // promoType is the caller's promotionName, which is the first
                                // promotion's name (a null name becomes the text "null"), not this
                                // promotion's own name.
                                zeldaRewardModel = if (isShowMonthFreeTxt){
                                    ZeldaRewardModel(
                                        sixMonthRedeemed = promoRemainingMonths.toInt(),
                                        progressValue = promoRedemptionCount.toFloat() / promoDuration.toFloat(),
                                        rewardsEarned = promoVoucher.toInt(),
                                        rewardESN = promotionResponse.productSerialNumber.orEmpty(),
                                        isRewardSTRefreshEnabled = true,
                                        isRewardZeldaEnabled = true,
                                        isRewardZeldaLoadingEnabled = false,
                                        isRewardZeldaRefreshEnabled = false,
                                        expirationDate =
                                        convertDateToRequiredFormat(promoMonthlyDiscount),
                                        rewardsModel = RewardsModel(
                                            isLrpEnrolled = isLoyaltyRewardsEnrolled == "true"
                                        ),
                                        twelveMonthRedeemed = promoRemainingMonths.toInt(),
                                        promoType = promotionName.toString(),
                                        promoStatus=status.toString()
                                    )
                                }else{
                                    ZeldaRewardModel(
                                        sixMonthRedeemed = promoRemainingMonths.toInt(),
                                        progressValue = promoRedemptionCount.toFloat() / promoDuration.toFloat(),
                                        rewardsEarned = promoVoucher.toInt(),
                                        rewardESN = promotionResponse.productSerialNumber.orEmpty(),
                                        isRewardZeldaEnabled = true,
                                        isRewardZeldaLoadingEnabled = false,
                                        isRewardZeldaRefreshEnabled = true,
                                        expirationDate =
                                        convertDateToRequiredFormat(promoMonthlyDiscount),
                                        rewardsModel = RewardsModel(
                                            isLrpEnrolled = accountDetails?.isLoyaltyRewardsEnrolled
                                        ),
                                        promoType = promotionName.toString(),
                                        promoStatus=status.toString()
                                    )
                                }
                            }
                            // Deduplicated by ESN as in the DCOT path, so the first promotion that
                            // builds a model for a device wins.
                            if (!multipleSTRewardsList.any { it.rewardESN == zeldaRewardModel.rewardESN }) {
                                multipleSTRewardsList.add(zeldaRewardModel)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Inserts a points-only card for a device that has no reward model. ArrayList.add(index,
     * element) requires index to be no greater than the current size. That holds here because
     * updateSTRewardsData adds at least one card per device, in device order.
     */
    private fun updateLRPPoints(
        multipleSTRewardsList: ArrayList<ZeldaRewardModel>,
        index: Int,
        accountDetails: ResponseAccountDetails.AccountDetails?,
        selectedDevice: Device
    ) {
        val zeldaRewardModel = ZeldaRewardModel(
            rewardESN = selectedDevice.deviceEsn,
            rewardsModel = RewardsModel(
                totalPoint = accountDetails?.loyaltyRewardsInfo?.totalPoints,
                pendingPoint = accountDetails?.loyaltyRewardsInfo?.pendingPoints,
                availablePoints = accountDetails?.loyaltyRewardsInfo?.availablePoints,
                isLrpEnrolled = accountDetails?.isLoyaltyRewardsEnrolled
            )
        )
        multipleSortedSTRewardsList.add(index, zeldaRewardModel)
    }

    /**
     * Builds the Zelda card from one promotion. The local names differ from the keys they hold:
     * redemptionCount goes to promoDuration, deductedBenefits to promoRedemptionCount,
     * sixMonthsVoucher to monthVoucher, and twelveMonthsVoucher to sixMonthVoucher. Example:
     * vouchers 6 and 12, deductedBenefits "3.0", redemptionCount 4 and totalMonths 12 give
     * rewardsEarned 15, progress 4/12 ≈ 0.33, rewardsUsed 6 and sixMonthRedeemed 4. If any of the
     * six values is missing, the flow keeps its old value.
     */
    private fun calculateAndShowZeldaRewards(
        promotion: ZeldaRewardsResponse.Customer.Product.Promotion,
        _zeldaRewardModel: MutableStateFlow<ZeldaRewardModel>
    ) {
        var monthsEarned: String = ""
        var monthsUsed: String = ""
        var promoDuration: String = ""
        var monthVoucher: String = ""
        var sixMonthVoucher: String = ""
        var promoRedemptionCount: String = ""
        promotion.promotionCharacteristics?.forEach { characteristic ->
            when (characteristic.name) {
                "totalMonths" -> monthsEarned = characteristic.value.orEmpty()
                "remainingMonths" -> monthsUsed = characteristic.value.orEmpty()
                "deductedBenefits" -> promoRedemptionCount =
                    characteristic.value.orEmpty()

                "redemptionCount" -> promoDuration = characteristic.value.orEmpty()
            }
        }

        promotion.actions?.forEach { characteristic ->
            when (characteristic.actionType) {
                "sixMonthsVoucher" -> monthVoucher =
                    characteristic.actionValue.orEmpty()

                "twelveMonthsVoucher" -> sixMonthVoucher =
                    characteristic.actionValue.orEmpty()
            }
        }

        if (monthsEarned.isNotEmpty() && monthsUsed.isNotEmpty()
            && promoDuration.isNotEmpty() && monthVoucher.isNotEmpty()
            && sixMonthVoucher.isNotEmpty() && promoRedemptionCount.isNotEmpty()
        ) {
            _zeldaRewardModel.update {
                ZeldaRewardModel(
                    isRewardZeldaEnabled = true,
                    isRewardZeldaLoadingEnabled = false,
                    isRewardZeldaNavigationEnabled = true,
                    rewardsEarned = (monthVoucher.toInt() +
                            sixMonthVoucher.toInt()) - promoRedemptionCount.toDouble().toInt(),
                    progressValue = promoDuration.toFloat()
                        .div(monthsEarned.toFloat()),
                    rewardsUsed = monthVoucher.toInt(),
                    sixMonthRedeemed = promoDuration.toInt()
                )
            }
        }
    }

    // Replaces the reward model with a fresh one that is hidden
    private fun hideZeldaRewards(_zeldaRewardModel: MutableStateFlow<ZeldaRewardModel>, isZeldaPlan: Boolean = false) {
        _zeldaRewardModel.update {
            ZeldaRewardModel(isVisible = false, isZeldaPlan = isZeldaPlan)
        }
    }

    /**
     * Queues a balance refresh for one device. It qualifies only when deviceInfo allows usage
     * balance and the plan's call status is NOT_STARTED, FAILURE or IN_QUEUE; a plan marked
     * SUCCESS, or in any other status, is not requested again. The usage request and the
     * international calling request run side by side.
     */
    fun performDataUsageBalanceRequest(deviceInfo: DeviceInfo) {
        selnoniaLogger.add(javaClass.toString(), "DataUsageBalance", "deviceInfo: $deviceInfo")
        if (deviceInfo.isDeviceAllowedForUbi) {
            // Only a plan whose balance call has not started, failed or is already queued gets queued
            val plan = _multipleMyPlans.value.find {
                it.deviceInfo.deviceEsn == deviceInfo.deviceEsn &&
                    (it.dataUsage.callStatus == UBICallStatus.NOT_STARTED ||
                        it.dataUsage.callStatus == UBICallStatus.FAILURE ||
                        it.dataUsage.callStatus == UBICallStatus.IN_QUEUE)
            }
            if (plan != null) {
                // Marked IN_QUEUE before the coroutine starts, so the card shows the pending state
                // at once. The parsers later set the status to SUCCESS or FAILURE.
                updateMyPlanWithUpdatedDataUsageValues(plan.deviceInfo.deviceEsn, plan.dataUsage.copy(callStatus = UBICallStatus.IN_QUEUE))
                viewModelScope.launch {
                    coroutineScope {
                        // saveResults is false, and isFromCache is passed the global
                        // isUbiAutoRequestDisable flag.
                        val dataUsage = async {
                            // Suspends until the flow completes; each result is handled for this device.
                            accountsRepository
                                .getDataBalanceUsage(
                                    deviceInfo.deviceEsn,
                                    deviceEsn = deviceInfo.deviceEsn,
                                    deviceMin = deviceInfo.deviceMin,
                                    saveResults = false,
                                    isFromCache = globalLibraryValues.isUbiAutoRequestDisable
                                )
                                .collect { value ->
                                    when (value) {
                                        is Success -> {
                                            selnoniaLogger.add(this::class.java.toString(), "DataUsageBalance  onRequestSuccess ", "\n $value")
                                            parseDataUsageBalanceResponse(value.value, deviceInfo.deviceEsn)
                                        }
                                        is Failure -> parseDataUsageBalanceErrorResponse(value.error)
                                    }
                                }
                        }
                        val ild = async {
                            // Suspends until the repository flow completes; each emitted result is
                            // handled in this job's scope.
                            accountsRepository.getIldBalanceData(
                                deviceInfo.deviceEsn, deviceInfo.deviceMin, deviceInfo.deviceEsn, false, false
                            ).collect { value ->
                                when (value) {
                                    is Success -> {
                                        // The log tag is the scope's runtime class name, not the view model's class.
                                        selnoniaLogger.add(this.javaClass.toString(), "ILDDataBalance  onRequestSuccess ", "\n $value")
                                        parseILDDataBalanceResponse(value.value, deviceInfo.deviceEsn)
                                    }
                                    is Failure -> {
                                        parseILDDataBalanceErrorResponse(value.error)
                                    }
                                }
                            }
                        }
                        // coroutineScope waits for both children. If one throws, the other is
                        // cancelled and the exception leaves this launch.
                        dataUsage.await()
                        ild.await()
                    }
                }
            }
        }
    }

    fun setDefaultDisplayEsn(defaultDisplayEsn: String) {
        this._defaultDisplayEsn = defaultDisplayEsn
    }

    fun navigateTo(route: String) {
        _route.value = route
    }

    fun navigateToShowToolbar(isVisible: Boolean) {
        _isToolbarVisible.value = isVisible
    }

    val groupDeviceList: GroupDeviceList
        get() {
            return if (MultilineSharedUtilities.isMultilineOnly()) {
                account.groupDeviceListMultilineOnly
            } else {
                account.groupDeviceListMultilineOnly
            }
        }

    /**
     * Replaced by updateUIBasedAmount when an estimate response carries a customer bill.
     */
    val customerBill: CustomerBill?
        get() = account.customerBill

    fun accountContainsMultilinePlans(): Boolean {
        return account.multiLineDevices.isNotEmpty()
    }

    fun accountContainsLegacySharedPlans(): Boolean {
        return account.legacySharedDevicesCount > 0
    }

    /**
     * Publishes a UIFailure carrying the exception and hides the progress dialog. The plan list
     * and flags from an earlier load are left untouched.
     */
    private fun parseAccountDetailsErrorResponse(result: NetworkError) {
        val failure: UIResult<ResponseAccountDetails, UIError> = UIFailure(
            error = UIError(exception = result.exception)
        )
        selnoniaLogger.add(
            javaClass.toString(),
            "performAccountDetailsRequest onRequestFailure",
            "${result.exception.toString()}"
        )

        _responseAccountDetails.value = failure
        hideProgressDialog()
    }

    /**
     * The failing device comes from networkError.data. If data is not a String, the template
     * yields "null", no plan matches, and the card is not moved to FAILURE.
     */
    private fun parseDataUsageBalanceErrorResponse(networkError: NetworkError) {
        selnoniaLogger.add(
            javaClass.toString(),
            "DataUsageBalance onRequestFailure",
            "${networkError.exception.toString()}"
        )
        val deviceKey = "${networkError.data as? String}"
        val myPlan = _multipleMyPlans.value.find { it.deviceInfo.deviceEsn == deviceKey }
        if(myPlan != null)
        updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlan.dataUsage.copy(callStatus = UBICallStatus.FAILURE))
    }


    private fun parseILDDataBalanceErrorResponse(networkError: NetworkError) {
        selnoniaLogger.add(
            javaClass.toString(),
            "ILDDataBalance onRequestFailure",
            "${networkError.exception.toString()}"
        )
        val deviceKey = "${networkError.data as? String}"
    }

    /**
     * Stores the cache flag and account id, then starts the service alert (isStraightTalk only)
     * and the customer profile request before the response is checked, so both run even when this
     * load failed. The success value is set on the LiveData before the plans are parsed. setValue
     * notifies active observers right away, so they see success before _multipleMyPlans is
     * rebuilt.
     */
    private fun parseAccountDetailsResponse(
        networkResponse: NetworkResponse<ResponseAccountDetails>,
        isRenewalInquiryCacheValid: Boolean,
        accountId: String,
    ) {
        val response = networkResponse.response
        this.isRenewalInquiryCacheValid = isRenewalInquiryCacheValid
        this.accountId = accountId

        if (ConstantsUILibV2.isStraightTalk()) {
            performServiceAlert()
        }

        getCustomerProfile(accountId)

        if (response != null) {
            if (response.common?.responseType == ResponseStatus.SUCCESS) {
                //success
                val success: UIResult<ResponseAccountDetails, UIError> = UISuccess(response)
                _responseAccountDetails.value = success
                // A successful response with no devices is reported as a UIFailure with
                // isNoDevices, replacing the success value set just above.
                val devices = response.response?.devices ?: emptyList()
                if (devices.isNotEmpty())
                    parsePlansFromAccountDetailsResponse(devices,response.response, isRenewalInquiryCacheValid,accountId)
                else {
                    //error
                    val failure: UIResult<ResponseAccountDetails, UIError> = UIFailure(
                        error = UIError(isNoDevices = true)
                    )
                    _responseAccountDetails.value = failure
                }
            } else {
                //error
                val failure: UIResult<ResponseAccountDetails, UIError> = UIFailure(
                    error = UIError(isResponseFailure = true)
                )
                _responseAccountDetails.value = failure
            }
        } else {
            //error
            val failure: UIResult<ResponseAccountDetails, UIError> = UIFailure(
                error = if (networkResponse.result == null) {
                    UIError(isEmptyResult = true)
                } else if (networkResponse.parsingException != null) {
                    UIError(parsingException = networkResponse.parsingException)

                } else {
                    UIError()
                }
            )
            _responseAccountDetails.value = failure
        }
    }

    /**
     * Keeps devices whose type is known and is neither SMART_WATCH nor BYOW, so a device with a
     * null type is dropped too. ST rewards are requested only when accountDetails is present and
     * accountId has been stored; parseAccountDetailsResponse stores it before this runs.
     */
    private fun validateLrpEnrolledAndRewardEnabledDevice(accountDetails: ResponseAccountDetails.AccountDetails?) {
        updatedDeviceListWithDeviceType.clear()
        for (device in devices) {
            if (device.deviceType != null && !device.deviceType!!.contentEquals("SMART_WATCH")) {
                if (device.deviceType != null && !device.deviceType!!.contentEquals("BYOW")) {
                    updatedDeviceListWithDeviceType.add(device)
                }
            }
        }

        if (accountDetails != null) {
            accountId?.let { getSTRewards(it, accountDetails) }
        }
    }

    /**
     * Looks up the plan by balance.deviceKey, not by the deviceEsn argument. A successful response
     * first marks the call SUCCESS, then overwrites dataUsage with the builder chosen by
     * displayConfigId; unknown ids use the common builder. Any other status marks the call
     * FAILURE, which lets performDataUsageBalanceRequest retry.
     */
    private fun parseDataUsageBalanceResponse(
        response: NetworkResponse<UBIGlobalResponse>,
        deviceEsn: String,
    ) {
        val balance = response.response
        //check empty case
        if (balance != null) {
            // Posted before the plan lookup, so the device key is published even when no plan
            // matches it.
            _responseUBI.value = UISuccess(balance.deviceKey)
            val deviceKey = balance.deviceKey
            val plan = _multipleMyPlans.value.find { it.deviceInfo.deviceEsn == deviceKey }
            if (plan != null) {
                //need update based on respones
                if (balance.status.responseType == ResponseStatus.SUCCESS && balance.response != null && balance.response?.customerAccount != null) {
                    val dataUsageDetails = setMyPlanDataUsage(balance, plan.dataUsage)
                    updateMyPlanWithUpdatedDataUsageValues(deviceKey!!, dataUsageDetails)
                    val configId = balance.response?.configuration?.displayConfigId
                    // Each builder copies dataUsageDetails, which already has callStatus SUCCESS,
                    // so the status survives the second update.
                    when (configId) {
                        "1001", "1002", "1003", "1017" -> {
                            val myPlanDataUsage = setMyPlanUNLandILDPlanDataUsage(balance, dataUsageDetails, "$configId")
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanDataUsage)
                        }

                        "1023" -> {
                            val myPlanDataUsage = setMyPlanFreedomPlanDataUsage(balance, dataUsageDetails, "$configId")
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanDataUsage)
                        }

                        "1004", "1005" -> {
                            val myPlanDataUsage = setMyPlanPayGoPlanDataUsage(balance, dataUsageDetails, "$configId")
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanDataUsage)
                        }

                        "1016" -> {
                            val myPlanDataUsage = setMyPlanPayGoPlanDataUsage(balance, dataUsageDetails, "$configId", true)
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanDataUsage)
                        }

                        "1018" -> {
                            // Config 1018 uses the lite builder when dataUsageAlertConfigFor
                            // returns a config for the plan part number, and the home internet
                            // builder otherwise.
                            val planPartNumber = plan.planPartNumber
                            val myPlanHomeInternetPlanDataUsage: DataUsage =
                                if (dataUsageAlertConfigFor(planPartNumber) != null)
                                    setMyPlanHomeInternetLitePlanDataUsage(balance,
                                        dataUsageDetails, "$configId")
                                else
                                    setMyPlanHomeInternetPlanDataUsage(balance,
                                        dataUsageDetails, "$configId")
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanHomeInternetPlanDataUsage)
                        }
                        "91005" -> {
                            val myPlanDataUsage = setMyPlanHomeInternetLitePlanDataUsage(balance, dataUsageDetails, "$configId")
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanDataUsage)
                        }

                        "1012" -> {
                            val myPlanDataUsage = setMyPlanSafeLinkPlanDataUsage(balance, dataUsageDetails, "$configId")
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanDataUsage)
                        }

                        "1015" -> {
                            val myPlanCommonData: DataUsage =
                                setMyPlanUNLPlanDataUsage(balance, dataUsageDetails, "" + configId)
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanCommonData)
                        }

                        else -> {
                            val myPlanCommonData = setMyPlanCommonDataUsage(balance, dataUsageDetails, "" + configId)
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanCommonData)
                        }
                    }
                } else {
                    updateMyPlanWithUpdatedDataUsageValues(deviceKey!!, plan.dataUsage.copy(callStatus = UBICallStatus.FAILURE))
                }
            }
        }
    }

    /**
     * Uses the deviceEsn argument for the lookup. Only display config 91005 adds the global
     * calling balance; other configs and failed statuses leave the plan unchanged. It copies the
     * plan's current dataUsage, so fields written by the parallel usage request are kept.
     */
    private fun parseILDDataBalanceResponse(
        response: NetworkResponse<ILDResponse>,
        deviceEsn: String,
    ) {
        val balance = response.response
        if (balance != null) {
            val plan = _multipleMyPlans.value.find { it.deviceInfo.deviceEsn == deviceEsn }
            if (plan != null) {
                //need update based on respones
                if (balance.status.responseType == ResponseStatus.SUCCESS && balance.response != null && balance.response?.customerAccount != null) {
                    val configId = balance.response?.configuration?.displayConfigId
                    when (configId) {
                        "91005" -> {
                                val myPlanDataUsage = setMyPlanGlobalCallingBalanceData(balance, plan.dataUsage)
                                updateMyPlanWithUpdatedDataUsageValues(deviceEsn, myPlanDataUsage)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
    /**
     * Builds the freedom plan card; progress is used over total. Example: 2.5 GB of 10 GB gives
     * 0.25. 0/0 gives NaN, which is mapped to 0. A positive used amount over a zero total gives
     * Infinity, which is not NaN and passes through.
     */
    private fun setMyPlanFreedomPlanDataUsage(balance: UBIGlobalResponse, dataUsageDetails: DataUsage, configId: String): DataUsage {
        val unlimitedVoiceUsedData = getUnlimitedVoiceUsedData(balance)
        val unlimitedSmsBalanceUsedData = getUnlimitedSmsBalanceUsedData(balance)
        val unlimitedDataBalanceUsedData = getUnlimitedDataBalanceUsedData(balance)
        val hotSpotUsedData = getHotSpotUsedData(balance)
        val hotSpotTotalData = getHotSpotTotalData(balance)
        val hotSpotPercentage = (hotSpotUsedData / hotSpotTotalData).let {
            if (it.isNaN()) {
                0f
            } else {
                it.toFloat()
            }
        }
        val internationalRoamingUsedData = getInternationalRoamingUsedData(balance)
        val internationalRoamingTotalData = getInternationalRoamingTotalData(balance)
        val internationalRoamingPercentage = (internationalRoamingUsedData / internationalRoamingTotalData).let {
            if (it.isNaN()) {
                0f
            } else {
                it.toFloat()
            }
        }
        return dataUsageDetails.copy(
            voiceData = unlimitedVoiceUsedData,
            smsData = unlimitedSmsBalanceUsedData,
            dataBalance = unlimitedDataBalanceUsedData,
            isHotspotPlan = true,
            hotspotUsedData = formatDataValue(hotSpotUsedData),
            hotspotTotalData = formatDataValue(hotSpotTotalData),
            hotspotProgressBarValue = hotSpotPercentage,
            isInternationalPlan = true,
            internationalUsedData = formatDataValue(internationalRoamingUsedData),
            internationalTotalData = formatDataValue(internationalRoamingTotalData),
            internationalProgressBarValue = internationalRoamingPercentage,
            configId = configId
        )
    }

    /**
     * Voice and text both show the localized unlimited string; only the data balance comes from
     * the response.
     */
    private fun setMyPlanUNLPlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        val unlTitle = context.getString(R.string.unlimited)
        val unlValue = context.getString(R.string.unlimited)
        val totalDataBalance = getDataBalanceData(balance)

        return dataUsage.copy(
            voiceData = unlTitle,
            smsData = unlValue,
            dataBalance = totalDataBalance.first,
            configId = configId,
            dataUnit = totalDataBalance.second
        )
    }

    /**
     * Config 1017 takes the total from TOTAL_DATA_BALANCE and shows no international balance; the
     * other configs take the total from SERVICE_PLAN_DATA. Used data always comes from
     * TOTAL_DATA_USAGE. Example: 3 GB used of 12 GB gives progress 0.25.
     */
    private fun setMyPlanUNLandILDPlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        val tetheredTitle = context.getString(R.string.unlimited)
        val tetheredValue = context.getString(R.string.unlimited)
        val totalData: Double
        val usedDataValue: Double
        if (configId == "1017") {
            totalData = getDataBalanceDataInGb(balance)
            usedDataValue = getDataUsageData(balance)
        } else {
            totalData = getServicePlanData(balance)
            usedDataValue = getDataUsageData(balance)
        }
        val progressValue: Float = (usedDataValue / totalData).takeIf { !it.isNaN() }?.toFloat() ?: 0.0f
        val internationalDataBalance = if (configId == "1017") "" else getInternationalRoamingBalanceData(
            balance
        )

        return dataUsage.copy(
            voiceData = tetheredTitle,
            smsData = tetheredValue,
            isDataPlan = true,
            usedData = formatDataValue(usedDataValue),
            totalData = formatDataValue(totalData),
            progressBarValue = progressValue,
            internationalBalanceData = internationalDataBalance,
            configId = configId
        )
    }

    /**
     * Builds the pay-as-you-go card. Config 1016 passes isCaryOverData = true; the carry-over
     * amount is read from UNL_DATA_BALANCE in either case.
     */
    private fun setMyPlanPayGoPlanDataUsage(
        balance: UBIGlobalResponse, dataUsage: DataUsage, configId: String, isCaryOverData: Boolean = false
    ): DataUsage {
        val voiceBalanceData = getVoiceBalanceData(balance)
        val textBalanceData = getSmsBalanceData(balance)
        val totalDataBalance = getDataBalanceData(balance)

        return dataUsage.copy(
            voiceData = voiceBalanceData,
            smsData = textBalanceData,
            dataBalance = totalDataBalance.first,
            dataUnit = totalDataBalance.second,
            isCaryOverData = isCaryOverData,
            caryOverBalanceData = getCaryOverBalanceData(balance),
            configId = configId,
        )
    }


    /**
     * Home internet shows only the TRL_UNL_DATA_BALANCE text: "Unlimited", a GB figure, or empty
     * text.
     */
    private fun setMyPlanHomeInternetPlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        val totalDataBalance = getUnlimitedDataBalanceUsedData(balance)
        return dataUsage.copy(
            dataBalance = totalDataBalance,
            configId = configId,
        )
    }

    /**
     * Always shows "Unlimited" as the balance and the SERVICE_PLAN_DATA_USAGE value as used data.
     */
    private fun setMyPlanHomeInternetLitePlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        val totalDataBalance = getUsedData(balance)
        return dataUsage.copy(
            dataBalance = "Unlimited",
            usedData = formatDataValue(totalDataBalance),
            configId = configId,
        )
    }

    /**
     * TOTAL_DATA_BALANCE is what remains and TOTAL_DATA is the plan total; progress is the used
     * share, (total − remaining) / total. Example: 4 GB left of 10 gives 0.6, while usedData shows
     * the 4 GB remaining and totalData shows 10.
     */
    private fun setMyPlanSafeLinkPlanDataUsage(
        balance: UBIGlobalResponse, dataUsage: DataUsage, configId: String
    ): DataUsage {
        val remainingDataVal = getDataBalanceDataInGb(balance)
        val usedDataVal = getTotalPlanData(balance)
        val arcProgress = ((usedDataVal - remainingDataVal) / usedDataVal).takeIf { !it.isNaN() }?.toFloat() ?: 0.0f
        return dataUsage.copy(
            isDataPlan = true,
            usedData = formatDataValue(remainingDataVal),
            totalData = formatDataValue(usedDataVal),
            progressBarValue = arcProgress,
            configId = configId
        )
    }

    /**
     * Default card for config ids that have no specific builder.
     */
    private fun setMyPlanCommonDataUsage(balance: UBIGlobalResponse, dataUsage: DataUsage, configId: String): DataUsage {
        val voiceBalanceData = getVoiceBalanceData(balance)
        val textBalanceData = getSmsBalanceData(balance)
        val totalDataBalance = getDataBalanceData(balance)

        return dataUsage.copy(
            voiceData = voiceBalanceData,
            smsData = textBalanceData,
            dataBalance = totalDataBalance.first,
            configId = configId,
            dataUnit = totalDataBalance.second
        )
    }

    /**
     * Splits the HTML-stripped gifting text on "!". The first element is the sender and the
     * second, trimmed, is the amount; fewer elements leave them empty. No message gives a default
     * DataGiftingInfo.
     */
    private fun setMyPlanDataGiftingMessage(ubiGlobalResponse: UBIGlobalResponse): DataGiftingInfo {
        val dataGiftedMsg = getDataGiftingMessage(ubiGlobalResponse)
        var dataGiftingInfo = DataGiftingInfo()
        dataGiftedMsg?.let { message ->
            val dataGiftingList =
                splitStrToList(getStringFromHtml(message), "!")

            val senderName = if (dataGiftingList.isNotEmpty()) dataGiftingList[0] else ""
            val amount = if (dataGiftingList.size > 1) dataGiftingList[1] else ""

            dataGiftingInfo = DataGiftingInfo(
                dataGiftingMessageOnScreen = true,
                dataGiftingSender = senderName,
                dataGiftingAmount = amount.trim()
            )
        }
        return dataGiftingInfo
    }

    /**
     * Only marks the balance call as successful; the config-specific builders fill in the figures
     * afterwards.
     */
    private fun setMyPlanDataUsage(balance: UBIGlobalResponse, dataUsage: DataUsage) : DataUsage {
        return dataUsage.copy(
            callStatus = UBICallStatus.SUCCESS,
        )
    }

    private fun setMyPlanGlobalCallingBalanceData(balance: ILDResponse, dataUsage: DataUsage) : DataUsage {
        return dataUsage.copy(
            isGlobalCalling = true,
            globalCallingData = getIldBalance(balance),
        )
    }

    /*data balance*/
    private fun getUnlimitedDataBalanceUsedData(balance: UBIGlobalResponse): String {
        // Blank gives "", and UNLIMITED in any case gives "Unlimited". An all-digit byte count is
        // shown in GB. Anything else, such as "12.5" or "-3", gives "".
        val totalDataBalance = valueForCategoryKey(balance, "TRL_UNL_DATA_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            when {
                totalDataBalance.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = totalDataBalance.all { it.isDigit() }
                    if (isNumeric) {
                        formatDataValue(totalDataBalance.byteToGB())
                    } else {
                        ""
                    }
                }
            }
        }
    }

    /**
     * Same rules as the data variant, except that digits are returned as they are, without unit
     * conversion.
     */
    private fun getUnlimitedVoiceUsedData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TRL_UNL_VOICE_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            when {
                totalDataBalance.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = totalDataBalance.all { it.isDigit() }
                    if (isNumeric) {
                        totalDataBalance
                    } else {
                        ""
                    }
                }
            }
        }
    }

    private fun getUnlimitedSmsBalanceUsedData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TRL_UNL_SMS_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            when {
                totalDataBalance.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = totalDataBalance.all { it.isDigit() }
                    if (isNumeric) {
                        totalDataBalance
                    } else {
                        ""
                    }
                }
            }
        }
    }


    /**
     * Accepts digits only: blank or non-numeric text, including "UNLIMITED", gives "".
     */
    private fun getVoiceBalanceData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_VOICE_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            val isNumeric = totalDataBalance.all { it.isDigit() }
            if (isNumeric) {
                totalDataBalance
            } else {
                ""
            }
        }
    }

    private fun getSmsBalanceData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_TEXT_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            val isNumeric = totalDataBalance.all { it.isDigit() }
            if (isNumeric) {
                totalDataBalance
            } else {
                ""
            }
        }
    }

    /**
     * Returns the value and its unit. A balance below 1 after byteToGB is shown in MB with the MB
     * unit string, otherwise in GB. A missing key gives ("", "").
     */
    private fun getDataBalanceData(balance: UBIGlobalResponse): Pair<String, String> {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_DATA_BALANCE")
        return totalDataBalance?.let {
            val dataBalanceInGb = it.byteToGB()
            if (dataBalanceInGb < 1) {
                Pair(
                    formatDataValue(it.byteToMB()),
                    context.resources.getString(R.string.data_unit_mb)
                )
            } else {
                Pair(
                    formatDataValue(dataBalanceInGb),
                    context.resources.getString(R.string.data_unit_gb)
                )
            }
        } ?: Pair("", "")
    }

    /**
     * Raw MB and GB conversions; a missing key gives 0.0.
     */
    private fun getDataBalanceDataInMb(balance: UBIGlobalResponse): Double {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_DATA_BALANCE")
        return totalDataBalance?.let {
            it.byteToMB()
        } ?: 0.0
    }

    private fun getDataBalanceDataInGb(balance: UBIGlobalResponse): Double {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_DATA_BALANCE")
        return totalDataBalance?.let {
            it.byteToGB()
        } ?: 0.0
    }


    /**
     * Carry-over amount in GB as formatted text, or empty text when the key is missing.
     */
    private fun getCaryOverBalanceData(balance: UBIGlobalResponse): String {
        val carryOverVal = valueForCategoryKey(balance, "UNL_DATA_BALANCE")

        val totalDataBalance = carryOverVal?.byteToGB()
        return totalDataBalance?.let { formatDataValue(it) } ?: ""
    }

    /*Hotspot Balance*/
    private fun getHotSpotTotalData(balance: UBIGlobalResponse): Double {
        // Hotspot and roaming totals and usage go through valueForCategory, which reads only the
        // first product's first related service with value type bytes. The balance getters use
        // valueForCategoryKey, which searches every product.
        val hotSpotTotalData = valueForCategory(balance, "TETHERED_DATA")
        return hotSpotTotalData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getHotSpotUsedData(balance: UBIGlobalResponse): Double {
        val hotSpotUsedData = valueForCategory(balance, "TETHERED_DATA_USAGE")
        return hotSpotUsedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    /**
     * Unlike the voice and data getters, a blank or non-numeric hotspot balance gives "0" rather
     * than empty text.
     */
    private fun getHotSpotBalanceData(balance: UBIGlobalResponse): String {
        val hotSpotData = valueForCategoryKey(balance, "TETHERED_DATA_BALANCE")

        return if (hotSpotData.isNullOrBlank()) {
            "0"
        } else {
            when {
                hotSpotData.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = hotSpotData.all { it.isDigit() }
                    if (isNumeric) {
                        formatDataValue(hotSpotData.byteToGB())
                    } else {
                        "0"
                    }
                }
            }
        }
    }

    /*International Balance*/
    private fun getInternationalRoamingTotalData(balance: UBIGlobalResponse): Double {
        val roamingTotalData = valueForCategory(balance, "INT_ROAMING_DATA_THRESHOLD")
        return roamingTotalData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getInternationalRoamingUsedData(balance: UBIGlobalResponse): Double {
        val roamingUsedData = valueForCategory(balance, "INT_ROAMING_DATA_USAGE")
        return roamingUsedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    /**
     * Same "0" fallback and rules as the hotspot balance.
     */
    private fun getInternationalRoamingBalanceData(balance: UBIGlobalResponse): String {
        val roamingUsedData = valueForCategoryKey(balance, "INT_ROAMING_DATA_BALANCE")
        return if (roamingUsedData.isNullOrBlank()) {
            "0"
        } else {
            when {
                roamingUsedData.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = roamingUsedData.all { it.isDigit() }
                    if (isNumeric) {
                        formatDataValue(roamingUsedData.byteToGB())
                    } else {
                        "0"
                    }
                }
            }
        }
    }

    /* Plan data values */
    private fun getUsedData(balance: UBIGlobalResponse): Double {
        // SERVICE_PLAN_DATA_USAGE is read from serviceCharacteristics, while TOTAL_DATA and
        // SERVICE_PLAN_DATA below come from serviceSpecification. Each getter gives 0.0 when the
        // key is missing.
        val usedData = valueForCategory(balance, "SERVICE_PLAN_DATA_USAGE")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }
    private fun getTotalPlanData(balance: UBIGlobalResponse): Double {
        val usedData = valueForCategory(balance, "TOTAL_DATA")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getServicePlanData(balance: UBIGlobalResponse): Double {
        val usedData = valueForCategory(balance, "SERVICE_PLAN_DATA")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    /**
     * Reads TOTAL_DATA_USAGE with the any-product lookup, unlike its neighbours.
     */
    private fun getDataUsageData(balance: UBIGlobalResponse): Double {
        val usedData = valueForCategoryKey(balance, "TOTAL_DATA_USAGE")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getIldBalance(balance: ILDResponse): String {
        val ildBalance = valueForCategory(balance, "ILD_BALANCE", "USD")
        val balanceDouble = ildBalance.toString().toDoubleOrNull() ?: 0.0
        return trimToTwoDecimalPlaces(balanceDouble)
    }

    /* Data gifting message */
    private fun getDataGiftingMessage(balance: UBIGlobalResponse) =
        valueForCategory(
            balance,
            "DATA_GIFTING_MSG_ENG",
            "text"
        )

    /* Reads a value from the first customer account's service */
    private fun valueForCategory(
        balance: UBIGlobalResponse,
        nameKey: String,
        valueType: String = "bytes"
    ): String? {
        // Value type is compared ignoring case in extractValueFromServiceOrRelatedServices, so
        // "BYTES" also matches the default "bytes".
        val service = balance.response?.customerAccount?.firstOrNull()?.service
        return service?.let { extractValueFromServiceOrRelatedServices(it, nameKey, valueType) }
    }

    /**
     * Finds the value of the service characteristic named [key] across all related services
     * of all products of the customer accounts.
     */
    fun valueForCategoryKey(
        balance: UBIGlobalResponse,
        key: String
    ): String? {
        // Matches on name alone, ignoring value type. It returns the first match across all
        // customer accounts, products and related services, in that order.
        return balance.response?.customerAccount
            ?.flatMap { it.service?.products ?: emptyList() } // Flatten products
            ?.flatMap { it.relatedServices ?: emptyList() } // Flatten relatedServices
            ?.flatMap { it.serviceCharacteristics ?: emptyList() } // Flatten serviceCharacteristics
            ?.find { it.name == key } // Match by key
            ?.value
    }

    /**
     * Same lookup as the balance overload, for the international calling response.
     */
    private fun valueForCategory(
        balance: ILDResponse,
        nameKey: String,
        valueType: String = "bytes"
    ): String? {
        val service = balance.response?.customerAccount?.firstOrNull()?.service
        return service?.let { extractValueFromServiceOrRelatedServices(it, nameKey, valueType) }
    }

    /**
     * This method is used to fetch extract values from TFServicePlanSpecification OR ServiceCharacteristics
     *
     * @param service:  Service object
     * @param valueType: Type of value to match, compared ignoring case
     */
    private fun extractValueFromServiceOrRelatedServices(
        service: Service?,
        nameKey: String,
        valueType: String
    ): String? {
        // SERVICE_PLAN_DATA, TOTAL_DATA and ADDON_DATA are looked up in serviceSpecification; all
        // other names in serviceCharacteristics. Both branches read only the first product and its
        // first related service, and return null when nothing matches.
        when (nameKey) {
            "SERVICE_PLAN_DATA", "TOTAL_DATA", "ADDON_DATA" -> {
                service?.products?.firstOrNull()?.relatedServices?.firstOrNull()?.serviceSpecification?.find {
                    it.name == nameKey && it.valueType.equals(
                        valueType,
                        true
                    )
                }?.let {
                    return it.value
                }
            }

            else -> {
                service?.products?.firstOrNull()?.relatedServices?.firstOrNull()?.serviceCharacteristics?.find {
                    it.name == nameKey && it.valueType.equals(valueType, true)
                }?.let {
                    return it.value
                }
            }
        }

        return null
    }

    /**
     * Runs only for a successful response with devices, and the order of steps matters. devices
     * must be set before the reward checks. The MultilineSharedUtilities flags and the Account
     * group lists must be set before isEnrolledInAutoRenew and getMyPlans read them.
     */
    private fun parsePlansFromAccountDetailsResponse(devices: List<Device>, accountDetails: ResponseAccountDetails.AccountDetails?, isRenewalInquiryCacheValid: Boolean, accountId: String) {
        this.devices = devices
        validateLrpEnrolledAndRewardEnabledDevice(accountDetails)

        // Groups are reordered with the default display ESN, then the MultilineSharedUtilities
        // flags are set from the reordered list. That utility is called statically and is read
        // again by isEnrolledInAutoRenew and groupDeviceList.
        val groupDeviceList = reorderGroupDeviceList(GroupDeviceList(accountDetails), _defaultDisplayEsn)
        MultilineSharedUtilities.setIsMixedAccount(groupDeviceList)
        MultilineSharedUtilities.setSingleLineShared(groupDeviceList)
        MultilineSharedUtilities.setMultilineOnly(groupDeviceList)
        MultilineSharedUtilities.setIsSingleLineAccount(devices.size, false)

        account.multilineGroupDeviceList = MultilineSharedUtilities.getMultilineGroupDeviceList(groupDeviceList)
        account.legacySharedGroupDeviceList = MultilineSharedUtilities.getSharedGroupDeviceList(groupDeviceList)
        account.setIsEnrolledInAutoPay(isEnrolledInAutoRenew())

        //for PAY_NOW
        if(ConstantsUILibV2.isStraightTalk() || ConstantsUILibV2.isSelnonia()){
            // Straight Talk and Selnonia get an autoPayType. Other brands only record the
            // auto-renew status as a credit flag.
            _payNow.update {
                // In this branch, enrolled accounts get AutoRenew and all others get
                // AutoRenewTrue. serviceEndDate is reset to "0.00" here, and updateUIBasedAmount
                // does not change it.
                val autoPayType = if(isEnrolledInAutoRenew()) PayNowType.AutoRenew else PayNowType.AutoRenewTrue
                it.copy(serviceEndDate = "0.00", autoPayType = autoPayType)
            }
        }else{
            _payNow.update {
                it.copy(autoRenewCreditStatus = isEnrolledInAutoRenew())
            }
        }

        // The multiline and legacy sections are shown together only for mixed accounts.
        _showMultiLineAndLegacyPlans.update {
            MultilineSharedUtilities.isMixedAccount()
        }

        _zeldaChangePlan.update {
            getZeldaChangePlanContent()
        }

        _changePlanPromo.update {
            getChangePlanPromoContent()
        }

        // getMyPlans passes no dataUsage, so balances fetched for the previous cards are not
        // carried over; multiline accounts request them again below.
        _multipleMyPlans.update {
            getMyPlans(accountDetails?.isLoyaltyRewardsEnrolled == true, accountDetails?.loyaltyRewardsInfo)
        }

        //For change plan

        _selectedPlanIndex.value = 0
        // Both selections go back to the first card because the list order may have changed.
        _dashboardSelectedPlanIndex.value = 0
        // Uses the first plan after sorting, which is a default profile line when one exists.
        account.activePlanPartNumber = _multipleMyPlans.value.firstOrNull()?.planPartNumber

        if(accountContainsMultilinePlans()) {
            val accountDetailsRes =  accountDetails?.billingAccountMultiLine?.id ?: ""
            // Falls back to the profile's billing id when the response has none. The profile
            // request started in parseAccountDetailsResponse runs in its own coroutine, so this
            // may still be the value injected at construction.
            val billingAccountid = accountDetailsRes.ifEmpty { billingAccountIdProfile }
            account.billingAccountIdMultiLine = billingAccountid

            loyaltyRewardsInfo = accountDetails?.loyaltyRewardsInfo
            isLoyaltyRewardsEnrolled = accountDetails?.isLoyaltyRewardsEnrolled


            // getZeldaRewards reads isLoyaltyRewardsEnrolled, which is set just above.
            if (ConstantsUILibV2.isTotal())
                getZeldaRewards(accountId)

            var zipCode = ""
            accountDetails?.billingAccountMultiLine?.billingAccountExtension?.zipcodeValue?.let { zipcode ->
                zipCode = zipcode
            }
            // Empty text when the multiline billing extension has no zip code.
            account.zipcodeValue = zipCode

            // One balance request per plan; each call applies the eligibility and status checks in
            // performDataUsageBalanceRequest.
            _multipleMyPlans.value.forEach { myPlan ->
                performDataUsageBalanceRequest(myPlan.deviceInfo)
            }

            // Runs after the loads above have started, so any queued message is flagged to show
            // over loaders.
            displaySnackBarAfterLoader()
        }


        // Set for every successful load with devices, multiline or not.
        _executeDeepLink.value = true

    }

    // Builds one reward entry per device and then orders them to match the devices.
    private fun checkLRPEnrollment(accountDetails: ResponseAccountDetails.AccountDetails?, devices: List<Device>) {
        // Enrolled accounts get one points card per device with no ESN. Unenrolled accounts get
        // one card per device carrying its ESN and only the enrolled flag. updateSTRewardsData
        // then places the cards and builds a points card for any device it cannot match by ESN.
        multipleSTRewardsList.clear()
        if (accountDetails?.isLoyaltyRewardsEnrolled == true) {
            for (i in devices.indices) {
                multipleSTRewardsList.add(
                    ZeldaRewardModel(
                        rewardsModel = RewardsModel(
                            totalPoint = accountDetails.loyaltyRewardsInfo.totalPoints,
                            pendingPoint = accountDetails.loyaltyRewardsInfo.pendingPoints,
                            availablePoints = accountDetails.loyaltyRewardsInfo?.availablePoints,
                            isLrpEnrolled = accountDetails.isLoyaltyRewardsEnrolled
                        )
                    )
                )
            }
            updateSTRewardsData(multipleSTRewardsList, devices, accountDetails)
        } else {
            for (i in devices.indices) {
                multipleSTRewardsList.add(
                    ZeldaRewardModel(
                        rewardsModel = RewardsModel(
                            isLrpEnrolled = accountDetails?.isLoyaltyRewardsEnrolled
                        ),
                        rewardESN = devices[i].deviceEsn
                    )
                )
            }
            updateSTRewardsData(multipleSTRewardsList, devices, accountDetails)
        }
    }

    /**
     * Orders reward cards to match the device list. For each device, its ESN-matched models get
     * the device's autoRefill (the models are changed in place) and are inserted at its index;
     * otherwise updateLRPPoints makes a points card. It publishes only when the card count equals
     * the device count. Example: 3 devices where one ESN has two models give 4 cards, so nothing
     * is published. checkAndShowSnackbar is called once per device.
     */
    private fun updateSTRewardsData(
        multipleSTRewardsList: ArrayList<ZeldaRewardModel>, device: List<Device>,
        accountDetails: ResponseAccountDetails.AccountDetails?
    ) {
        multipleSortedSTRewardsList.clear()
        for ((index, dev) in device.withIndex()) {
            if (multipleSTRewardsList.any { it.rewardESN == dev.deviceEsn }) {
                multipleSTRewardsList.filter { it.rewardESN == dev.deviceEsn }.forEach {
                    it.autoRefill = dev.autoRefill
                    multipleSortedSTRewardsList.add(index,it)
                }

            }else{
                updateLRPPoints(multipleSTRewardsList, index, accountDetails, dev)
            }
            checkAndShowSnackbar()
        }
        if(multipleSortedSTRewardsList.size == device.size)
            _multipleSTRewards.update {
                multipleSortedSTRewardsList.toList()
            }
    }

    /**
     * Queues the message but keeps it hidden over loaders. displaySnackBarAfterLoader switches
     * shouldDisplayOverLoaders on once the account load finishes.
     */
    fun onQueueToDisplaySnackBarMessage(snackBarUiMessage: SnackBarUiMessage) {
        _successSnackBarState.update {
            snackBarUiMessage.copy(shouldDisplayOverLoaders = false)
        }
    }

    fun dismissSnackBar() {
        _successSnackBarState.update {
            SnackBarUiMessage.defaultState
        }
    }

    /**
     * The three queue methods share the single slot in pendingNativeToast.
     */
    fun queueNativeAutoRefillEnrolledToast() {
        pendingNativeToast = NativePendingToast.AUTO_REFILL_ENROLLED
    }

    fun queueNativeAutoRefillDeEnrolledToast() {
        pendingNativeToast = NativePendingToast.AUTO_REFILL_DE_ENROLLED
    }

    fun queueNativeRefillSuccessToast() {
        pendingNativeToast = NativePendingToast.REFILL_SUCCESS
    }

    /**
     * These texts come straight from commonUIGlobalValues and may be null.
     */
    fun getTfRefillAndReactivationTitle():String? {
        return commonUIGlobalValues.getTfRefillAndReactivationTitle()
    }

    fun getTfRefillAndReactivationMsg():String? {
        return commonUIGlobalValues.getTfRefillAndReactivationMsg()
    }

    fun getTfChangePlanTitle():String? {
        return commonUIGlobalValues.getTfChangePlanTitle()
    }

    fun getTfChangePlanMsg():String? {
        return commonUIGlobalValues.getTfChangePlanMsg()
    }

    /**
     * When SnackBarUiMessage.isMessageAvailableToDisplay reports a queued message, it is allowed
     * over loaders. Then the flag for any queued native toast is raised and the slot is cleared,
     * so each toast appears once.
     */
    private fun displaySnackBarAfterLoader() {
        val currentSnackBarUiMessage = _successSnackBarState.value

        if(SnackBarUiMessage.isMessageAvailableToDisplay(currentSnackBarUiMessage))
            _successSnackBarState.update {
                it.copy(shouldDisplayOverLoaders = true)
            }

        when (pendingNativeToast) {
            NativePendingToast.AUTO_REFILL_ENROLLED -> {
                showAutoRefillEnrolledSnackBarUiMessage.value = true
            }
            NativePendingToast.AUTO_REFILL_DE_ENROLLED -> {
                showAutoRefillEnrolledCancelledUiMessage.value = true
            }
            NativePendingToast.REFILL_SUCCESS -> {
                showPaymentSuccessfulSnackBarUiMessage.value = true
            }
            else -> {}
        }

        pendingNativeToast = NativePendingToast.NONE
    }

    /**
     * Change-plan messages use their own state, separate from the success snack bar.
     */
    fun showChangePlanSnackBarMessage(snackBarUiMessage: SnackBarUiMessage){
        _changePlanSnackBarState.update { snackBarUiMessage }
    }

    fun dismissChangePlanSnackBar(){
        _changePlanSnackBarState.update { SnackBarUiMessage.defaultState }
    }

    /**
     * True only when the reimagine flag is on and the library brand equals the literal compared
     * here.
     */
    fun shouldShowAppReimagine() = globalLibraryValues.isDashboardReImagine && GlobalLibraryValues.getBrand() == "TOTAL_WIRELESS"

    /**
     * Auto renew is read only for mixed or multiline-only accounts. It comes from the autoRefill
     * of the first device in the first group of account.groupDeviceListMultilineOnly; an empty
     * group list or a group with no devices gives false.
     */
    fun isEnrolledInAutoRenew(): Boolean {
        if (!MultilineSharedUtilities.isMixedAccount() && !MultilineSharedUtilities.isMultilineOnly()) {
            return false
        }
        val groupList =
            account.groupDeviceListMultilineOnly.groupOrDeviceList

        return groupList.firstOrNull()?.deviceList?.firstOrNull()?.autoRefill ?: false
    }

    /**
     * Builds one card per multiline device, then orders them. Active plans come first, sorted by
     * the number in the plan name's first word, highest first. Then come pending, inactive,
     * port-in, activation, new/used/refurbish and stolen/risk-assessment cards. Finally, default
     * profile lines move to the front. The two parameters only fill each card's rewardsModel.
     */
    private fun getMyPlans(loyaltyRewardsEnrolled: Boolean = false, loyaltyRewardsInfo: LoyaltyRewardsInfo? = null): List<MyPlan> {
        val fullPlans = mutableListOf<MyPlan>()
        val active = mutableListOf<MyPlan>()
        val inactive = mutableListOf<MyPlan>()
        val pending = mutableListOf<MyPlan>()
        val port = mutableListOf<MyPlan>()
        val activation = mutableListOf<MyPlan>()
        val refurbish = mutableListOf<MyPlan>()
        val stolen = mutableListOf<MyPlan>()

            // Called once per build, before the devices are mapped.
            checkAndShowSnackbar()

            account.multiLineDevices.forEach { device ->
                val name = device.deviceNickName ?: ""
                // Only a 10-character MIN is formatted, so 1234567890 becomes 123-456-7890; any
                // other length yields null.
                val formattedPhoneNumber = device.deviceMin.takeIf { it?.length == 10 }
                    ?.let { "${it.substring(0, 3)}-${it.substring(3, 6)}-${it.substring(6)}" }

                // Chooses the identifier shown on the card. Voice-capable devices show the
                // formatted number or the masked ESN, home internet shows the ESN, and others show
                // the SIM ICCID or the ESN. The home internet and fallback branches use !!, so a
                // null ESN there throws NullPointerException.
                val daysLeft = when {
                    isDeviceTypeVoiceCapable(device.deviceType) -> {
                        formattedPhoneNumber ?:
                        device.deviceEsn.maskedLastFiveDigit()
                    }
                    device.deviceType == "HOME_INTERNET" -> {
                        device.deviceEsn!!
                    }
                    else -> device.sim?.iccid ?: device.deviceEsn!!
                }

                // Maps status text to card type. The risk assessment string is matched exactly as
                // written, and any unknown or null status becomes Inactive.
                val cardType = when (device.deviceStatus) {
                    "DEVICE_PENDING" -> CardType.Pending
                    "DEVICE_PROGRESS" -> CardType.Pending
                    "DEVICE_ACTIVE" -> CardType.Active
                    "DEVICE_STOLEN" -> CardType.Stolen
                    "DEVICE_RISK ASSESMENT" -> CardType.RiskAssessment
                    "DEVICE_USED" -> CardType.Used
                    "DEVICE_PORT IN PROGRESS" -> CardType.PortInProgress
                    "DEVICE_ACTIVATION_PROGRESS" -> CardType.ActivationInProgress
                    "DEVICE_NEW" -> CardType.New
                    "DEVICE_REFURBISH" -> CardType.Refurbish
                    else -> CardType.Inactive
                }

                // Requires active status plus one of nine device types; the result is passed as
                // DeviceInfo's third argument.
                val isActiveEligibleDevice = device.deviceStatus == "DEVICE_ACTIVE" && listOf(
                    "BYOT", "HOME_CENTER", "HOTSPOT", "SMARTPHONE", "BYOP",
                    "FEATURE_PHONE", "HOMEPHONE", "TABLET", "HOME_INTERNET"
                ).contains(device.deviceType)

                // Reads multipleWearableDeviceList from the last profile; before any profile has
                // arrived this is always false.
                val isWearableDevice = multipleWearableDeviceList.any { it.associatedNumberShare == device.deviceMin }
                // The plan name falls back in a different order per brand. Straight Talk prefers a
                // non-blank description1, Selnonia prefers a non-blank plan name, and other brands
                // use the plan name only.
                val servicePlanNameID = when {
                    ConstantsUILibV2.isStraightTalk() -> {
                        device.servicePlanDescription1?.takeIf { it.isNotBlank() } ?: device.servicePlanName ?: ""
                    }
                    ConstantsUILibV2.isSelnonia() -> {
                        device.servicePlanName?.takeIf { it.isNotBlank() }
                            ?: device.servicePlanDescription1?.takeIf { it.isNotBlank() }
                            ?: device.servicePlanDescription ?: ""
                    }
                    else -> {
                        device.servicePlanName ?: ""
                    }
                }
                // Uses description3 when it is not blank, otherwise description2; the text is then
                // stripped of HTML.
                val rawMyPlanDescription = device.servicePlanDescription3?.takeIf { it.isNotBlank() }
                    ?: device.servicePlanDescription2 ?: ""
                val amountMoney = device.planPrice
                val daysRemaining = device.lastDayService
                val lastDayService = convertDateToRequiredFormatF(daysRemaining)
                val servicePlanId = device.servicePlanId.toString()
                val nickName = name.trim()
                val servicePlanNameDescription = convertToUnlimitedForAccessibility(device.servicePlanName)
                val paginationDotsDescription = getAccessibilityPaginationDotText(
                    name, formattedPhoneNumber, device.deviceEsn
                )
                // A missing ESN or MIN becomes empty text, so lookups by ESN or MIN against these
                // cards treat it as "".
                val deviceInfo = DeviceInfo(device.deviceEsn ?: "", device.deviceMin ?: "", isActiveEligibleDevice)
                val myPlanDescription = convertHtmlTextToString(rawMyPlanDescription)
                val plan = MyPlan(
                    planPrice = amountMoney,
                    serviceEndDate = lastDayService,
                    planId = servicePlanId,
                    phoneNumberOrESN = daysLeft,
                    nickName = nickName,
                    myPlanName = servicePlanNameID,
                    myPlanNameAccessibility = servicePlanNameDescription,
                    accessibilityPaginationDotMyPlansScreen = paginationDotsDescription,
                    cardType = cardType,
                    deviceInfo = deviceInfo,
                    planDetails = myPlanDescription,
                    accountDetailsDefaultDevice = device.accountDetailsDefaultDevice,
                    isWearableEnabled = isWearableDevice,
                    deviceType = device.deviceType,
                    planPartNumber = device.planPartNumber,
                    reserveCount = device.reserveCount,
                    rewardsModel = RewardsModel(loyaltyRewardsInfo?.totalPoints,
                        loyaltyRewardsInfo?.pendingPoints,
                        loyaltyRewardsInfo?.availablePoints,
                        loyaltyRewardsEnrolled)
                )

                // Under isStraightTalk, a device with a null type is also left out, because
                // contentEquals is reached only through a safe call and null == false is false.
                if (ConstantsUILibV2.isStraightTalk()) {
                    // smart watch and BYOW devices are not listed
                    if (device.deviceType?.contentEquals("SMART_WATCH") == false && device.deviceType?.contentEquals("BYOW") == false) {
                        fullPlans.add(plan)
                    }
                } else {
                    fullPlans.add(plan)
                }
            }

        //  Active  → Pending → Inactive → Port In progress → Activation in progress → New/Used/Refurbish → Stolen/Risk Assessment
        fullPlans.forEach {
            // Each card lands in exactly one bucket, since the status mapping above yields only
            // these ten card types.
            if (it.cardType == CardType.Active) active.add(it)
            if (it.cardType == CardType.Pending) pending.add(it)
            if (it.cardType == CardType.Inactive) inactive.add(it)
            if (it.cardType == CardType.PortInProgress) port.add(it)
            if (it.cardType == CardType.ActivationInProgress) activation.add(it)
            if (it.cardType == CardType.New || it.cardType == CardType.Used|| it.cardType == CardType.Refurbish) refurbish.add(it)
            if (it.cardType == CardType.Stolen || it.cardType == CardType.RiskAssessment) stolen.add(it)
        }

        //  Active  → Pending → Inactive → Port In progress → Activation in progress → New/Used/Refurbish → Stolen/Risk Assessment
        val updatedPlanList = active.sortedByDescending {
            // The sort key is the digits in the first word of the plan name: "55 Unlimited" gives
            // 55 and "$40 Plan" gives 40, while a name without a space gives 0. The sort is
            // stable, so equal keys keep device order. A digit run beyond Int range makes toInt
            // throw.
            val firstWord = it.myPlanName.substringBefore(" ", missingDelimiterValue = "")
            val numberPart = firstWord.filter { char -> char.isDigit() }
            if (numberPart.isNotEmpty()) numberPart.toInt() else 0
        } + pending + inactive + port + activation + refurbish + stolen

        //  Default profile line → (Active → Pending → Inactive → Port In progress → Activation in progress → New/Used/Refurbish → Stolen/Risk Assessment)
        val defaultProfilePlans = mutableListOf<MyPlan>()
        // Default profile lines go first; both groups keep the status order built above.
        val otherPlans = mutableListOf<MyPlan>()

        updatedPlanList.forEach {
            if (it.accountDetailsDefaultDevice) {
                defaultProfilePlans.add(it)
            } else {
                otherPlans.add(it)
            }
        }
        return defaultProfilePlans + otherPlans
    }

    /**
     * Get the Zelda or non-Zelda change plan content depending on the change plan version
     */
    private fun getZeldaChangePlanContent(): ZeldaChangePlan {
        // Both version checks reduce to whether any multiline device's group is tax-inclusive.
        return if (isZeldaChangePlanVersion()) {
            zeldaChangePlanContent()
        } else {
            nonZeldaChangePlanContent()
        }
    }

    /**
     * Get the change plan promo or non-promo content from Global Library
     */
    private fun getChangePlanPromoContent(): STChangePlanData {
        return if (!isChangePlanVersionPromo()) {

            val planContent = globalLibraryValues.changePlanPromo

            val description = mutableListOf<String>().apply {
                planContent["changePlanPromoBullet1"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet2"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet3"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet4"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet5"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet6"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
            }

            STChangePlanData(
                header1 = planContent["changePlanPromo1"] ?: "",
                header2 = planContent["changePlanPromo2"] ?: "",
                bulletPoints = description,
                textButton = planContent["changePlanPromoButton"] ?: ""
            )
        } else {

            val planContent = globalLibraryValues.changePlanNonPromo

            val description = mutableListOf<String>().apply {
                planContent["changePlanNonPromoBullet1"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet2"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet3"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet4"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet5"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet6"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
            }

            STChangePlanData(
                header1 = planContent["changePlanNonPromo1"] ?: "",
                header2 = planContent["changePlanNonPromo2"] ?: "",
                bulletPoints = description,
                textButton = planContent["changePlanNonPromoButton"] ?: ""
            )
        }
    }

    private fun isZeldaChangePlanVersion() =
        if (account.multiLineDevices.isEmpty())
            false
        else {
            account.multiLineDevices.any { it.group.isTaxInclusive }
        }




    private fun isChangePlanVersionPromo() =
        if (account.multiLineDevices.isEmpty())
            false
        else {
            account.multiLineDevices.any { it.group.isTaxInclusive }
        }

    private fun updateMyPlanWithUpdatedDataUsageValues(
        key: String,
        updatedDataUsageDetails: DataUsage
    ) {
        val updatedList = _multipleMyPlans.value.toMutableList()
        val indexToUpdate = updatedList.indexOfFirst { it.deviceInfo.deviceEsn == key }
        if (indexToUpdate != -1) {
            updatedList[indexToUpdate] =
                updatedList[indexToUpdate].copy(dataUsage = updatedDataUsageDetails)

            _multipleMyPlans.update { updatedList }
        }

    }

    private fun updateMyPlanWithUpdatedDataGiftingValues(
        deviceEsn: String,
        dataGiftingInfo: DataGiftingInfo
    ) {
        val updatedList = _multipleMyPlans.value.toMutableList()
        val indexToUpdate = updatedList.indexOfFirst { it.deviceInfo.deviceEsn == deviceEsn }
        if (indexToUpdate != -1) {
            updatedList[indexToUpdate] =
                updatedList[indexToUpdate].copy(dataGiftingInfo = dataGiftingInfo)
            _multipleMyPlans.update { updatedList }
        }
    }

    fun updateDataGiftingLayout(deviceEsn: String, dataGiftingInfo: DataGiftingInfo) {
        updateMyPlanWithUpdatedDataGiftingValues(
            deviceEsn,
            dataGiftingInfo.copy(shouldDisplay = false)
        )
    }

    private fun shouldGetRenewalInquiryRequest(devices: List<Device>): String? {
        if (commonUIGlobalValues.isMultiLine() || accountContainsMultilinePlans()) {
            if (!commonUIGlobalValues.getFCCZipCode().equals("", ignoreCase = true)) {
                return commonUIGlobalValues.getFCCZipCode()
            } else {
                var zipcode: String = devices.first().zipcode
                val activeDevice = devices.firstOrNull { it.deviceStatus == "DEVICE_ACTIVE" }

                if (zipcode.isEmpty()) {
                    zipcode = "33178"
                }
                return zipcode
            }
        }
        return null
    }


    private fun showProgressBar() {
        _progressBar.update { true }
    }

    private fun dismissProgressBar() {
        _progressBar.update { false }
    }

    private fun displayProgressDialog() {
        _progressDialog.update { true }
    }

    private fun hideProgressDialog() {
        _progressDialog.update { false }
    }

    fun redirectToLegacyScreens(route: String) {
        if (selectedDevice != null) {
            navigateTo(route)
        }
    }

    fun updateMyPlanSelected(index: Int) {
        val devices = account.multiLineDevices

        if (devices.isNotEmpty() && index < devices.size) {
            val safeIndex = index.coerceIn(0, devices.size - 1)
            _selectedPlanIndex.value = safeIndex

            // Set the activePlanPartNumber based on the selected index
            account.activePlanPartNumber = _multipleMyPlans.value.getOrNull(safeIndex)?.planPartNumber

            selectedDevice =
                devices.find { it.deviceEsn == _multipleMyPlans.value[safeIndex].deviceInfo.deviceEsn }
            updateCorrespondingZeldaRewardComponentInMyPlans()

            selectedDevice?.let {
                selectedDeviceMin = it.deviceMin
                _myPlansChangePlan.update { _ -> updateCorrespondingChangePlanComponentInMyPlans(it) }

                if (ConstantsUILibV2.isStraightTalk() ||
                    ConstantsUILibV2.isSelnonia()
                ) {
                    refreshPegaOffer(deviceMin = it.deviceMin, offerAction = "Action_Get_Pega_Offer")
                }
            }
        }
    }

    fun updateDashboardPlanSelected(index: Int) {
        val devices = account.multiLineDevices
        val safeIndex = index.coerceIn(0, devices.size.coerceAtLeast(1) - 1)
        _dashboardSelectedPlanIndex.value = safeIndex
        updateMyPlanSelected(index)
    }


    private fun updateCorrespondingZeldaRewardComponentInMyPlans() {
        selectedDevice?.let {
            if (ConstantsUILibV2.isTotal() && it.isZeldaPlan()) {
                if (account.isSignedUpForRewards) {
                    val promotionLocal = getZeldaRewardPromotionByEsn(deviceEsn = it.deviceEsn)
                    if (promotionLocal == null) {
                        hideZeldaRewards(_myPlansZeldaRewardModel, true)
                    } else {
                        calculateAndShowZeldaRewards(
                            promotionLocal,
                            _zeldaRewardModel = _myPlansZeldaRewardModel
                        )
                    }
                } else {
                    showJoinZeldaRewards(_myPlansZeldaRewardModel, isZeldaPlan = true)
                }
            } else {
                hideZeldaRewards(_myPlansZeldaRewardModel)
            }
        }
    }

    private fun getZeldaRewardPromotionByEsn(deviceEsn: String): ZeldaRewardsResponse.Customer.Product.Promotion? {
        return account.zeldaRewards.firstOrNull {
            it.productSerialNumber == deviceEsn
        }?.promotion?.firstOrNull {
            it.name == "DEVICE_UPGRADE_PROGRAM"
        }
    }

    private fun showJoinZeldaRewards(
        _zeldaRewardModel: MutableStateFlow<ZeldaRewardModel>,
        isZeldaPlan: Boolean = false
    ) {
        _zeldaRewardModel.update {
            ZeldaRewardModel(
                shouldDisplayJoinRewards = true,
                shouldDisplayZeldaRewards = true,
                shouldDisplayZeldaPlanLabel = isZeldaPlan
            )
        }
    }

    fun resetRedirectToDashboardScreen() {
        _restartDashboardScreen.value = false
    }

    fun resetRedirectToMyPlansScreen() {
        _restartMyPlansScreen.value = false
    }

    fun forceRedirectToDashboardScreen() {
        _restartDashboardScreen.value = true
        navigateTo("dashboard")
    }

    fun forceRedirectToMyPlans() {
        _restartMyPlansScreen.value = true
        navigateTo("my_plans")
    }


    private fun restChangePlanScreenData() {
        _currentPlan.update { Plan() }
        _proposedPlansList.update { ArrayList() }
        account.proposedChangePlanToday = null
        dismissChangePlanSnackBar()
    }


    /**
     * Make RESTful Request
     */
    fun getPlanList() {
        restChangePlanScreenData()

        selectedDevice?.let {
            showProgressBar()
            viewModelScope.launch {
                val planSelectorServiceRequest =
                    async {
                        accountsRepository.getPlanList("", it.deviceEsn, "")
                    }
                val allPlanSpecificationRequest =
                    async {
                        plansRepository.getAllPlanSpecifications()
                    }

                selnoniaLogger.add(
                    this@DashboardViewModel.javaClass.name,
                    "PlanSelectorServiceRequest",
                    "esn: ${it.deviceEsn}"
                )
                selnoniaLogger.add(
                    this@DashboardViewModel.javaClass.name,
                    "AllPlanSpecificationRequest",
                    "esn: ${it.deviceEsn}"
                )

                awaitAll(planSelectorServiceRequest, allPlanSpecificationRequest)

                val planSelectorServiceResult =
                    if (planSelectorServiceRequest.isCompleted)
                        planSelectorServiceRequest.getCompleted()
                    else null
                val allPlanSpecificationResult =
                    if (allPlanSpecificationRequest.isCompleted)
                        allPlanSpecificationRequest.getCompleted()
                    else null

                when {
                    planSelectorServiceResult is Success && allPlanSpecificationResult is Success -> {
                        try {
                            selnoniaLogger.add(
                                this@DashboardViewModel.javaClass.name,
                                "planSelectorServiceResponse  onRequestSuccess",
                                "\n  Service Response = $planSelectorServiceResult"
                            )
                            parsePlanListSuccessResponse(
                                data = planSelectorServiceResult.value as NetworkResponse<ResponsePlanList>,
                                allSpecsResponse = allPlanSpecificationResult.value as AllPlanSpecificationsResponse
                            )

                        } catch (e: Exception) {
                            parseGetAllPlansErrorResponse(NetworkError(e))
                        }
                    }

                    planSelectorServiceResult is Failure -> parseGetAllPlansErrorResponse(
                        planSelectorServiceResult.error
                    )

                    allPlanSpecificationResult is Failure -> parseGetAllPlansErrorResponse(
                        allPlanSpecificationResult.error
                    )

                }
                dismissProgressBar()
            }

        }
    }

    private fun parsePlanListSuccessResponse(data: NetworkResponse<ResponsePlanList>, allSpecsResponse: AllPlanSpecificationsResponse) {
        data.response?.let { allPlansResponse ->
            val commonData = allPlansResponse.common
            val allSpecs = allSpecsResponse.pdpdata
            if (commonData?.responseType == ResponseStatus.SUCCESS && allSpecs != null && allSpecs.isNotEmpty()) {
                val allPlansList = mutableListOf<ResponsePlanList.PlanList.Plan>()

                val statelessPlans = HashMap<Int, ResponsePlanList.PlanList.Plan?>()
                allPlansResponse.response?.plan?.let { plans ->
                    //Collect plans in HashMap for fast access
                    for (plan in plans) {
                        if (plan != null && isNotAddOnPlan(plan) && isZeldaPlan(plan)) {
                            val planId = plan.planId?.toInt() ?: -1
                            if (planId != -1) {
                                statelessPlans[planId] = plan
                            }
                        }
                    }
                }

                //define order of plans
                val socRecharge = statelessPlans[815]
                if (socRecharge != null) allPlansList.add(socRecharge)
                val entertainment = statelessPlans[816]
                if (entertainment != null) allPlansList.add(entertainment)
                val connectivity = statelessPlans[814]
                if (connectivity != null) allPlansList.add(connectivity)

                var servicePlanId = selectedDevice?.servicePlanId ?: -1
                if (selectedDevice?.let { isZeldaPlan(it) } ?: false) {
                    //move the current service plan to the end of the list
                    val servicePlan = statelessPlans[servicePlanId]
                    if (servicePlan != null && allPlansList.contains(servicePlan)) {
                        allPlansList.remove(servicePlan)
                        allPlansList.add(servicePlan)
                    }
                } else {
                    allPlansResponse.response?.plan?.firstOrNull { plan ->
                        val planId = plan.planId?.toInt() ?: -1
                        if ((servicePlanId != -1) && (planId != -1) && servicePlanId == planId)
                            true
                        else
                            false
                    }?.let { servicePlan ->
                        allPlansList.add(servicePlan)
                    }
                }

                //Prepare plans to be displayed on the UI.
                val plans = mutableListOf<Plan>()
                for (plan in allPlansList) {
                    var isRecommended = false
                    val benefits = mutableListOf<PlanBenefits>()
                    var allSpecsResponseData: List<Specification?>? = null

                    val appPartNumbers = plan.planPartNumber ?: ""
                    if (appPartNumbers.isNotEmpty()) {
                        allSpecs.firstOrNull { specsResponse ->
                            val apps = specsResponse.appPartNumber ?: ""
                            val result = if (apps.isNotEmpty()) {
                                if (apps.contains(",")) {
                                    apps.split(",").contains(appPartNumbers)
                                } else {
                                    apps.equals(appPartNumbers, ignoreCase = false)
                                }
                            } else {
                                false
                            }
                            result
                        }?.let { specsResponse ->
                            isRecommended = specsResponse.showRecommendedPlan?.toBoolean() ?: false
                            allSpecsResponseData = specsResponse.otherSpecs
                            var isVasPlan = specsResponse.isVasBundlePlan?.toBoolean() ?: false
                            if(isVasPlan) {
                                //show VAS product benefits
                                benefits.add(
                                    PlanBenefits(
                                    specsResponse.vasProductThumbnailImage ?: "",
                                    specsResponse.vasProdImgAccessibleText ?: "",
                                    specsResponse.vasTermsContent ?: "",
                                    specsResponse.vasTooltipContent ?: "",
                                    specsResponse.vasProdImgSubscript ?: "",
                                    )
                                )
                            }
                        }
                    }
                    val specs = mutableListOf<PlanSpecification>()
                    allSpecsResponseData?.let {
                        for (specs2 in it) {
                            val planSpec = PlanSpecification(
                                specsName = specs2?.specsName ?: "",
                                specsDesc = specs2?.specsDesc ?: "",
                                accessibilityText = specs2?.accessibilityText ?: "",
                                specsIndex = specs2?.index ?: "",
                            )
                            specs.add(planSpec)
                        }
                    }

                    val tempPlan = Plan(
                        planId = plan.planId.toInt(),
                        name = plan.planName,
                        mdn = selectedDevice?.let {it.deviceMin} ?: "",
                        price = plan.planPrice,
                        partNumber = plan.planPartNumber,
                        partClassNumber = plan.planPartClassNumber,
                        bestValue = isRecommended,
                        specifications = specs,
                        benefits = benefits,
                        withAutoPay = plan.planRecurring,
                        isServicePlan = selectedDevice?.let {(plan.planId.toInt() == it.servicePlanId)} ?: false,
                    )

                    plans.add(tempPlan)

                    //Current plan with the formatted device number
                    selectedDevice?.let { device ->
                        if (tempPlan.planId == device.servicePlanId) {
                            var formattedDeviceMin =
                                if (device.deviceMin?.length == 10) {
                                    val data = device.deviceMin
                                    "${data.substring(0, 3)}-${data.substring(3, 6)}-${data.substring(6)}"
                                } else {
                                    device.deviceEsn.maskedLastFiveDigit()
                                }
                            _currentPlan.update { tempPlan.copy(mdn = formattedDeviceMin) }
                        }
                    }
                }
                _proposedPlansList.update { plans }
            } else {
                parseSuccessErrorChangePlanFlowAPI()
            }
        }
    }

    private fun parseGetAllPlansErrorResponse(response: NetworkError) {
        parseErrorChangePlanFlowAPI(response)
    }

    fun getContinuityOptions(proposedServicePlanId: String) {
        showProgressBar()

        selectedDevice?.let { device ->
            viewModelScope.launch {
                val deviceMin = device.deviceMin
                val response = accountBalanceRepository.continuityOptions(
                    deviceMin = deviceMin,
                    proposedServicePlanId = proposedServicePlanId
                )
                dismissProgressBar()
                when (response) {
                    is Success -> {
                        selnoniaLogger.add(
                            this@DashboardViewModel.javaClass.name,
                            "getContinuityOptions onRequestSuccess",
                            "\n  Service Response = $response"
                        )
                        parseContinuityOptionsSuccessResponse(
                            proposedServicePlanId,
                            response.value
                        )
                    }

                    is Failure -> {
                        resetChangePlanOptions()
                        parseErrorChangePlanFlowAPI(response.error)
                    }
                }
            }
        }
    }

    private fun parseContinuityOptionsSuccessResponse(servicePlanId: String, response: ContinuityOptionsResponse) {
        response.status?.let { status ->
            when (status.code) {
                // 0 means success
                0 -> {
                    var allowedAction = false
                    var isReserved = false
                    val addNowContinuityOptionsValue: String? = response.services?.firstOrNull { serviceInfoResponse ->
                        val serviceId = serviceInfoResponse.id
                        if(serviceId.equals(servicePlanId, ignoreCase = false)) {
                            true
                        } else {
                            false
                        }
                    }?.characteristics?.firstOrNull {
                        (it.name?.equals("continuityOptions", ignoreCase = false) == true)
                    }?.value

                    //check in plancontinuity for actions
                    if (addNowContinuityOptionsValue != null) {
                        if (addNowContinuityOptionsValue.isEmpty()) {
                            return
                        }
                        //the value is a single action or a comma-separated list of actions
                        if(addNowContinuityOptionsValue.contains(",")) {
                            val actions = addNowContinuityOptionsValue.split(",")
                            for (action in actions) {
                                if (action.equals("ADD_NOW", ignoreCase = false)) {
                                    allowedAction = true
                                } else if (action.equals("ADD_TO_RESERVE", ignoreCase = false)) {
                                    isReserved = true
                                } else if(action.equals("ADD_NOW_PASTDUE", ignoreCase = false)) {
                                    //if the device is in past due and action is "ADD_NOW_PASTDUE"
                                    //We should treat this as "ADD_TO_RESERVE"
                                    if (( selectedDevice?.let { it.deviceStatus ?: "" } ?: "" ) == "DEVICE_PASTDUE") {
                                        allowedAction = false
                                        isReserved = true
                                    }
                                }
                            }
                        } else {
                            isReserved =
                                addNowContinuityOptionsValue.equals("ADD_TO_RESERVE", ignoreCase=false)
                        }
                        _changePlanOptions.update {
                            ChangePlanOptions(
                                allowedAction,
                                isReserved,
                                getFormattedRenewableDate()
                            )
                        }
                    }
                }

                else -> {
                    parseSuccessErrorChangePlanFlowAPI()
                }
            }

        }
    }

    fun changePlanOnRenewableDate(servicePlanId: String, partNumber: String) {
        showProgressBar()
        selectedDevice?.let {
            viewModelScope.launch {
                val response = accountBalanceRepository.addToReserve(
                    min = it.deviceMin,
                    servicePlanId = servicePlanId,
                    productPartNumber = partNumber
                )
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
        val error = UIError(
            exception = result.exception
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
            estimateApiManager.executeDashboardLegacyEstimate(
                type = type,
                billingAccountId = billingId,
                zipCode = defaultZipcode,
                isEnrollment = account.isEnrolledInAutoPay,
                deviceId = globalLibraryValues.deviceId,
                accountId = globalOauthValues.accountId,
                products = products,
                onSuccess = { response ->
                    selnoniaLogger.add(
                        this::class.java.toString(),
                        "EstimateOrderRequest onRequestSuccess",
                        "\n  Service Response = $response"
                    )
                    parseProductEstimateOrderResponse(response)
                },
                onFailure = { error ->
                    parseProductEstimateOrderError(error)
                })
        }
    }

    /**
     *  Just to log error estimate order API failure.
     */
    private fun parseProductEstimateOrderError(error: NetworkError) {
        val tag = this::class.java.toString()
        val errorMsg = error.exception?.message ?: ""
        selnoniaLogger.add(tag,"EstimateOrderRequest", "error $errorMsg" )
    }

    private fun updateUIBasedAmount(estimateOrderResponse: ResponseEstimateOrder.EstimateOrderResponse) {
        val amountDue = estimateOrderResponse.orderPrice?.totalAmount
        estimateOrderResponse.billingAccount?.customerBill?.let { updatedCustomerBill->
            account.customerBill = updatedCustomerBill
        }
        val totalAmount = estimateOrderResponse.orderPrice.totalAmount + abs(estimateOrderResponse.orderPrice.balanceAmount)
        val isAmountDueCaptionVisible = totalAmount != 0.0

        amountDue?.let { value ->
            val amount = getFormattedAmount(value)
            val isFutureDuePayment = isEnrolledInAutoRenew()
            val payNowType = when {
                isFutureDuePayment -> PayNowType.AutoRenew
                value.toInt() > 0 -> PayNowType.SufficientFund
                value.toInt() == 0 -> PayNowType.InSufficientFund
                else -> PayNowType.InSufficientFund
            }

            _payNow.update {
                it.copy(
                    balance = amount,
                    totalAmountWithDiscountAndTax = getFormattedAmount(totalAmount),
                    hasTotalAmountWithDiscountAndTax = isAmountDueCaptionVisible,
                    isEnrolledInAutoRenew = isFutureDuePayment,
                    payNowType = payNowType,
                    isAddOnPlan = estimateOrderResponse.type.equals("ACTMINALL")
                )
            }
        }

        val products = _customerProfileResponse.value?.customer?.products
        val isSingleProduct = products?.size == 1
        val selectedProduct = products?.firstOrNull()
        val relatedServices = selectedProduct?.relatedServices
        val servicePlan = relatedServices?.firstOrNull { it.category == "SERVICE_PLAN" }
        val billingPlanType = servicePlan?.specifications?.billingPlanType
        val paygoBillingPlanCheck = billingPlanType.equals("PAYGO", true)
        val extendedBillingPlanCheck = billingPlanType.equals("EXTENDED", true)
        var serviceExpiry = selectedProduct?.characteristics?.firstOrNull { it.name == "serviceExpiryDate" }?.value ?: ""
        val billingCycleServiceExpiry =
            estimateOrderResponse.billingAccount?.customerBill?.customerBillingCycle?.serviceExpiryDate ?: ""
        if (isSingleProduct && (paygoBillingPlanCheck || extendedBillingPlanCheck)) {
            // Nothing to do
        } else {
            serviceExpiry = billingCycleServiceExpiry
        }
        if (serviceExpiry.isNotEmpty()) {
            val formattedDate = reformatISO8601Date(9, serviceExpiry)
            _payNow.update {
                it.copy(
                    paymentDueDate = formattedDate,
                    paymentDueDateAccessibility = formattedDate,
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

        val changePlanZeldaHeader1 = changePlanContent["changePlanZeldaHeader1"] ?: ""
        val changePlanZeldaHeader2 = changePlanContent["changePlanZeldaHeader2"] ?: ""
        val changePlanZeldaButton = changePlanContent["changePlanZeldaButton"] ?: ""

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

        return ZeldaChangePlan(header1 = changePlanZeldaHeader1, header2 = changePlanZeldaHeader2, bulletPoints = changePlanZeldaBullet6, shouldShowTextButtonBox = true, textButton = changePlanZeldaButton, toolTipList = changePlanZeldaTooltip1)

    }

    private fun nonZeldaChangePlanContent(): ZeldaChangePlan {

        val changePlanNonZelda: Map<String, String> = globalLibraryValues.changePlanNonZelda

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
            it.planPartNumber = proposedChangePlan?.partNumber ?: ""
        }
        selectedChangePlanDevice = selectedDevice

        navigateTo("viewBroadbandFactsFlowChangeplan")
    }

    fun changePlanToday(proposedPlan: Plan) {
        account.changePlanOrderItemsList = arrayListOf()
        account.proposedChangePlanToday = proposedPlan
        val devices: List<Device> = account.multiLineDevices
        val multiLineAccountId: String = account.billingAccountIdMultiLine ?: ""
        if (multiLineAccountId.isNotEmpty() && devices.isNotEmpty()) {
            viewModelScope.launch {
                var renewalInquiryRequest =
                    shouldGetRenewalInquiryRequest(devices)

                renewalInquiryRequest?.let { renewalInquiry ->

                    val orderItemsList = getOrderItemsForChangePlanToday(proposedPlan = proposedPlan)

                    val estimateOrderRequest: CommonProductOrderEstimateRequest =
                        getRequestObjForEstimateOrderApiCall(
                            type = "RDMMINNOW",
                            multiLineAccountId,
                            zipCode = renewalInquiry,
                            isEnrollment = account.isEnrolledInAutoPay,
                            orderItems = orderItemsList,
                            deviceId = globalLibraryValues.deviceId,
                            accountId = globalOauthValues.accountId,
                            products = listOf()
                        )

                    selnoniaLogger.add(javaClass.toString(), "EstimateOrderRequest",
                        "billingId: $multiLineAccountId")

                    showProgressBar()
                    val estimateOrderNetworkResponse =
                        accountsRepository.getEstimateOrder(request = estimateOrderRequest, isAccountCacheValid = true)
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
                                    orderItem.product.productSpecification =
                                        orderItem.productOffering.productSpecification
                                }
                                account.changePlanOrderItemsList = orderItemsList
                                val planPaymentModelList =
                                    account.paymentModel.paymentDetailList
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
                                            selectedDevice?.deviceEsn?.maskedLastFiveDigit()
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
        val chargeDate: String = account.customerBill?.customerBillingCycle?.chargeDate ?: ""
        return formatDateTime(chargeDate, "yyyy-MM-dd", expectedFormat, true)
    }

    fun getMultilineDeviceByDeviceId(deviceMin:String) : Device? {
        return account.multiLineDevices.find { it.deviceMin == deviceMin }
    }

    fun isTransactionInProgress() : Boolean {
        return account.multiLineDevices.filter { !it.lifecycleStatus.isNullOrEmpty() }.count() > 0
    }

    val storeWebLocatorUrl: String? get() {
        return globalLibraryValues.storeWebLocatorUrl
    }
    fun isStoreLocatorWebEnabled(): Boolean {
        return globalLibraryValues.isStoreLocatorWebEnabled
    }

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

    private fun parseCustomerProfileError(error: NetworkError) {
        selnoniaLogger.add(
            javaClass.name, "getCustomerProfile onRequestFailure",
            "error " + error.exception?.message.orEmpty()
        )


    }

    private fun parseCustomerProfileSuccessResponse(customerProfileResponse: CustomerProfileResponse) {

        multipleWearableDeviceList.clear()
        isProfileApiSuccess = true
        _customerProfileResponse.value = customerProfileResponse

        var foundEmail = ""

        // The last email contact medium wins
        customerProfileResponse.customer.contactMedium?.let { it ->
            for (e in it) {
                if (e.mediumType.equals("emailAddress", ignoreCase = true)) {
                    foundEmail = e.contactDetails?.emailAddress ?: ""
                }
            }
        }

        val isMock = foundEmail.equals(
            context.getString(R.string.mock_email),
            ignoreCase = true
        )
        GlobalLibraryValues.setMockResponse(isMock)
        selnoniaLogger.add(
            javaClass.name,
            "CustomerProfile",
            "Found Email: $foundEmail isMockResponse: $isMock"
        )
        if (devices.isNotEmpty()) getPlanCategoryFromProfileV2(customerProfileResponse)
        billingAccountIdProfile =
            customerProfileResponse.customer.deviceGroups?.firstOrNull()?.billingAccount?.id.toString()
        selnoniaLogger.add(
            javaClass.name,
            "BillingAccount",
            "Found Billing Account ID: $billingAccountIdProfile"
        )
        // Trunk lines with an associated number share are collected as wearable devices
        customerProfileResponse.customer.products?.forEach {
            var customerProfileModel = CustomerProfileModel(
                productSerialNumber = it.productSerialNumber
            )
            var associatedNumberShareRelation = ""
            var associatedNumberShare = ""
            for (characteristic in it.characteristics) {
                val characteristics = it.characteristics
                for (index in characteristics.indices) {
                    val item = characteristics[index]
                    if (item.name == "associatedNumberShareRelation") {
                        associatedNumberShareRelation = item.value
                    } else if (item.name == "associatedNumberShare") {
                        associatedNumberShare = item.value
                    } else {
                        associatedNumberShareRelation = ""
                        associatedNumberShare = ""
                    }
                }
                if (associatedNumberShareRelation?.isNotEmpty() == true && associatedNumberShareRelation.contentEquals(
                        "TRUNK_LINE"
                    )
                ) {
                    val associatedDevice = it.relatedResources[0].serialNumber
                    customerProfileModel = CustomerProfileModel(
                        associatedNumberShareRelation,
                        associatedNumberShare,
                        it.productSerialNumber,
                        associatedDevice
                    )
                    multipleWearableDeviceList.add(customerProfileModel)
                    break
                }


            }

        }

        var isBridgePlanActive = false
        customerProfileResponse.customer.customerExtension?.let {
            for (index in it.indices) {
                if (it[index].name == "isBridgePlanActive") {
                    isBridgePlanActive =
                        !it[index].value.isNullOrEmpty() && it[index].value.equals(
                            "true",
                            ignoreCase = true
                        )
                }
            }
        }
        updateBridgePlanStatus(isBridgePlanActive)

        if (multipleWearableDeviceList.isNotEmpty()) {
            GlobalOauthValues.setIsWearable(true)
            _multipleMyPlans.update { currentList ->
                getMyPlans(isLoyaltyRewardsEnrolled == true, loyaltyRewardsInfo)
            }
            if (accountContainsMultilinePlans()) {
                _multipleMyPlans.value.forEach {
                    performDataUsageBalanceRequest(it.deviceInfo)
                }
            }
        }
        activateDeviceList.clear()
        reactivateDeviceList.clear()
        StolenRiskAssessmentDeviceList.clear()
        isNewSingleLine.value=false
       isInactiveSingline.value=false
        allLinesStolenOrRiskAssessment.value=false

        _multipleMyPlans.value.forEach {

            if (it.cardType == CardType.Inactive && it.deviceType != "HOME_INTERNET") {
                reactivateDeviceList.add(it)

                showReactivateSnackBar.value = true

            }
            if (it.cardType == CardType.ActivationInProgress || it.cardType == CardType.PortInProgress) {
                isActivationPortInProgressPlan.value = true
            }
            if (it.cardType == CardType.New || it.cardType == CardType.Used || it.cardType == CardType.Refurbish) {
                showReactivateSnackBar.value = true

                activateDeviceList.add(it)

            }
            if (it.cardType == CardType.RiskAssessment || it.cardType == CardType.Stolen
            ) {
                showReactivateSnackBar.value = true

                StolenRiskAssessmentDeviceList!!.add(it)

            }
        }

        if ((GlobalOauthValues.getIsPaymentSuccessForConsent() || isActivationPortInProgressPlan.value) && ConstantsUILibV2.isStraightTalk()) {
            startTimer()
            GlobalOauthValues.setIsPaymentSuccessForConsent(false)
            return

        }
        if (getRemainingTime()==0L) {

            _isTimerRunning.value=false

        }


            if(_multipleMyPlans.value.size==1&&
                reactivateDeviceList!!.size==1)
                isInactiveSingline.value=true
            if(_multipleMyPlans.value.size==1&&
                activateDeviceList!!.size==1)
                isNewSingleLine.value=true
            if(_multipleMyPlans.value.size==1&&
                StolenRiskAssessmentDeviceList.size==1) {
                allLinesStolenOrRiskAssessment.value = true
            }
            else if(_multipleMyPlans.value.size>1&&hasAllStolenRiskAssessmentLines()) {
                allLinesStolenOrRiskAssessment.value = true
            }

        if (MultilineSharedUtilities.isSingleLineAccount()) {
            getServiceIdFromCustomerProfile(customerProfileResponse)

         val isTrialValue=    parseCustomerProfileIsTrialDetails("isTrial",customerProfileResponse)
            val futurePlanValue=  parseCustomerProfileIsTrialDetails("futurePlanPartNumber",customerProfileResponse)
            val trialValue=  parseCustomerProfileIsTrialDetails("trialPlanPartNumber",customerProfileResponse)
            // Trial plan
            if (isTrialValue.equals("true",true)) {
                customerProfileResponse.customer.products?.firstOrNull()?.productSerialNumber?.let { esn ->
                    updateMyPlanWithPegaOneClickOfferValues(
                        esnOrMin = esn,
                        appTitle = "null",
                        appText =  "null",
                        isTrialActive = true,
                    )

                }
            }
            // Future plan that differs from the trial plan

            else{
                if(futurePlanValue!=trialValue)
                    customerProfileResponse.customer.products?.firstOrNull()?.productSerialNumber?.let { esn ->
                        updateMyPlanWithPegaOneClickOfferValues(
                            esnOrMin = esn,
                            appTitle = "null",
                            appText =  "null",
                            isTrialActive = false,
                            isGoodThruOfferAvailable= true
                        )


                    }


            }
        }


    }
    @Deprecated(
        message = "Use getPlanCategoryFromProfileV2 instead",
        level = DeprecationLevel.WARNING
    )
    fun getPlanCategoryFromProfile(customerProfile: CustomerProfileResponse) {
        val products = customerProfile.customer.products
        var selectedProduct = products?.firstOrNull()
        val relatedService =
            selectedProduct?.relatedServices?.find { it.category == "SERVICE_PLAN" }
        val billingPlanType: String?
        billingPlanType = relatedService?.specifications?.billingPlanType
        val productCount = products?.size ?: 0

        val billingAccountIdMultiLine = account!!.billingAccountIdMultiLine


        if (!products.isNullOrEmpty()) {
            var redeemPlanPartNumberType = VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_DECONFLICT
            if (billingPlanType == "FWA" || billingPlanType == "MLD" || billingPlanType == "NONMLD") {
                selectedProduct = null
            } else {

                if (productCount == VALUE_1 && (billingPlanType == "PAYGO" || billingPlanType == "EXTENDED")) {

                    redeemPlanPartNumberType = VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_ADD_LINE_OR_BRAND_SWITCH

                } else if (productCount > VALUE_1) {
                    val productWithLatestExpiryDate =
                        products?.maxByOrNull { product ->
                            product.characteristics?.firstOrNull { it.name == "serviceExpiryDate" }?.value
                                ?: ""
                        }
                    selectedProduct = productWithLatestExpiryDate
                    redeemPlanPartNumberType=VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_ADD_LINE_OR_BRAND_SWITCH
                } else {
                    selectedProduct = null
                }
            }

            // Serial number and service end date of the selected product
            if (selectedProduct != null) {
                val esn = selectedProduct.productSerialNumber
                val serviceEndDate = selectedProduct.characteristics?.firstOrNull { characteristic ->
                    characteristic.name == "serviceExpiryDate"
                }?.value
            }

            getProductEstimateOrder(
                account!!.billingAccountIdMultiLine.toString(),
                devices,
                redeemPlanPartNumberType,
                products
            )
        } else {
            triggerErrorPopup(90090)
        }
    }

    fun getPlanCategoryFromProfileV2(customerProfile: CustomerProfileResponse? = null) {
        if(customerProfile == null){
            return
        }
        if(customerProfile.customer.products.isEmpty()){
            triggerErrorPopup(90090)
            return
        }
        viewModelScope.launch {
            estimateApiManager.executeDashboardInitialEstimate(
                customerProfile = customerProfile,
                isEnrollment = account.isEnrolledInAutoPay,
                devices = devices,
                billingAccountId = account.billingAccountIdMultiLine ?: "",
                zipCode = getDefaultZipcode(commonUIGlobalValues = commonUIGlobalValues),
                onSuccess = { response ->
                    selnoniaLogger.add(this.javaClass.toString(), "EstimateOrderRequest onRequestSuccess", "\n  Service Response = $response")
                    parseProductEstimateOrderResponse(response)
                },
                onFailure = { error ->
                    parseProductEstimateOrderError(error)
                }
            )
        }
    }

    fun checkAndShowSnackbar() {
        viewModelScope.launch {

            // combine emits only after all three flows have a value.
            combine(
                _swimSwapAlertDevices,
                _multipleMyPlans,
                _multipleSTRewards,
            ) { devices, plans, rewards ->

                if (devices.isNotEmpty()) {
                    return@combine Pair(devices, plans)
                } else if (rewards.any { it.isEligible == true }) {
                    return@combine Pair(rewards, plans)
                } else {
                    null
                }
            }.collect {
            }
        }
    }

    fun dismissReactiveDialog() {
        showReactiveDialog.value = false
    }

    fun showReactiveDialog() {
        showReactiveDialog.value = true
    }
    fun dismissDialog() {
        showDialog.value = false
    }

    fun showAnniversaryDialog() {
        _showAnniversaryDialog.value = true
    }

    fun dismissAnniversaryDialog() {
        _showAnniversaryDialog.value = false
    }

    fun showReserveDialog() {
        showDialog.value = true
    }

    fun dismissVideoSettingDialog() {
        showVideoSettingDialog.value = false
    }

    fun showVideoSettingDialog() {
        showVideoSettingDialog.value = true
    }
    fun dismissRestartVideoSettingDialog() {
        showRestartVideoSettingDialog.value = false
    }

    fun showRestartVideoSettingDialog() {
        showRestartVideoSettingDialog.value = true
    }

    fun showRestartPlanDialog() {
        showRestartPlanDialog.value = true
    }

    fun setDataSaverStatus(dataSaverStatus: String){
        this.dataSaverStatus.value = dataSaverStatus
    }
    val dataSaverStatus_2: String get() {

        return dataSaverStatus.value
    }
    val deviceTypesList: List<DeviceData> get() {
        return account.multiLineDevices.map { device ->
            DeviceData(
                type = device.deviceType ?: "",
                esn = device.deviceEsn ?: ""
            )
        }
    }
    val deviceStatusList: List<DeviceData> get() {
        return account.multiLineDevices.map { device ->
            DeviceData(
                type = device.deviceStatus ?: "",
                esn = device.deviceEsn ?: ""
            )
        }
    }
    val min: List<String> get() {
        // Devices without a MIN are dropped, so indices here may not match deviceTypesList.
        return account.multiLineDevices.mapNotNull { device ->
            device.deviceMin
        }
    }

    fun dismissPayNowDialog(){
        showPayNowDialog.value = false
    }

    fun showPayNowDialog() {
        showPayNowDialog.value = true
    }

    public fun setVideoSnackBarVisible(visible: Boolean) {
        _videosnackBarVisible.update { visible }
    }

    fun refreshPegaRejectOffer(deviceMin: String, offerAction: String) {
        val context = GlobalLibraryValues.getAppContext()
        val handler = Handler(Looper.getMainLooper())
        PegaJobIntentService.enqueueWork(
            context, deviceMin, offerAction,
            object : ResultReceiver(handler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    super.onReceiveResult(resultCode, resultData)
                    // Refresh the offer state of the selected device after the request
                    selectedDeviceMin?.let { updatePegaOfferState(it, null, offerAction) }
                }
            }
        )
    }
    private fun pegaPromoOfferDevices(
        deviceMin: String,
        pegaOffer: PegaAccountOfferList.PegaOffer?
    ) {
        if (pegaOffer != null){
            pegaPromoOffers[deviceMin] = pegaOffer
        }
        _pegaPromoOfferDevices.update { pegaPromoOffers.toMap() }
    }

    fun refreshPegaOffer(deviceMin: String, offerAction: String) {
        if (GlobalLibraryValues.getBrand() == "STRAIGHTTALK" && GlobalLibraryValues.isPega()
        ) {
            performPegaOneClickOfferRequest(deviceMin, offerAction)
        }
    }

    /**
     * Maps the given offer for the device to a Pega offer using the app's Pega offer list.
     * Returns null if there is no offer.
     */
    private fun mapOfferToPegaOffer(
        min: String?,
        offer: Offer?
    ): PegaAccountOfferList.PegaOffer? {
        return if (offer != null) {
            PegaUtilities.addOffer(
                min,
                offer,
                (GlobalLibraryValues.getAppContext() as MyLibApplication).pegaAccountOfferList
            )
        } else null

    }

    /**
     * Updates the relevant Pega offer state based on the action
     */
    private fun updatePegaOfferState(min: String, pegaOffer: PegaAccountOfferList.PegaOffer?, action: String) {
        when (action) {
            "Action_Get_Pega_Offer" -> {
                // Update our state to reflect if we have an offer
                _isPegaOfferAvailable.update { pegaOffer != null }
                // Store the offer in our local map
                pegaPromoOfferDevices(min, pegaOffer)
                // Update the current offer if this is for the selected device
                if (min == selectedDeviceMin && pegaOffer != null) {
                    _pegaOffer.value = pegaOffer
                }
            }
            "Action_Click_Pega_Offer" -> {
                // Update availability state based on if an offer was available
                _isPegaOfferAvailable.value = pegaOffer != null
            }
            "Action_Reject_Pega_Offer" -> {
                // Update availability state based on if an offer was available
                _isPegaOfferAvailable.value = pegaOffer != null
            }
            else -> { /* No specific handling needed */
            }
        }
    }

    fun checkEsnPositionInMyPlan(esn: String) {
        val index: Int = _multipleMyPlans.value.indexOfFirst { it.deviceInfo.deviceEsn == esn }
        if (index >= 0) {
            updateMyPlanSelected(index)
            return
        }
        updateMyPlanSelected(-1)

    }

    fun showRenewPlanPinDialog(){
        showRenewPlanPinDialogVisible.value = true
        showRenewPlanPinDialog.value = true
    }

    fun dismissRenewPlanPinDialogDialog(){
        showRenewPlanPinDialogVisible.value = false
        showRenewPlanPinDialog.value = false
    }

    val isRenewDialogVisible: Boolean get() {
        return showRenewPlanPinDialogVisible.value
    }

    fun setButtonClick(value: String){
        showRenewPlanbuttonText.value = value
    }

    val buttonClick: String get() {
        return showRenewPlanbuttonText.value
    }

    fun setVideoSettingValue(value: String){
        videoSettingEnabled.value = value
    }

    fun getVideoSettingValue(): String{
        return videoSettingEnabled.value
    }

    fun dataOptimiserStatus(){
        viewModelScope.launch {
            val result = accountBalanceRepository.getDataOptimiserStatus(
                esnDevice = selectedDevice?.deviceEsn.toString(),
                deviceMin = selectedDeviceMin.toString(),
                accountId = GlobalOauthValues.getAccountId()
            )
            when (result) {
                is Success ->
                {
                    setVideoSnackBarVisible(false)
                    setDataSaverStatus(result.value.dataSaverStatus)
                    dismissRestartVideoSettingDialog()
                    showVideoSettingDialog()

                }
                is Failure -> {
                    parseVideoSettingError(result.error)
                    dismissRestartVideoSettingDialog()
                    dismissVideoSettingDialog()
                    setVideoSnackBarVisible(true)
                }
            }
        }

    }

    fun dismissTransactionProgressDialog() {
        showTransactionProgressDialog.value = false
    }

    fun showTransactionProgressDialog() {
        showTransactionProgressDialog.value = true
    }

    fun getDataOptimizerUpdate() {
        val value = getVideoSettingValue()

        viewModelScope.launch {

            val responseContainer = accountBalanceRepository.getDataOptimiserUpdate(
                selectedDevice?.getDeviceEsn().toString(),
                selectedDeviceMin.toString(),
                GlobalOauthValues.getAccountId(),
                value
            )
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
        val message = "error " + (error.exception?.message ?: "")
        selnoniaLogger.add(className, tag, message)
    }
    private fun startTimer() {

        if ((payNowCountDownTimer != null
            || isActivationPortInProgressPlan.value)
            && !GlobalOauthValues.getIsPaymentSuccessForConsent()) {
            getRemainingTime()
            stopTimer()
            return
        }

        payNowCountDownTimer?.cancel()
        payNowCountDownTimer = null

        payNowTotalTimeInMillis = TimeUnit.MINUTES.toMillis(3)

        _isTimerRunning.value = commonUIGlobalValues.getIsPayNowTimerRunning()

        var startTime = commonUIGlobalValues.getPayNowStartTimer()
        if(startTime == 0L || GlobalOauthValues.getIsPaymentSuccessForConsent()){
            startTime = (System.currentTimeMillis())
        }
        commonUIGlobalValues.setPayNowStartTimer(startTime)

        commonUIGlobalValues.setPayNowEndTimer(startTime + TimeUnit.MINUTES.toMillis(3))

        payNowCountDownTimer = object : CountDownTimer(payNowTotalTimeInMillis, 1000) {

            override fun onTick(millisUntilFinished: Long) {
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
    val endTime: Long get() {
        return commonUIGlobalValues.getPayNowEndTimer()
    }

    fun setIsTimerRunning(isRunning: Boolean) {
        _isTimerRunning.value = isRunning

    }

    fun getRemainingTime():Long{

        val endTime = if(!GlobalOauthValues.getIsPaymentSuccessForConsent()
            && !commonUIGlobalValues.getIsPayNowTimerRunning()) {
            0L
        }else{
            commonUIGlobalValues.getPayNowEndTimer()
        }

        var remainingTime = endTime - System.currentTimeMillis()



        if(remainingTime > 0){
            _isTimerRunning.value = true
        }else{
            _isTimerRunning.value = false
            remainingTime = 0
        }

        return remainingTime
    }

    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }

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

    private fun getDiscountedPriceForPlans(
        estimateOrderResponse : ResponseEstimateOrder.EstimateOrderResponse,
        customerProfileModelArrayList : List<CustomerProfileModel>): List<DiscountPriceByDeviceModel> {
        val discountPlanPrices = ArrayList<DiscountPriceByDeviceModel>()

        val deviceList = account.multiLineDevices
        if (estimateOrderResponse.getOrderItems().isNotEmpty()) {
            for (service in estimateOrderResponse.getOrderItems()) {
                if(service.getOrderPrice().getPrice().getAmount() <= 0)continue
                val device = deviceList.find { it.deviceMin == service.getOrderProductInfo().getProductSerialNumber() }
                val esn = device?.deviceEsn

                var isFuturePlan = true

                if(isProfileApiSuccess) {
                    val successProfile =
                        customerProfileModelArrayList.find { it.productSerialNumber == esn }

                    val futurePlanName = successProfile?.futurePlanName ?: ""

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
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
            val body = mapper.writeValueAsString(view)

            selnoniaLogger.add(this::class.java.toString(), "performPegaOneClickOfferRequest", "min: $deviceMin")
            selnoniaLogger.add(this::class.java.toString(), "Pega Get Offer  body:", "   $body")

            viewModelScope.launch {
                accountsRepository.getPegaOneClickOffer(body, isPegaOfferCacheValid).collect { value ->
                    when (value) {
                        is Success -> {
                            try {
                                parsePegaOfferSuccessResponse(deviceMin, offerAction, value.value)
                            } catch (e: Exception) {
                                writeToCrashlytics(value.toString(), e, this@DashboardViewModel::class.java.name)
                            }
                        }
                        is Failure -> {
                            parsePegaOfferErrorResponse(value.error)
                        }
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
        val message = "error " + (error.exception?.message ?: "")
        selnoniaLogger.add(className, tag, message)
    }
    private fun parsePegaOfferSuccessResponse(min: String, offerAction: String, result: NetworkResponse<PegaOfferResponse>){
        val response = result.response
        if (response != null) {

            try {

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

                selnoniaLogger.add(
                    this::class.java.toString(),
                    "parsePegaOfferSuccessResponse",
                    response.status.toString())
                val pegaOffer = mapOfferToPegaOffer(min, null)
                updatePegaOfferState(min, pegaOffer, offerAction)


            } catch (e: Exception) {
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

    private fun updateMyPlanWithPegaOneClickOfferValues(
        esnOrMin: String,
        appTitle: String,
        appText: String,
        isTrialActive: Boolean = false,
        pegaOffer: Offer? = null,
        isGoodThruOfferAvailable: Boolean = false
    ) {
        // Changed items are replaced by copies on the copied list, then the copy replaces the flow value.
        val currentList = _multipleMyPlans.value.toMutableList()
        // Trial and plan part number updates match the plan by ESN, offers by MIN
        val index = currentList.indexOfFirst { currentItem ->
            if (isTrialActive || isGoodThruOfferAvailable) {
                currentItem.deviceInfo.deviceEsn == esnOrMin
            } else {
                currentItem.deviceInfo.deviceMin == esnOrMin
            }
        }

        if (index != -1) {
            val currentItem = currentList[index]
            if (isTrialActive) {
                val pegaOneClickOffer = currentItem.pegaOneClickOffer.copy()
                pegaOneClickOffer.isTrail = true
                currentList[index] = currentItem.copy(pegaOneClickOffer = pegaOneClickOffer)
            } else if (isGoodThruOfferAvailable) {
                currentList[index] = currentItem.copy(planPartNumberFlag = isGoodThruOfferAvailable)
            } else {
                if (!currentItem.pegaOneClickOffer.isTrail) {
                    val pegaOneClickOffer = currentItem.pegaOneClickOffer.copy()
                    pegaOneClickOffer.showPegaOneClickOffer = true
                    pegaOneClickOffer.pegaOneClickOfferTitle = appTitle
                    pegaOneClickOffer.pegaOneClickOfferContent = appText
                    pegaOneClickOffer.isTrail = false
                    pegaOneClickOffer.pegaOffer = pegaOffer
                    currentList[index] = currentItem.copy(pegaOneClickOffer = pegaOneClickOffer)
                }
            }
            _multipleMyPlans.update {
                currentList
            }
        }
    }


    fun performPegaAction(
        deviceMin: String, pegaAction: String
    ) {
        val minPegaOffer = PegaUtilities.getMinPegaOffer(
            deviceMin,
            false,
            (GlobalLibraryValues.getAppContext() as MyLibApplication).pegaAccountOfferList
        )
        if (minPegaOffer != null) {
            performClickOrRejectPegaAction(
                minPegaOffer, pegaAction
            )
        }
    }

    fun performClickOrRejectPegaAction(
        pegaOffer: PegaOffer, pegaAction: String, isPegaActionCacheValid: Boolean = false
    ) {
        showProgressBar()
        val deviceMin = pegaOffer.min
        val requestPegaClickOrRejectREST = RequestPegaOutcome()
        val rankedResults = ArrayList<RequestPegaOutcome.RankedResult>()
        val rankedResult = RequestPegaOutcome.RankedResult()
        rankedResult.name = pegaOffer.offer.name
        rankedResult.issue = pegaOffer.offer.issue
        rankedResult.group = pegaOffer.offer.group
        rankedResult.interactionId = pegaOffer.offer.interactionId
        rankedResult.outcome = if (pegaAction == "Action_Click_Pega_Offer") "Clicked" else "Rejected"
        rankedResult.rank = pegaOffer.offer.rank
        rankedResult.treatment = pegaOffer.offer.treatment
        rankedResult.campaignID = pegaOffer.offer.campaignID
        rankedResults.add(rankedResult)
        requestPegaClickOrRejectREST.customerID = pegaOffer.min
        requestPegaClickOrRejectREST.rankedResults = rankedResults
        try {
            val mapper = ObjectMapper()
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
            val json = mapper.writeValueAsString(requestPegaClickOrRejectREST)
            selnoniaLogger.add(javaClass.toString(), "performClickOrRejectPegaAction", "outcome: ${rankedResult.outcome}")
            viewModelScope.launch {
                accountsRepository.getPegaOfferActionResponse(json, isPegaActionCacheValid)
                    .collect { value ->
                        dismissProgressBar()
                        when (value) {
                            is Success -> {
                                try {
                                    parseClickOrRejectSuccessResponse(deviceMin!!, pegaAction, pegaOffer, value.value)
                                } catch (e: Exception) {
                                    writeToCrashlytics(value.toString(), e, this@DashboardViewModel::class.java.name)
                                }
                            }
                            is Failure -> parseClickOrRejectErrorResponse(value.error)
                        }
                    }
            }
        } catch (ex: java.lang.Exception) {
            dismissProgressBar()
            selnoniaLogger.add(javaClass.toString(), "performClickOrRejectPegaAction", "error: ${ex.message ?: ""}")
        }
    }


    private fun parseClickOrRejectSuccessResponse(
        deviceMin: String,
        offerAction: String,
        pegaOffer: PegaOffer,
        result: NetworkResponse<PegaOutcomeResponse>
    ) {
        val response = result.response
        val isEligibleOfferAvailable: Boolean
        if (response?.status == PegaOutcomeResponse.STATUS_OK) {
            val offer = PegaUtilities.setOfferStatus(
                deviceMin,
                offerAction,
                (GlobalLibraryValues.getAppContext() as MyLibApplication).pegaAccountOfferList
            )
            val mapOfferToPegaOffer = mapOfferToPegaOffer(deviceMin, null)
            updatePegaOfferState(deviceMin, mapOfferToPegaOffer, offerAction)
            if (offerAction == "Action_Click_Pega_Offer") {
                isEligibleOfferAvailable = offer != null
                _isPegaOfferAvailable.value = isEligibleOfferAvailable
                if (!MultilineSharedUtilities.isSingleLineAccount() || !PegaUtilities.isOneClickOfferSupported(
                        pegaOffer.offer
                    )
                ) {
                    return
                }
                val interactionId: String = pegaOffer.offer.interactionId
                val dataPair = DataPair(deviceMin, interactionId)
                _captureResponseState.value = UISuccess(dataPair)
            } else if (offerAction == "Action_Reject_Pega_Offer") {
                isEligibleOfferAvailable = offer != null
                _isPegaOfferAvailable.value = isEligibleOfferAvailable
            }
        }
    }


    private fun parseClickOrRejectErrorResponse(error: NetworkError) {
        selnoniaLogger.add(
            javaClass.toString(),
            "parseClickOrRejectErrorResponse",
            "error ${
                if (error.exception == null || error.exception?.message == null)
                    ""
                else
                    error.exception?.message
            }"
        )
    }


    private fun parseCustomerProfileIsTrialDetails(
        key: String,
        response: CustomerProfileResponse
    ): String {
        val intValue: String? =
            response.customer.products?.firstOrNull()?.relatedServices?.firstOrNull()?.characteristics?.find { it.name == key }?.value
        return intValue.toString()
    }

    fun getRewardTokenRetrieval(accountId: String) {
        showProgressBar()
        viewModelScope.launch {
            when (val result = zeldaRewardsRepository.getRewardTokenRetrieval(accountId)) {
                is Success -> {
                    dismissProgressBar()
                    try {
                        val rewardTokenRetrievalResponse =
                            result.value as RewardTokenRetrievalResponse
                        val accessToken =
                            rewardTokenRetrievalResponse.response?.accessToken
                        _rewardAccessToken.value = Success(accessToken.toString())
                        selnoniaLogger.add(
                            this@DashboardViewModel.javaClass.name,
                            "getRewardTokenRetrieval onRequestSuccess",
                            "Success"
                        )
                    } catch (e: Exception) {
                        writeToCrashlytics(result.toString(), e, this@DashboardViewModel.javaClass.name)
                    }
                }

                is Failure -> {
                    dismissProgressBar()
                    try {
                        parseRewardTokenRetrievalApi(result.error)
                        selnoniaLogger.add(
                            this@DashboardViewModel.javaClass.name,
                            "getRewardTokenRetrieval onRequestFailure",
                            "" + result
                        )
                    } catch (e: Exception) {
                        writeToCrashlytics(result.error.toString(), e, this@DashboardViewModel.javaClass.name)
                    }
                }
            }
        }
    }

    fun parseRewardTokenRetrievalApi(error: NetworkError) {
        _rewardAccessToken.value = Failure(error)
    }

    private fun updateBridgePlanStatus(isBridgePlanEnabled: Boolean) {
        _payNow.update {
            it.copy(isBridgePlanActive = isBridgePlanEnabled)
        }
        account.isBridgePlanActive = isBridgePlanEnabled
    }

    private fun getServiceIdFromCustomerProfile(response: CustomerProfileResponse) {
        account.singleLinePlanId = response.customer
            .products?.firstOrNull()?.relatedServices?.firstOrNull()?.id ?: ""
    }

    val customerServicePhoneNumber get() = commonUIGlobalValues.getCustomerServicePhoneNumber()

    fun isMatchWithDeviceStatus(cardType: CardType) = listOf(
        CardType.New,
        CardType.Used,
        CardType.Refurbish,
        CardType.RiskAssessment,
        CardType.Stolen
    ).contains(cardType)

    fun isInactiveCardType(cardType: CardType) = listOf(CardType.Inactive).contains(cardType)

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

    val activationReactivationDeviceList: List<MyPlan> get() {
        mixedDeviceStatusList.clear()
        if (reactivateDeviceList.isNotEmpty()) mixedDeviceStatusList.addAll(reactivateDeviceList)
        if (hasMixedDeviceStatus()) mixedDeviceStatusList.addAll(activateDeviceList)
        return mixedDeviceStatusList
    }

    fun getDeviceMin(): String {
        return if (devices.isNotEmpty()) devices[0].getDeviceMin() else ""
    }

    // Returns true for an activation flow, otherwise null.
    fun isActivationFlow(): Boolean? {
        val isFirstStalus = multipleMyPlans.value.size == 1
        return if (hasMixedDeviceStatus() ||
                (isFirstStalus && hasAllNewUsedRefurbishLines()) ||
                isPastDueWithoutMin() ||
                isPastDueWithMin()
        ) true else null
    }

    /**
     * Reads the status from devices and the MIN from the plans, and returns false while devices
     * is empty.
     */
    fun isPastDueWithoutMin(): Boolean {
        if (devices.isEmpty()) return false
        val plans = _multipleMyPlans.value
        if (plans.isEmpty()) return false
        for (i in plans) {
            if (devices.any { it.deviceEsn == i.deviceInfo.deviceEsn && it.deviceStatus == DEVICE_PASTDUE } &&
                i.deviceInfo.deviceMin.isEmpty()
            ) return true
        }
        return false
    }

    val deviceStatus: String get() =
        if (devices.isNotEmpty()) devices[0].deviceStatus else ""

    /**
     * Unlike isPastDueWithoutMin, this reads the min from devices, not from the plans.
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
        val customerProfile = customerProfileResponse.value ?: return
        val (paymentFlowType, orderItems) =
            estimateApiManager.resolveEstimateTypeAndOrderItems(customerProfile, account.isEnrolledInAutoPay, devices)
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
        val navData = buildPaymentFlowDataForDevice(myPlan, "payNow") ?: return
        viewModelScope.launch { _navigateToPaymentFlowEvent.send(navData) }
    }

    fun navigateToGenericWebViewActivity(
        flow: String,
        deviceMin: String, pageTitle: String, context: Context,
        isChangePlanFlow: Boolean = false
    ) {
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
        val sanitizedUrl = if (
            url.startsWith(context.getString(R.string.prefix_http)) ||
            url.startsWith(context.getString(R.string.prefix_https))
        ) url
        else context.getString(R.string.prefix_https_with_param, url)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sanitizedUrl)))
    }

    fun onReactivationNowClicked(myPlan: MyPlan) {
        if (!isNativeRefillEnabled) {
            navigateTo("reactivateNow")
            return
        }
        val profile = customerProfileResponse.value ?: return
        val products = profile.customer?.products ?: emptyList()
        val esn = myPlan.deviceInfo.deviceEsn
        val targetProduct = products.firstOrNull { it.productSerialNumber == esn }
        val planService = targetProduct?.relatedServices
            ?.firstOrNull { service ->
                service.category == "SERVICE_PLAN"
            }
        val orderItem = estimateApiManager.buildOrderItemForDevice(
            deviceMin = myPlan.deviceInfo.deviceMin,
            servicePlan = planService,
            isEnrollment = account.isEnrolledInAutoPay,
            isRedeemNow = true
        )
        val data = PaymentFlowNavigationData(
            billingPlanType = "ACTIVATE_LINE",
            orderItems = arrayListOf(orderItem),
            targetRoute = "reactivateNow"
        )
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
            deviceMin = myPlan.deviceInfo.deviceMin,
            servicePlan = planService,
            isEnrollment = account.isEnrolledInAutoPay
        )
        return PaymentFlowNavigationData(
            billingPlanType = "RDMMINNOW",
            orderItems = arrayListOf(orderItem),
            targetRoute = targetRoute
        )
    }

    fun getAllLinesProductEstimateOrder() {
        val activePlans = getActiveMultipleMyPlansList(multipleMyPlans.value)
        // only estimate the upcoming refill prices when not enrolled in auto renew and more than one line is active
        if (!isEnrolledInAutoRenew() && activePlans.size > 1) {
            viewModelScope.launch {
                estimateApiManager.executeAllLinesEstimate(
                    billingAccountId = account.billingAccountIdMultiLine.orEmpty(),
                    zipCode = getDefaultZipcode(commonUIGlobalValues),
                    isEnrollment = account.isEnrolledInAutoPay,
                    onSuccess = {
                        val estimateResponse = it.response?.takeIf {
                            it.status?.responseType == ResponseStatus.SUCCESS
                        }?.estimateOrderResponse
                        estimateResponse?.let {
                            upcomingRefillPriceByDeviceModel =
                                getUpcomingRefillPriceForPlans(it)
                        }
                    },
                    onFailure = { error -> parseProductEstimateOrderError(error) }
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
        if (!isNativeRefillEnabled) {
            navigateTo("payNow")
            return
        }
        val profile = customerProfileResponse.value ?: return
        val (actionType, orderItems) = estimateApiManager.resolveEstimateTypeAndOrderItems(
            customerProfile = profile,
            isEnrollment = account.isEnrolledInAutoPay,
            devices = devices
        )
        viewModelScope.launch {
            _navigateToPaymentFlowEvent.send(
                PaymentFlowNavigationData(
                    billingPlanType = actionType,
                    orderItems = orderItems,
                    targetRoute = "payNow"
                )
            )
        }
    }

    fun getPlanByDeviceInfo(device: Device?): MyPlan? {
        val deviceMin = device?.deviceMin?.takeIf { it.isNotEmpty() }
        val deviceESN = device?.deviceEsn?.takeIf { it.isNotEmpty() }
        val matchedMinPlan = multipleMyPlans.value.find {
            deviceMin != null && it.deviceInfo.deviceMin == deviceMin
        }
        return matchedMinPlan ?: multipleMyPlans.value.find {
            deviceESN != null && it.deviceInfo.deviceEsn == deviceESN
        }
    }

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
        if (this.isNullOrEmpty()) return false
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

    companion object {
        const val VALUE_1 = 1
        const val VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_DECONFLICT = "REDEEM_BAN"
        const val VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_ADD_LINE_OR_BRAND_SWITCH = "RDMMINNOW"
        private const val DURATION_15_MINUTES_IN_MILLIS = 15L
        private const val TICK_INTERVAL_IN_MILLIS = 1000L
    }

    data class DeviceData(
        val type: String,
        val esn: String,
    )
}
