package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.Service
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.RewardsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.SnackBarUiMessage
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.reorderGroupDeviceList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DashboardViewModel(
    private val account: Account,
    internal val globalLibraryValues: GlobalLibraryValuesV2Interface,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
) : ViewModel() {

    private var _defaultDisplayEsn: String? = null

    private var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null

    private var billingAccountIdProfile: String? = null

    private val _showMultiLineAndLegacyPlans = MutableStateFlow(false)

    /* Content verbiage for Refill and Reactivation section  */
    private val _payNow = MutableStateFlow(PayNow())

    /* List of Plans data for multilines */
    private val _multipleMyPlans = MutableStateFlow<List<MyPlan>>(listOf())

    private val _selectedPlanIndex = MutableStateFlow(0)

    private val _dashboardSelectedPlanIndex = MutableStateFlow(0)

    internal val _multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>> =
        MutableStateFlow(listOf())

    private val _zeldaChangePlan: MutableStateFlow<ZeldaChangePlan> =
        MutableStateFlow(ZeldaChangePlan())

    /* List of Rewards data for multilines */
    private var multipleSTRewardsList = ArrayList<ZeldaRewardModel>()
    private var multipleSortedSTRewardsList = ArrayList<ZeldaRewardModel>()

    private var isLoyaltyRewardsEnrolled: Boolean? = null

    private val _changePlanPromo: MutableStateFlow<STChangePlanData> =
        MutableStateFlow(STChangePlanData())

    private var devices: List<Device> = emptyList()

    private val _successSnackBarState = MutableStateFlow(SnackBarUiMessage.defaultState)

    private var showPaymentSuccessfulSnackBarUiMessage: MutableState<Boolean> = mutableStateOf(false)
    private var showAutoRefillEnrolledSnackBarUiMessage: MutableState<Boolean> = mutableStateOf(false)
    private var showAutoRefillEnrolledCancelledUiMessage: MutableState<Boolean> = mutableStateOf(false)

    private val _changePlanSnackBarState = MutableStateFlow(SnackBarUiMessage.defaultState)

    private val _executeDeepLink = MutableLiveData<Boolean>()

    private var pendingNativeToast = NativePendingToast.NONE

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
        // The three data keys are looked up in serviceSpecification and every other key in
        // serviceCharacteristics. Only the first product's first related service is searched, the
        // name must match exactly, and any missing link yields null.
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

    private fun parsePlansFromAccountDetailsResponse(devices: List<Device>, accountDetails: ResponseAccountDetails.AccountDetails?, isRenewalInquiryCacheValid: Boolean, accountId: String) {
        this.devices = devices
        validateLrpEnrolledAndRewardEnabledDevice(accountDetails)

        // The group list is reordered around _defaultDisplayEsn before the shared-line flags and
        // the multiline and legacy lists are taken from it, so all of them follow this order.
        val groupDeviceList = reorderGroupDeviceList(GroupDeviceList(accountDetails), _defaultDisplayEsn)
        MultilineSharedUtilities.setIsMixedAccount(groupDeviceList)
        MultilineSharedUtilities.setSingleLineShared(groupDeviceList)
        MultilineSharedUtilities.setMultilineOnly(groupDeviceList)
        MultilineSharedUtilities.setIsSingleLineAccount(devices.size, false)

        account.multilineGroupDeviceList = MultilineSharedUtilities.getMultilineGroupDeviceList(groupDeviceList)
        account.legacySharedGroupDeviceList = MultilineSharedUtilities.getSharedGroupDeviceList(groupDeviceList)
        account.setIsEnrolledInAutoPay(isEnrolledInAutoRenew())

        //for PAY_NOW
        if(ConstantsUILibV2.isStraightTalk || ConstantsUILibV2.isSelnonia){
            // Straight Talk and Selnonia get an autoPayType. Other brands only record the
            // auto-renew status as a credit flag.
            _payNow.update {
                val autoPayType = if(isEnrolledInAutoRenew()) PayNowType.AutoRenew else PayNowType.AutoRenewTrue
                it.copy(serviceEndDate = "0.00", autoPayType = autoPayType)
            }
        }else{
            _payNow.update {
                it.copy(autoRenewCreditStatus = isEnrolledInAutoRenew())
            }
        }

        _showMultiLineAndLegacyPlans.update {
            MultilineSharedUtilities.isMixedAccount()
        }

        _zeldaChangePlan.update {
            getZeldaChangePlanContent()
        }

        _changePlanPromo.update {
            getChangePlanPromoContent()
        }

        _multipleMyPlans.update {
            // Only an explicit true counts as enrolled. A null or missing flag is treated as not
            // enrolled.
            getMyPlans(accountDetails?.isLoyaltyRewardsEnrolled == true, accountDetails?.loyaltyRewardsInfo)
        }

        //For change plan

        _selectedPlanIndex.value = 0
        // Both indexes go back to 0 on each response, so a selection from an earlier plan list
        // does not carry over to a new, possibly shorter one.
        _dashboardSelectedPlanIndex.value = 0
        // Null when the response yields no plans.
        account.activePlanPartNumber = _multipleMyPlans.value.firstOrNull()?.planPartNumber

        if(accountContainsMultilinePlans()) {
            val accountDetailsRes =  accountDetails?.billingAccountMultiLine?.id ?: ""
            // An empty or missing multiline id falls back to the profile value, which may itself
            // be null. For example, an id of "" gives billingAccountIdProfile.
            val billingAccountid = accountDetailsRes.ifEmpty { billingAccountIdProfile }
            account.billingAccountIdMultiLine = billingAccountid

            loyaltyRewardsInfo = accountDetails?.loyaltyRewardsInfo
            isLoyaltyRewardsEnrolled = accountDetails?.isLoyaltyRewardsEnrolled


            // Rewards are fetched only for the Total brand.
            if (ConstantsUILibV2.isTotal)
                getZeldaRewards(accountId)

            // Defaults to an empty string, so this path never stores a null zip code.
            var zipCode = ""
            accountDetails?.billingAccountMultiLine?.billingAccountExtension?.zipcodeValue?.let { zipcode ->
                zipCode = zipcode
            }
            account.zipcodeValue = zipCode

            // One data-usage request is made per plan.
            _multipleMyPlans.value.forEach { myPlan ->
                performDataUsageBalanceRequest(myPlan.deviceInfo)
            }

            // Called only after the plans, rewards and zip code above are set, so the snackbar
            // follows the loaded data.
            displaySnackBarAfterLoader()
        }


        // Set after every parse, whether or not the account has multiline plans.
        _executeDeepLink.value = true

    }

    // Builds one reward entry per device and then orders them to match the devices.
    private fun checkLRPEnrollment(accountDetails: ResponseAccountDetails.AccountDetails?, devices: List<Device>) {
        // The list is reused between responses, so it is cleared first to keep entries from piling
        // up.
        multipleSTRewardsList.clear()
        // Enrolled entries all carry the same account-level points and get no rewardESN here.
        // Entries for an account that is not enrolled carry each device's ESN.
        if (accountDetails?.isLoyaltyRewardsEnrolled == true) {
            for (i in devices.indices) {
                multipleSTRewardsList.add(
                    ZeldaRewardModel(
                        rewardsModel = RewardsModel(
                            lifeTimePoints = accountDetails.loyaltyRewardsInfo.totalPoints,
                            pendingPoints = accountDetails.loyaltyRewardsInfo.pendingPoints,
                            availablePoints = accountDetails.loyaltyRewardsInfo?.availablePoints,
                            isEnrolledLrp = accountDetails.isLoyaltyRewardsEnrolled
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
                            isEnrolledLrp = accountDetails?.isLoyaltyRewardsEnrolled
                        ),
                        rewardESN = devices[i].deviceEsn
                    )
                )
            }
            updateSTRewardsData(multipleSTRewardsList, devices, accountDetails)
        }
    }

    private fun updateSTRewardsData(
        multipleSTRewardsList: ArrayList<ZeldaRewardModel>, device: List<Device>,
        accountDetails: ResponseAccountDetails.AccountDetails?
    ) {
        // The sorted list is rebuilt from empty on every call.
        multipleSortedSTRewardsList.clear()
        // Entries whose rewardESN matches a device get that device's autoRefill and are inserted
        // at the device's position. Devices with no matching entry go to updateLRPPoints instead.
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
        // The flow is updated only when there is exactly one sorted entry per device. Otherwise it
        // keeps its previous list.
        if(multipleSortedSTRewardsList.size == device.size)
            _multipleSTRewards.update {
                multipleSortedSTRewardsList
            }
    }

    fun onQueueToDisplaySnackBarMessage(snackBarUiMessage: SnackBarUiMessage) {
        // Queued messages start hidden behind loaders. displaySnackBarAfterLoader turns this flag
        // on once parsing finishes.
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
     * Only one toast is held at a time. Each queue call overwrites the previous one, so the last
     * one queued wins.
     */
    enum class NativePendingToast {
        NONE,
        AUTO_REFILL_ENROLLED,
        AUTO_REFILL_DE_ENROLLED,
        REFILL_SUCCESS
    }

    fun queueNativeAutoRefillEnrolledToast() {
        pendingNativeToast = NativePendingToast.AUTO_REFILL_ENROLLED
    }

    fun queueNativeAutoRefillDeEnrolledToast() {
        pendingNativeToast = NativePendingToast.AUTO_REFILL_DE_ENROLLED
    }

    fun queueNativeRefillSuccessToast() {
        pendingNativeToast = NativePendingToast.REFILL_SUCCESS
    }

    fun getTfRefillAndReactivationTitle():String? {
        return commonUIGlobalValues.tfRefillAndReactivationTitle
    }

    fun getTfRefillAndReactivationMsg():String? {
        return commonUIGlobalValues.tfRefillAndReactivationMsg
    }

    fun getTfChangePlanTitle():String? {
        return commonUIGlobalValues.tfChangePlanTitle
    }

    fun getTfChangePlanMsg():String? {
        return commonUIGlobalValues.tfChangePlanMsg
    }

    /**
     * Runs once the account details are parsed. A queued message is switched to display over
     * loaders only if it has something to show, and the pending native toast is turned into its
     * visible flag.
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

        // Reset so the pending toast is shown only once. A later parse without a new queue call
        // shows nothing.
        pendingNativeToast = NativePendingToast.NONE
    }

    fun showChangePlanSnackBarMessage(snackBarUiMessage: SnackBarUiMessage){
        _changePlanSnackBarState.update { snackBarUiMessage }
    }

    fun dismissChangePlanSnackBar(){
        _changePlanSnackBarState.update { SnackBarUiMessage.defaultState }
    }

    /**
     * Both the dashboard flag and an exact, case-sensitive brand match of "TOTAL_WIRELESS" are
     * required.
     */
    fun shouldShowAppReimagine() = globalLibraryValues.isDashboardReImagine && GlobalLibraryValues.getBrand() == "TOTAL_WIRELESS"
}
