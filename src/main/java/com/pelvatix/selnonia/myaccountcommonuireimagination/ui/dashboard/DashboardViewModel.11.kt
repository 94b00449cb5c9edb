package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsResponse
import com.selnonia.generic.myaccountlibrary.plans.api.AllPlanSpecificationsResponse
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataGiftingInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.isZeldaPlan
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val account: Account,
    private val selnoniaLogger: SelnoniaLogger,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface
) : ViewModel() {


    private var selectedDeviceMin: String? = null

    private lateinit var devices: List<Device>
    private var selectedDevice: Device? = null

    private val _restartDashboardScreen = MutableStateFlow(false)
    private val _restartMyPlansScreen = MutableStateFlow(false)
    private val _progressBar: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _progressDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _multipleMyPlans: MutableStateFlow<List<MyPlan>> = MutableStateFlow(arrayListOf())
    private val _selectedPlanIndex = MutableStateFlow(0)
    private val _dashboardSelectedPlanIndex = MutableStateFlow(0)
    private val _myPlansZeldaRewardModel = MutableStateFlow(ZeldaRewardModel())
    private val _proposedPlansList: MutableStateFlow<List<Plan>> = MutableStateFlow(ArrayList())
    private val _currentPlan: MutableStateFlow<Plan> = MutableStateFlow(Plan())

    private val _myPlansChangePlan = MutableStateFlow(ZeldaChangePlan())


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
        // A modified copy is emitted instead of mutating in place, so StateFlow sees a changed
        // value and collectors are notified. Only the first plan with a matching ESN is updated,
        // and an unknown ESN is a no-op.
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

    /**
     * The entry is always stored with shouldDisplay forced to false, whatever the caller passes.
     */
    fun updateDataGiftingLayout(deviceEsn: String, dataGiftingInfo: DataGiftingInfo) {
        updateMyPlanWithUpdatedDataGiftingValues(
            deviceEsn,
            dataGiftingInfo.copy(shouldDisplay = false)
        )
    }

    /**
     * Returns null when neither the global multi-line flag nor the account's multiline plans
     * apply. Otherwise a non-blank FCC zip code wins, then the first device's zip code, then a
     * fixed default. The devices list must not be empty in that branch, because first() throws on
     * an empty list.
     */
    private fun shouldGetRenewalInquiryRequest(devices: List<Device>): String? {
        if (commonUIGlobalValues.isMultiLine || accountContainsMultilinePlans()) {
            if (!commonUIGlobalValues.fccZipCode.equals("", ignoreCase = true)) {
                return commonUIGlobalValues.fccZipCode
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
        // Legacy screens are opened only once a device has been selected.
        if (selectedDevice != null) {
            navigateTo(route)
        }
    }

    fun updateMyPlanSelected(index: Int) {
        val devices = account.multiLineDevices

        // The upper bound is already checked here, so coerceIn only lifts negative indexes to 0.
        // For example, -2 becomes 0.
        if (devices.isNotEmpty() && index < devices.size) {
            val safeIndex = index.coerceIn(0, devices.size - 1)
            _selectedPlanIndex.value = safeIndex

            // Set the activePlanPartNumber based on the selected index
            account.activePlanPartNumber = _multipleMyPlans.value.getOrNull(safeIndex)?.planPartNumber

            // The device is matched by the ESN of the plan at the same index, so the two lists do
            // not need to share an order.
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
        // coerceAtLeast(1) keeps the upper bound at 0 or more, so coerceIn does not throw on an
        // empty device list. With 0 devices, an index of 5 becomes 0; with 3 devices, 5 becomes 2.
        val safeIndex = index.coerceIn(0, devices.size.coerceAtLeast(1) - 1)
        _dashboardSelectedPlanIndex.value = safeIndex
        // The raw index is passed on, not safeIndex, so an out-of-range index moves the dashboard
        // selection but leaves the My Plans selection unchanged.
        updateMyPlanSelected(index)
    }


    /**
     * With the Total brand and a Zelda plan, an enrolled account shows its upgrade promotion, or
     * hides rewards if there is none. A non-enrolled account gets the join prompt. In every other
     * case rewards are hidden. Nothing changes while no device is selected.
     */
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

    /**
     * Returns null when no reward customer product has this ESN or when it has no
     * DEVICE_UPGRADE_PROGRAM promotion. Only the first match is used at each level.
     */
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
        // The restart flag is set before navigating, so the destination can read it. It stays set
        // until resetRedirectToDashboardScreen clears it.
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
        // Old plan data is cleared before the requests, so a failed or skipped request never
        // leaves the previous device's plans on screen.
        restChangePlanScreenData()

        // Nothing is requested and no progress bar is shown until a device has been selected.
        selectedDevice?.let {
            showProgressBar()
            viewModelScope.launch {
                // Both requests start at once and are awaited together, so the total wait is that
                // of the slower one.
                val planSelectorServiceRequest =
                    async {
                        planSelectorServiceRequest(
                            dashboardVM = this@DashboardViewModel,
                            device = it
                        )
                    }
                val allPlanSpecificationRequest =
                    async {
                        allPlanSpecificationRequest(
                            dashboardVM = this@DashboardViewModel
                        )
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
                    // The Failure branches are checked only after both-success. A planSelector
                    // failure is reported before an allPlanSpecification failure. If one result
                    // succeeds and the other is neither Success nor Failure, no branch runs.
                    planSelectorServiceResult is Success && allPlanSpecificationResult is Success -> {
                        // The unchecked casts sit inside the try, so a response of an unexpected
                        // type is reported as a NetworkError rather than crashing the coroutine.
                        try {
                            selnoniaLogger.add(
                                this@DashboardViewModel.javaClass.name,
                                "planSelectorServiceResponse  onRequestSuccess",
                                "\n  Service Response = $planSelectorServiceResult"
                            )
                            parsePlanListSuccessResponse(
                                planSelectorServiceResponseNetworkResponse = planSelectorServiceResult.value as NetworkResponse<ResponsePlanList>,
                                allPlanSpecificationsResponse = allPlanSpecificationResult.value as AllPlanSpecificationsResponse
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
}
