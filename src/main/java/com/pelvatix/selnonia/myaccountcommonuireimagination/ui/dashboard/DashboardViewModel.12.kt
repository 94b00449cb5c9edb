package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.continuityoptions.ContinuityOptionsResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.common.ChangePlanOptions
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.plans.api.AllPlanSpecificationsResponse
import com.selnonia.generic.myaccountlibrary.plans.api.Specification
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.plans.model.PlanBenefits
import com.selnonia.generic.myaccountlibrary.plans.model.PlanSpecification
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.isZeldaPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.maskedLastFiveDigit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.isNotAddOnPlan
import unnamed.isZeldaPlan

class DashboardViewModel(
    private val selnoniaLogger: SelnoniaLogger,
    private val accountBalanceRepository: IAccountBalanceRepository,
) : ViewModel() {

  /**
   * Null until a device is chosen; plan entries then get an empty MDN and none is flagged as the
   * service plan.
   */
  private var selectedDevice: Device? = null

  private val _proposedPlansList = MutableStateFlow<List<Plan>>(emptyList())

  private val _currentPlan = MutableStateFlow<Plan?>(null)

  private val _changePlanOptions = MutableStateFlow<ChangePlanOptions?>(null)


    private fun parsePlanListSuccessResponse(data: NetworkResponse<ResponsePlanList>, allSpecsResponse: AllPlanSpecificationsResponse) {
        data.response?.let { allPlansResponse ->
            val commonData = allPlansResponse.common
            val allSpecs = allSpecsResponse.pdpdata
            // A non-SUCCESS response or an empty spec list goes to the error path; a null response
            // body does nothing at all.
            if (commonData?.responseType == ResponseStatus.SUCCESS && allSpecs != null && allSpecs.isNotEmpty()) {
                val allPlansList = mutableListOf<ResponsePlanList.PlanList.Plan>()

                val statelessPlans = HashMap<Int, ResponsePlanList.PlanList.Plan?>()
                allPlansResponse.response?.plan?.let { plans ->
                    //Collect plans in HashMap for fast access
                    for (plan in plans) {
                        if (plan != null && isNotAddOnPlan(plan) && isZeldaPlan(plan)) {
                            val planId = plan.planId?.toInt() ?: -1
                            if (planId != -1) {
                                // Plans are keyed by id, so a later plan with the same id replaces
                                // an earlier one. A null id maps to -1 and is skipped, which means
                                // -1 never matches a stored plan.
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

                // -1 when no device is selected; it can never match, because plans with id -1 are
                // not collected.
                var servicePlanId = selectedDevice?.servicePlanId ?: -1
                // When the device is on a Zelda plan, its service plan moves to the end only if it
                // is already among the three ordered plans. Otherwise the raw response is
                // searched, add-on and non-Zelda plans included, and the matching plan is
                // appended.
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
                        // The first spec entry wins. Its appPartNumber must equal the plan part
                        // number exactly, case-sensitive, or, when comma-separated, contain it as
                        // one untrimmed element. For example "A,B" matches "B" but "A, B" does
                        // not.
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
                        // Specs keep the response order; a null entry still yields a spec with
                        // empty fields.
                        for (specs2 in it) {
                            val planSpec = PlanSpecification(
                                specsName = specs2?.specsName ?: "",
                                specsDesc = specs2?.specsDesc ?: "",
                                accessibityText = specs2?.accessibilityText ?: "",
                                specsIndex = specs2?.index ?: "",
                            )
                            specs.add(planSpec)
                        }
                    }

                    val tempPlan = Plan(
                        planId = plan.planId.toInt(),
                        planName = plan.planName,
                        deviceMDN = selectedDevice?.let {it.deviceMin} ?: "",
                        planPrice = plan.planPrice,
                        planPartNumber = plan.planPartNumber,
                        planClass = plan.planPartClassNumber,
                        isRecommended = isRecommended,
                        planDesc = specs,
                        planBenefits = benefits,
                        planRecuring = plan.planRecurring,
                        isServicePlan = selectedDevice?.let {(plan.planId.toInt() == it.servicePlanId)} ?: false,
                    )

                    plans.add(tempPlan)

                    //Current plan with the formatted device number
                    selectedDevice?.let { device ->
                        if (tempPlan.planId == device.servicePlanId) {
                            // A 10-digit MDN is shown as 3-3-4, so "1234567890" becomes
                            // "123-456-7890". Any other length shows the masked ESN instead.
                            var formattedDeviceMin =
                                if (device.deviceMin?.length == 10) {
                                    val data = device.deviceMin
                                    "${data.substring(0, 3)}-${data.substring(3, 6)}-${data.substring(6)}"
                                } else {
                                    device.deviceEsn.maskedLastFiveDigit()
                                }
                            _currentPlan.update { tempPlan.copy(deviceMDN = formattedDeviceMin) }
                        }
                    }
                }
                // Replaces the whole list on each successful parse rather than merging.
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

        // The request is sent only when a device is selected; its MDN is the lookup key.
        selectedDevice?.let { device ->
            viewModelScope.launch {
                val deviceMin = device.deviceMin
                val response = accountBalanceRepository.continuityOptions(
                    deviceMin = deviceMin,
                    proposedServicePlanId = proposedServicePlanId
                )
                // Dismissed before branching so both outcomes hide it.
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
                        // Clears options from an earlier request so a failed lookup does not leave
                        // stale choices behind.
                        resetChangePlanOptions()
                        parseErrorChangePlanFlowAPI(response.error)
                    }
                }
            }
        }
    }

    /**
     * A null status does nothing; code 0 is parsed and any other code goes to the error path.
     */
    private fun parseContinuityOptionsSuccessResponse(servicePlanId: String, response: ContinuityOptionsResponse) {
        response.status?.let { status ->
            when (status.code) {
                // 0 means success
                0 -> {
                    var allowedAction = false
                    var isReserved = false
                    val addNowContinuityOptionsValue: String? = response.services?.firstOrNull { serviceInfoResponse ->
                        val serviceId = serviceInfoResponse.id
                        // The service id must equal the proposed plan id exactly, and its
                        // "continuityOptions" characteristic holds the action list.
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
                        // A null or empty value returns without updating _changePlanOptions, so
                        // any earlier options stay in place.
                        if (addNowContinuityOptionsValue.isEmpty()) {
                            return
                        }
                        //the value is a single action or a comma-separated list of actions
                        if(addNowContinuityOptionsValue.contains(",")) {
                            // Actions are split on bare commas with no trimming, so " ADD_NOW"
                            // does not match. Flags only ever turn on, except ADD_NOW_PASTDUE,
                            // which clears allowedAction. Order matters: "ADD_NOW_PASTDUE,ADD_NOW"
                            // for a DEVICE_PASTDUE device ends with both flags true.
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
                            // With a single action only ADD_TO_RESERVE is recognised;
                            // allowedAction stays false here.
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
}
