package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.dataUsageAlertConfigFor
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIError
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIResult
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.formatDataValue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val account: Account,
    private val selnoniaLogger: SelnoniaLogger,
) : ViewModel() {

    private val _multipleMyPlans = MutableStateFlow<List<MyPlan>>(emptyList())
    private var devices: List<Device> = emptyList()
    private var updatedDeviceListWithDeviceType = arrayListOf<Device>()
    private val _responseAccountDetails =
        MutableLiveData<UIResult<ResponseAccountDetails, UIError>>()

    private val _responseUBI = MutableLiveData<UIResult<String, UIError>>()

    private val _route = MutableLiveData<String>()
    private val _isToolbarVisible = MutableStateFlow(true)
    private var accountId: String? = null

    private var isRenewalInquiryCacheValid = false
    private  var _defaultDisplayEsn: String? = null

    // Replaces the reward model with a fresh one that is hidden
    private fun hideZeldaRewards(_zeldaRewardModel: MutableStateFlow<ZeldaRewardModel>, isZeldaPlan: Boolean) {
        // Only the visibility and plan flag are set. No other field of the previous model is
        // carried over.
        _zeldaRewardModel.update {
            ZeldaRewardModel(isVisible = false, isZeldaPlan = isZeldaPlan)
        }
    }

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
                // The status is set synchronously, before the coroutine starts, so the plan reads
                // as queued at once.
                updateMyPlanWithUpdatedDataUsageValues(plan.deviceInfo.deviceEsn, plan.dataUsage.copy(callStatus = UBICallStatus.IN_QUEUE))
                viewModelScope.launch {
                    coroutineScope {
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

    val customerBill: CustomerBill
        get() = account.customerBill

    fun accountContainsMultilinePlans(): Boolean {
        return account.multiLineDevices.isNotEmpty()
    }

    fun accountContainsLegacySharedPlans(): Boolean {
        // Any positive count counts as containing legacy shared plans.
        return account.legacySharedDevicesCount > 0
    }

    private fun parseAccountDetailsErrorResponse(result: NetworkError) {
        val failure = UIFailure(
            error = UIError(exception = result.exception)
        )
        selnoniaLogger.add(
            javaClass.toString(),
            "performAccountDetailsRequest onRequestFailure",
            "${result.exception.toString()}"
        )

        // The failure is published before the progress dialog is hidden.
        _responseAccountDetails.value = failure
        hideProgressDialog()
    }

    private fun parseDataUsageBalanceErrorResponse(networkError: NetworkError) {
        selnoniaLogger.add(
            javaClass.toString(),
            "DataUsageBalance onRequestFailure",
            "${networkError.exception.toString()}"
        )
        // When data is not a String, the template produces the text "null", so no plan is found
        // unless an ESN equals that text.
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

    private fun parseAccountDetailsResponse(
        networkResponse: NetworkResponse<ResponseAccountDetails>,
        isRenewalInquiryCacheValid: Boolean,
        accountId: String,
    ) {
        val response = networkResponse.response
        // These are kept in fields because later steps read them, for example the rewards lookup
        // in validateLrpEnrolledAndRewardEnabledDevice.
        this.isRenewalInquiryCacheValid = isRenewalInquiryCacheValid
        this.accountId = accountId

        // The service alert is requested only for the Straight Talk brand.
        if (ConstantsUILibV2.isStraightTalk) {
            performServiceAlert()
        }

        // The profile is fetched whatever the outcome of the account details response.
        getCustomerProfile(accountId)

        if (response != null) {
            if (response.common?.responseType == ResponseStatus.SUCCESS) {
                //success
                val success = UISuccess(response)
                _responseAccountDetails.value = success
                // A missing inner response is treated as an empty device list and ends in the
                // no-devices failure.
                val devices = response.response?.devices ?: emptyList()
                if (devices.isNotEmpty())
                    parsePlansFromAccountDetailsResponse(devices,response.response, isRenewalInquiryCacheValid,accountId)
                else {
                    //error
                    val failure = UIFailure(
                        error = UIError(isNoDevices = true)
                    )
                    _responseAccountDetails.value = failure
                }
            } else {
                //error
                val failure = UIFailure(
                    error = UIError(isResponseFailure = true)
                )
                _responseAccountDetails.value = failure
            }
        } else {
            //error
            val failure = UIFailure(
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

    private fun validateLrpEnrolledAndRewardEnabledDevice(accountDetails: ResponseAccountDetails.AccountDetails?) {
        // The list is cleared first so repeated calls do not keep devices from an earlier pass.
        updatedDeviceListWithDeviceType.clear()
        // This iterates the devices field, not the accountDetails argument. Devices with a null
        // type are dropped. So are types exactly equal, case-sensitively, to SMART_WATCH or BYOW.
        for (device in devices) {
            if (device.deviceType != null && !device.deviceType!!.contentEquals("SMART_WATCH")) {
                if (device.deviceType != null && !device.deviceType!!.contentEquals("BYOW")) {
                    updatedDeviceListWithDeviceType.add(device)
                }
            }
        }

        if (accountDetails != null) {
            // Rewards are requested only when both the details and a stored account id are
            // present.
            accountId?.let { getSTRewards(it, accountDetails) }
        }
    }

    private fun parseDataUsageBalanceResponse(
        response: NetworkResponse<UBIGlobalResponse>,
        deviceEsn: String,
    ) {
        val balance = response.response
        //check empty case
        if (balance != null) {
            // This is posted for every non-null body, even when no plan matches or the status is
            // not SUCCESS.
            _responseUBI.value = UISuccess(balance.deviceKey)
            val deviceKey = balance.deviceKey
            // The plan is matched by the device key in the response body, not by the deviceEsn
            // argument.
            val plan = _multipleMyPlans.value.find { it.deviceInfo.deviceEsn == deviceKey }
            if (plan != null) {
                //need update based on respones
                if (balance.status.responseType == ResponseStatus.SUCCESS && balance.response != null && balance.response?.customerAccount != null) {
                    // The generic usage fields are applied first. The config-specific branch below
                    // then builds on that result and stores it again, so the second update wins.
                    val dataUsageDetails = setMyPlanDataUsage(balance, plan.dataUsage)
                    updateMyPlanWithUpdatedDataUsageValues(deviceKey!!, dataUsageDetails)
                    val configId = balance.response?.configuration?.displayConfigId
                    // A null display config id falls through to the else branch.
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
                            // Concatenating with "" turns a null configId into the text "null"
                            // rather than null.
                            val myPlanCommonData = setMyPlanCommonDataUsage(balance, dataUsageDetails, "" + configId)
                            updateMyPlanWithUpdatedDataUsageValues(deviceKey, myPlanCommonData)
                        }
                    }
                } else {
                    // Any non-success status, or a body without a customer account, marks the plan
                    // FAILURE. This makes it eligible for another request.
                    updateMyPlanWithUpdatedDataUsageValues(deviceKey!!, plan.dataUsage.copy(callStatus = UBICallStatus.FAILURE))
                }
            }
        }
    }

    private fun parseILDDataBalanceResponse(
        response: NetworkResponse<ILDResponse>,
        deviceEsn: String,
    ) {
        val balance = response.response
        if (balance != null) {
            // Unlike the UBI parser, this looks up the plan by the deviceEsn argument.
            val plan = _multipleMyPlans.value.find { it.deviceInfo.deviceEsn == deviceEsn }
            if (plan != null) {
                //need update based on respones
                if (balance.status.responseType == ResponseStatus.SUCCESS && balance.response != null && balance.response?.customerAccount != null) {
                    val configId = balance.response?.configuration?.displayConfigId
                    // Only config 91005 updates the plan. Any other id leaves the stored usage
                    // unchanged.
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
    private fun setMyPlanFreedomPlanDataUsage(balance: UBIGlobalResponse, dataUsageDetails: DataUsage, configId: String?): DataUsage {
        val unlimitedVoiceUsedData = getUnlimitedVoiceUsedData(balance)
        val unlimitedSmsBalanceUsedData = getUnlimitedSmsBalanceUsedData(balance)
        val unlimitedDataBalanceUsedData = getUnlimitedDataBalanceUsedData(balance)
        val hotSpotUsedData = getHotSpotUsedData(balance)
        val hotSpotTotalData = getHotSpotTotalData(balance)
        // Example: 2.5 used of 10 total gives 0.25. A zero-by-zero division yields NaN, which is
        // shown as 0f.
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
        // Both extras are always flagged as present for this plan type, even when their totals are
        // zero.
        return dataUsageDetails.copy(
            unlimitedVoiceUsedData = unlimitedVoiceUsedData,
            unlimitedSmsBalanceUsedData = unlimitedSmsBalanceUsedData,
            unlimitedDataBalanceUsedData = unlimitedDataBalanceUsedData,
            hasHotSpot = true,
            hotSpotUsed = formatDataValue(hotSpotUsedData),
            hotSpotTotal = formatDataValue(hotSpotTotalData),
            hotSpotPercentage = hotSpotPercentage,
            hasInternationalRoaming = true,
            internationalRoamingUsed = formatDataValue(internationalRoamingUsedData),
            internationalRoamingTotal = formatDataValue(internationalRoamingTotalData),
            internationalRoamingPercentage = internationalRoamingPercentage,
            configId = configId
        )
    }
}
