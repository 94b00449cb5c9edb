package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve.AddToReserveResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.common.ChangePlanOptions
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class DashboardViewModel(
    private val getUserAccountDetailsUseCase: GetUserAccountDetailsUseCase,
    private val getUpgradeBannerUseCase: GetUpgradeBannerUseCase,
    private val getRenewalInquiryUseCase: GetRenewalInquiryUseCase,
    private val isLoyaltyRewardsViewMobilePreferenceUseCase: IsLoyaltyRewardsViewMobilePreferenceUseCase,
    private val getLoyaltyRewardsInfoUseCase: GetLoyaltyRewardsInfoUseCase,
    private val completeEnrollmentOrUpdateLoyaltyRewardsPreferenceUseCase: EnrollInLoyaltyRewardsUseCase,
    private val getUBIEncryptionTokenUseCase: GetUBIEncryptionTokenUseCase,
    private val sendReservePinnedDataUseCase: SendReservePinnedDataUseCase,
    private val sendSimChangeAccountUbiUseCase: SendSimChangeAccountUbiUseCase,
    private val getSMRestartLinesUseCase: GetSMRestartLinesUseCase,
    private val getCustomerProfileUseCase: GetCustomerProfileUseCase,
    private val getVideoSettingsUseCase: GetVideoSettingsUseCase,
    private val setVideoSettingsUseCase: SetVideoSettingsUseCase,
    private val getActivatedESIMUseCase: GetActivatedESIMUseCase
) : ViewModel() {
    val context = myAccountUiImaginationApplication.applicationContext()
    /**
     * Called once, when the view model is built, so every observer shares this one LiveData
     * instead of starting a new request per screen.
     */
    val accountDetails: LiveData<UIResult<ResponseAccountDetails, UIError>> =
        getUserAccountDetailsUseCase()
    /**
     * Evaluated once, at construction, like accountDetails.
     */
    val getActivatedESim = getActivatedESIMUseCase()

    var accountId: String? = null

    var isRenewalInquiryCacheValid = false

    val navigateToPaymentFlowEvent: Flow<PaymentFlowNavigationData>

    val restartDashboardScreen: StateFlow<Boolean>
    val restartMyPlansScreen: StateFlow<Boolean>

    val renewalInquiry: LiveData<UIResult<ResponseRenewalEnquiry, UIError>>
    val responseUBI: LiveData<UIResult<String, UIError>>
    val uiChangePlanFlowResult: LiveData<UIResult<AddToReserveResponse, UIError>>
    val route: LiveData<String>

    var devices: List<Device>

    /**
     * UI State flows for Dashboard screen components
     * Contains various state management for different sections of the dashboard
     */
    val isToolbarVisible: StateFlow<Boolean>
    val progressBar: StateFlow<Boolean>
    val progressDialog: StateFlow<Boolean>
    val showMultiLineAndLegacyPlans: StateFlow<Boolean>
    val payNow: StateFlow<PayNow>
    val showUpgradeBanner: StateFlow<Boolean>
    val showUpgradeBannerForDashboard: StateFlow<Boolean>
    /**
     * Exposed as MutableStateFlow, so callers outside this class can write to it directly.
     */
    val multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>>
    val zeldaChangePlan: StateFlow<ZeldaChangePlan>
    val dashBoardZeldaRewardModel: StateFlow<ZeldaRewardModel>
    val myPlansZeldaRewardModel: StateFlow<ZeldaRewardModel>
    /**
     * A plain list, separate from multipleSTRewards. Changing it in place never emits to that
     * flow's collectors.
     */
    var multipleSTRewardsList: ArrayList<ZeldaRewardModel>
    val rewardsModel: StateFlow<RewardsModel>

    /**
     * Starts with the same single plan that currentPlan holds. Until it is replaced, the proposed
     * list contains only the current plan.
     */
    val proposedPlansList = MutableStateFlow(
        listOf(
            Plan(
                planID = "12",
                planName = "Throttleless Plan",
                skuName = "Q7- Music Streaming Unlimited Plan - Control",
                videoSpeed = "",
                renewalRate = "40",
                immediatePrice = "0",
                shortPlanDes = "",
                longPlanDes = ""
            )
        )
    )

    /**
     * Initial plan, kept until a real one is assigned.
     */
    val currentPlan = MutableStateFlow(
        Plan(
            planID = "12",
            planName = "Throttleless Plan",
            skuName = "Q7- Music Streaming Unlimited Plan - Control",
            videoSpeed = "",
            renewalRate = "40",
            immediatePrice = "0",
            shortPlanDes = "",
            longPlanDes = ""
        )
    )

    /**
     * Takes the two flows themselves, not their current values. Later writes to proposedPlansList
     * or currentPlan are therefore seen through this object without rebuilding it.
     */
    val changePlanOptions = MutableStateFlow(
        ChangePlanOptions(
            proposedPlans = proposedPlansList,
            currentPlan = currentPlan
        )
    )

    val myPlansChangePlan: StateFlow<ZeldaChangePlan>
    var isLoyaltyRewardsEnrolled: Boolean? = null

    // LoyaltyRewardsInfo from API response
    var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null

    /**
     * Stores the selected device for plan upgrade operations
     * Used to track which device is being upgraded
     */
    var selectedDevice: Device? = null
        /**
         * Outside code can change this only through setSelectedDevice.
         */
        private set

    val stChangePlan: StateFlow<STChangePlanData?>
    val customerProfile: StateFlow<CustomerProfileModel>
    /**
     * A plain list, so adding or removing devices does not notify any observer.
     */
    var multipleWearableDeviceList = ArrayList<CustomerProfileModel>()

    /**
     * State flow for showing success snackbar
     * Contains success message to display when operations complete successfully
     */
    val successSnackBarState: StateFlow<SnackBarUiMessage?> =
        MutableStateFlow<SnackBarUiMessage?>(null)

    /**
     * Compose state, so composables reading this flag recompose once it is set to true.
     */
    fun triggerRestoredPaymentSuccessSnackBar() {
        showPaymentSuccessfulSnackBarUiMessage.value = true
    }

    var showReactivateSnackBar = mutableStateOf(false)

    var isReactivateSnackBarShown = mutableStateOf(false)

    var isActivationPortInProgressPlan = mutableStateOf(false)

    /**
     * Sets Compose state, so composables reading this flag recompose.
     */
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
    var proposedChangePlan: Plan? = null
        /**
         * Only this class can assign this, so outside code can only read it.
         */
        private set
    var selectedChangePlanDevice: Device? = null

    val showDialog = mutableStateOf(false)
    val showAnniversaryDialog = mutableStateOf(false)
    val showReactiveDialog = mutableStateOf(false)
    val showVideoSettingDialog = mutableStateOf(false)
    val showRestartPlanDialog = mutableStateOf(false)
    val showRestartVideoSettingDialog = mutableStateOf(false)
    /**
     * StateFlow skips values equal to the current one, so assigning an equal list does not
     * re-emit.
     */
    val multipleMyPlans = MutableStateFlow(listOf<MyPlan>())

    /**
     * Text shown until a real data saver status replaces it.
     */
    val dataSaverStatus = mutableStateOf("Loading...")

    var showActivationSuccessSnackBar = mutableStateOf(false)

    var isActivationSuccessSnackBarShown = mutableStateOf(false)
    var showPaymentSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var showChangePlanSuccessSnackBarUiMessage = mutableStateOf(false)
    var showAutoRefillEnrolledSnackBarUiMessage = mutableStateOf(false)
    var showAutoRefillEnrolledCancelledUiMessage = mutableStateOf(false)
    var showPaymentMethodUpdatedUiMessage = mutableStateOf(false)
    var showRedemptionSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var showESimActivatedSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var showILDAddonSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var showDataAddOnSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var showTextAddOnSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var showDataAddLineSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var showDataFwaActivationSuccessfulSnackBarUiMessage = mutableStateOf(false)
    var discountPriceByDeviceModel: List<DiscountPriceByDeviceModel>? = null
        /**
         * Only this class assigns this. It stays null until set.
         */
        private set

    var upcomingRefillPriceByDeviceModel: List<UpcomingRefillDeviceModel>? = null
        /**
         * Only this class assigns this. It stays null until set.
         */
        private set

    /**
     * A set, so adding a state already present changes nothing. Iteration follows insertion order,
     * since mutableSetOf gives a LinkedHashSet.
     */
    val stateEvents = mutableSetOf<DashboardStates>()
}
