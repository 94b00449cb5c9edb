package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import java.util.ArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DashboardViewModel(private val context: Context) : ViewModel() {
    private val account = loadUserObj(context)


    internal val selnoniaLogger = SelnoniaLogger.getDefault()
    private var multipleWearableDeviceList: ArrayList<CustomerProfileModel> = ArrayList()
    private val _multipleMyPlans = MutableStateFlow<List<MyPlan>>(emptyList())
    private var billingAccountIdProfile: String? = null
    private var isProfileApiSuccess: Boolean = false
    private var devices: List<Device> = emptyList()
    private var showReactivateSnackBar = mutableStateOf(false)
    private var isActivationPortInProgressPlan = mutableStateOf(false)
    private var reactivateDeviceList: ArrayList<MyPlan> = ArrayList()
    private var activateDeviceList: ArrayList<MyPlan> = ArrayList()
    private var StolenRiskAssessmentDeviceList: ArrayList<MyPlan> = ArrayList()
    private val isInactiveSingline = mutableStateOf(false)
    private val isNewSingleLine = mutableStateOf(false)
    private val allLinesStolenOrRiskAssessment = mutableStateOf(false)
    private val _isTimerRunning = MutableStateFlow(false)

    private val _customerProfileResponse = MutableStateFlow<CustomerProfileResponse?>(null)

    /**
     * Failures are only logged, so every state field keeps its previous value.
     */
    private fun parseCustomerProfileError(error: NetworkError) {
        selnoniaLogger.add(
            javaClass.name, "getCustomerProfile onRequestFailure",
            "error " + error.exception?.message.orEmpty()
        )


    }

    /**
     * This records a successful profile response. It rebuilds wearable, plan-category, snackbar
     * and single-line state, then applies trial or future plan details for single-line accounts.
     */
    private fun parseCustomerProfileSuccessResponse(customerProfileResponse: CustomerProfileResponse) {

        // This is cleared first so repeated profile responses do not accumulate wearable entries.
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
        // The mock flag is global and is overwritten on every successful profile parse.
        GlobalLibraryValues.setMockResponse(isMock)
        selnoniaLogger.add(
            javaClass.name,
            "CustomerProfile",
            "Found Email: $foundEmail isMockResponse: $isMock"
        )
        // Plan categories are derived only once device data is present.
        if (devices.isNotEmpty()) getPlanCategoryFromProfileV2(customerProfileResponse)
        // Calling toString on a missing id stores the text "null", so this field is never left as
        // a real null after a successful parse.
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
            // The inner scan resets both values on any other characteristic, so only a
            // relation/share pair at the end of the list survives. For example,
            // [relation=TRUNK_LINE, share=X] keeps both values, while [relation=TRUNK_LINE, other]
            // clears them.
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
                    // A trunk-line product must have at least one related resource, because index
                    // 0 is read without a size check.
                    val associatedDevice = it.relatedResources[0].serialNumber
                    customerProfileModel = CustomerProfileModel(
                        associatedNumberShareRelation,
                        associatedNumberShare,
                        it.productSerialNumber,
                        associatedDevice
                    )
                    multipleWearableDeviceList.add(customerProfileModel)
                    // The break means each product adds at most one wearable entry.
                    break
                }


            }

        }

        var isBridgePlanActive = false
        // The last isBridgePlanActive entry wins. Its value must equal "true", ignoring case, and
        // a missing entry leaves the status false.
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

        // The plan list is replaced only when wearables were found. Otherwise the classification
        // below runs over the previously held plans.
        if (multipleWearableDeviceList.isNotEmpty()) {
            GlobalOauthValues.setIsWearable(true)
            _multipleMyPlans.update { currentList ->
                getMyPlans()
            }
            if (accountContainsMultilinePlans()) {
                _multipleMyPlans.value.forEach {
                    performDataUsageBalanceRequest(it.deviceInfo)
                }
            }
        }
        // These lists and flags are rebuilt from scratch on every response. showReactivateSnackBar
        // and isActivationPortInProgressPlan are only ever set to true in this method, so they
        // stay true once set.
        activateDeviceList.clear()
        reactivateDeviceList.clear()
        StolenRiskAssessmentDeviceList.clear()
        isNewSingleLine.value=false
       isInactiveSingline.value=false
        allLinesStolenOrRiskAssessment.value=false

        _multipleMyPlans.value.forEach {

            // Inactive home-internet lines are left out of the reactivate list and do not raise
            // the snackbar.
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

        // The early return skips the single-line flags and the trial/future plan handling below.
        // Clearing the consent flag means a later profile response starts the timer only if the
        // flag is set again.
        if ((GlobalOauthValues.getIsPaymentSuccessForConsent() || isActivationPortInProgressPlan.value) && ConstantsUILibV2.isStraightTalk()) {
            startTimer()
            GlobalOauthValues.setIsPaymentSuccessForConsent(false)
            return

        }
        // A remaining time of exactly zero marks the timer as stopped.
        if (getRemainingTime()==0L) {

            _isTimerRunning.value=false

        }


            // The single-line flags need exactly one plan. With several plans, only the
            // all-stolen/risk check applies.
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
                        deviceIdentifier = esn,
                        eligibilityId = "null",
                        clickedOfferId =  "null",
                        isTrial = true,
                    )

                }
            }
            // Future plan that differs from the trial plan

            else{
                // The future-plan update happens only when the future part number differs from the
                // trial part number.
                if(futurePlanValue!=trialValue)
                    customerProfileResponse.customer.products?.firstOrNull()?.productSerialNumber?.let { esn ->
                        updateMyPlanWithPegaOneClickOfferValues(
                            deviceIdentifier = esn,
                            eligibilityId = "null",
                            clickedOfferId =  "null",
                            isTrial = false,
                            isFuturePlan= true
                        )


                    }


            }
        }


    }
    @Deprecated(
        message = "Use getPlanCategoryFromProfileV2 instead",
        level = DeprecationLevel.WARNING
    )
    /**
     * This picks the product and redeem type for the estimate order from billing plan type and
     * product count.
     */
    fun getPlanCategoryFromProfile(customerProfile: CustomerProfileResponse) {
        val products = customerProfile.customer.products
        var selectedProduct = products?.firstOrNull()
        val relatedService =
            selectedProduct?.relatedServices?.find { it.category == "SERVICE_PLAN" }
        val billingPlanType: String?
        billingPlanType = relatedService?.specifications?.billingPlanType
        val productCount = products?.size ?: 0

        // This throws if loadUserObj returned null.
        val billingAccountIdMultiLine = account!!.billingAccountIdMultiLine


        if (!products.isNullOrEmpty()) {
            var redeemPlanPartNumberType = VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_DECONFLICT
            // These billing types clear the selection but still request an estimate with the
            // deconflict type.
            if (billingPlanType == "FWA" || billingPlanType == "MLD" || billingPlanType == "NONMLD") {
                selectedProduct = null
            } else {

                // A single PAYGO or EXTENDED product switches the estimate to the
                // add-line/brand-switch type.
                if (productCount == VALUE_1 && (billingPlanType == "PAYGO" || billingPlanType == "EXTENDED")) {

                    redeemPlanPartNumberType = VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_ADD_LINE_OR_BRAND_SWITCH

                } else if (productCount > VALUE_1) {
                    // Expiry values are compared as text, and a product without serviceExpiryDate
                    // counts as an empty string. That puts it below any product that has the
                    // characteristic.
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
            // An empty or absent product list shows the error popup instead of requesting an
            // estimate.
            triggerErrorPopup(90090)
        }
    }

    companion object {
        const val VALUE_1 = 1
        const val VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_DECONFLICT = "REDEEM_BAN"
        const val VALUE_BRIDGE_PLAN_STRAIGHT_TALK_REACT_TO_ADD_LINE_OR_BRAND_SWITCH = "RDMMINNOW"
    }

}
