package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyLibApplication
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.AccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.pega.Offer
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList
import com.selnonia.generic.myaccountlibrary.pega.PegaJobIntentService
import com.selnonia.generic.myaccountlibrary.pega.PegaUtilities
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDefaultZipcode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// View model holding the dashboard screen state.
class DashboardViewModel(
    private val accountBalanceRepository: IAccountBalanceRepository = AccountBalanceRepository(),
) : ViewModel() {
    private lateinit var accountId: String
    private var selectedDevice: Device? = null
    private lateinit var account: Account
    private lateinit var selnoniaLogger: SelnoniaLogger
    private lateinit var estimateApiManager: EstimateApiManager
    private lateinit var commonUIGlobalValues: CommonUIGlobalValuesV2Interface
    private lateinit var _multipleMyPlans: MutableStateFlow<List<MyPlan>>


    private lateinit var _multipleSTRewards: MutableStateFlow<List<ZeldaRewardModel>>


    private var selectedDeviceMin: String? = null
    private lateinit var devices: List<Device>
    private lateinit var showDialog: MutableState<Boolean>

    //anniversary and reserve dialogs related objects
    private lateinit var _showAnniversaryDialog: MutableState<Boolean>
    private lateinit var showAnniversaryDialog: MutableState<Boolean>
    private lateinit var showReactiveDialog: MutableState<Boolean>
    private lateinit var showVideoSettingDialog: MutableState<Boolean>
    private lateinit var showRestartPlanDialog: MutableState<Boolean>
    private lateinit var showRestartVideoSettingDialog: MutableState<Boolean>
    private lateinit var dataSaverStatus: MutableState<String>

    private val _swimSwapAlertDevices = MutableStateFlow<ArrayList<String>>(ArrayList())

    // Pay now dialog related objects
    private lateinit var showPayNowDialog: MutableState<Boolean>

    // Renwvalpopup dialog related objects
    private lateinit var showRenewPlanPinDialog: MutableState<Boolean>
    private lateinit var showRenewPlanPinDialogVisible: MutableState<Boolean>
    private lateinit var showRenewPlanbuttonText: MutableState<String>
    private lateinit var videoSettingEnabled: MutableState<String>
    private val _videosnackBarVisible = MutableStateFlow(false)
    private val _pegaPromoOfferDevices:
        MutableStateFlow<Map<String, PegaAccountOfferList.PegaOffer?>> =
        MutableStateFlow(emptyMap())

    // Holds Pega promo offers by device
    private val pegaPromoOffers: MutableMap<String, PegaAccountOfferList.PegaOffer?> = mutableMapOf()

    // Pega offer for the selected device
    private val _pegaOffer: MutableStateFlow<PegaAccountOfferList.PegaOffer?> = MutableStateFlow<PegaAccountOfferList.PegaOffer?>(
        null
    )

    // Availability state for Pega offers
    private val _isPegaOfferAvailable = MutableStateFlow(false)

    /**
     * A null profile returns silently, while a profile with no products raises error popup 90090
     * and skips the estimate request.
     */
    fun getPlanCategoryFromProfileV2(customerProfile: CustomerProfileResponse? = null) {
        if(customerProfile == null){
            return
        }
        if(customerProfile.customer.products.isEmpty()){
            triggerErrorPopup(90090)
            return
        }
        // The estimate runs in viewModelScope, so it is cancelled if the ViewModel is cleared
        // before the callbacks fire.
        viewModelScope.launch {
            estimateApiManager.executeDashboardInitialEstimate(
                response = customerProfile,
                autoPayEnrolled = account.isEnrolledInAutoPay,
                devicesList = getDevices(),
                accountNumber = account.billingAccountIdMultiLine ?: "",
                zipcode = getDefaultZipcode(commonUIGlobalValues = commonUIGlobalValues),
                onRequestSuccess = { response ->
                    selnoniaLogger.add(this.javaClass.toString(), "EstimateOrderRequest onRequestSuccess", "\n  Service Response = $response")
                    parseProductEstimateOrderResponse(response)
                },
                onRequestFailure = { error ->
                    parseProductEstimateOrderError(error)
                }
            )
        }
    }

    fun checkAndShowSnackbar() {
        viewModelScope.launch {

            // combine emits only after all three flows have a value; _multipleMyPlans and
            // _multipleSTRewards are lateinit and must be assigned before this call.
            combine(
                _swimSwapAlertDevices,
                _multipleMyPlans,
                _multipleSTRewards,
            ) { devices, plans, rewards ->

                if (devices.isNotEmpty()) {
                    // Devices with a swap alert take priority over rewards, so eligible rewards
                    // are used only when that list is empty.
                    return@combine Pair(devices, plans)
                } else if (rewards.any { it.isEligible == true }) {
                    return@combine Pair(rewards, plans)
                } else {
                    // Null when there are no alert devices and no reward has isEligible == true.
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

    /**
     * Sets _showAnniversaryDialog, not showAnniversaryDialog.
     */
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
    fun getDataSaverStatus_2(): String {

        return dataSaverStatus.value
    }
    fun getDeviceTypesList(): List<DeviceData> {
        // A null type or ESN becomes an empty string, so the result has one entry per device.
        return account.multiLineDevices.map { device ->
            DeviceData(
                deviceType = device.deviceType ?: "",
                deviceEsn = device.deviceEsn ?: ""
            )
        }
    }
    /**
     * The status is carried in the deviceType field of DeviceData.
     */
    fun getDeviceStatusList(): List<DeviceData> {
        return account.multiLineDevices.map { device ->
            DeviceData(
                deviceType = device.deviceStatus ?: "",
                deviceEsn = device.deviceEsn ?: ""
            )
        }
    }
    fun getMin(): List<String> {
        // Devices without a MIN are dropped, so indices here may not match getDeviceTypesList.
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
        // The main-looper handler makes onReceiveResult run on the main thread.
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
        // A null offer never removes an earlier entry for the device.
        if (pegaOffer != null){
            pegaPromoOffers[deviceMin] = pegaOffer
        }
        // The flow gets a read-only copy, so later writes to pegaPromoOffers do not change an
        // already emitted map.
        _pegaPromoOfferDevices.update { pegaPromoOffers.toMap() }
    }

    fun refreshPegaOffer(deviceMin: String, offerAction: String) {
        // Does nothing unless the brand is exactly "STRAIGHTTALK" and Pega is enabled.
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
        // Matches the first plan whose device ESN equals esn.
        val index: Int = _multipleMyPlans.value.indexOfFirst { it.deviceInfo.deviceEsn == esn }
        if (index >= 0) {
            updateMyPlanSelected(index)
            return
        }
        // -1 is passed when no plan holds that ESN.
        updateMyPlanSelected(-1)

    }

    /**
     * Both flags are always set together; isRenewDialogVisible reads only
     * showRenewPlanPinDialogVisible.
     */
    fun showRenewPlanPinDialog(){
        showRenewPlanPinDialogVisible.value = true
        showRenewPlanPinDialog.value = true
    }

    fun dismissRenewPlanPinDialogDialog(){
        showRenewPlanPinDialogVisible.value = false
        showRenewPlanPinDialog.value = false
    }

    fun isRenewDialogVisible(): Boolean{
        return showRenewPlanPinDialogVisible.value
    }

    fun setButtonClick(value: String){
        showRenewPlanbuttonText.value = value
    }

    fun getButtonClick(): String{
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
                esnDevice = getSelectedDevice()?.deviceEsn.toString(),
                deviceMin = selectedDeviceMin.toString(),
                accountId = GlobalOauthValues.getAccountId()
            )
            // Success hides the snackbar, stores the status and swaps the restart dialog for the
            // video setting dialog; failure closes both dialogs and shows the snackbar.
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
}
