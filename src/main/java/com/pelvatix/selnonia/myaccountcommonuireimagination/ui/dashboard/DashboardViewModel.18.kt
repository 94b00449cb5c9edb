package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyLibApplication
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.RewardTokenRetrievalResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsRepositoryInterface
import com.selnonia.generic.myaccountlibrary.pega.Offer
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList.PegaOffer
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeResponse
import com.selnonia.generic.myaccountlibrary.pega.PegaUtilities
import com.selnonia.generic.myaccountlibrary.pega.RequestPegaOutcome
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DataPair
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIError
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIResult
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.writeToCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds dashboard state for one account: pay-now status, per-line plans, Pega offer availability,
 * offer capture results and the rewards access token.
 */
class DashboardViewModel(
    private val account: Account,
    private val selnoniaLogger: SelnoniaLogger,
    private val accountsRepository: AccountRepositoryInterface,
    private val zeldaRewardsRepository: ZeldaRewardsRepositoryInterface
) : ViewModel() {

    private val _payNow: MutableStateFlow<PayNow> = MutableStateFlow(PayNow())
    private val _multipleMyPlans: MutableStateFlow<List<MyPlan>> = MutableStateFlow(emptyList())
    private val _isPegaOfferAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _captureResponseState = MutableLiveData<UIResult<DataPair, UIError>>()
    private val _rewardAccessToken = MutableLiveData<Result<String, NetworkError>>()


    /**
     * esnOrMin is an ESN when isTrialActive or isGoodThruOfferAvailable is true, otherwise a MIN;
     * trial takes precedence over the good-thru flag.
     */
    private fun updateMyPlanWithPegaOneClickOfferValues(
        esnOrMin: String,
        appTitle: String,
        appText: String,
        isTrialActive: Boolean = false,
        pegaOffer: Offer? = null,
        isGoodThruOfferAvailable: Boolean = false
    ) {
        // Items are changed in place on the copied list, then the copy replaces the flow value.
        val currentList = _multipleMyPlans.value.toMutableList()
        // Trial and plan part number updates match the plan by ESN, offers by MIN
        val index = currentList.indexOfFirst { currentItem ->
            if (isTrialActive || isGoodThruOfferAvailable) {
                currentItem.deviceInfo.deviceEsn == esnOrMin
            } else {
                currentItem.deviceInfo.deviceMin == esnOrMin
            }
        }

        // When no plan matches the ESN or MIN, the list is not republished.
        if (index != -1) {
            val currentItem = currentList[index]
            if (isTrialActive) {
                val pegaOneClickOffer = currentItem.pegaOneClickOffer
                pegaOneClickOffer.isTrail = true
                currentItem.copy(pegaOneClickOffer = pegaOneClickOffer)
            } else if (isGoodThruOfferAvailable) {
                currentItem.planPartNumberFlag = isGoodThruOfferAvailable
                currentItem.copy(planPartNumberFlag = currentItem.planPartNumberFlag)
            } else {
                // A plan already flagged as trial never receives one-click offer content; it keeps
                // its trial state.
                if (!currentItem.pegaOneClickOffer.isTrail) {
                    val pegaOneClickOffer = currentItem.pegaOneClickOffer
                    pegaOneClickOffer.isShowPegaOneClickOffer = true
                    pegaOneClickOffer.pegaOneClickOfferTitle = appTitle
                    pegaOneClickOffer.pegaOneClickOfferContent = appText
                    pegaOneClickOffer.isTrail = false
                    pegaOneClickOffer.pegaOffer = pegaOffer
                    currentItem.copy(pegaOneClickOffer = pegaOneClickOffer)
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
        // With no cached offer for this MIN, no request is made and no progress bar is shown.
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
        // Any action other than "Action_Click_Pega_Offer", including an unknown string, is
        // reported to Pega as "Rejected".
        rankedResult.outcome = if (pegaAction == "Action_Click_Pega_Offer") "Clicked" else "Rejected"
        rankedResult.rank = pegaOffer.offer.rank
        rankedResult.treatment = pegaOffer.offer.treatment
        rankedResult.campaignID = pegaOffer.offer.campaignID
        rankedResults.add(rankedResult)
        requestPegaClickOrRejectREST.customerID = pegaOffer.min
        requestPegaClickOrRejectREST.rankedResults = rankedResults
        // The catch only covers building and serializing the request; failures inside the launched
        // coroutine are not caught here, so the progress bar is dismissed there by the collector.
        try {
            val mapper = ObjectMapper()
            // Unset request fields are omitted from the JSON rather than sent as null.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
            val json = mapper.writeValueAsString(requestPegaClickOrRejectREST)
            selnoniaLogger.add(javaClass.toString(), "performClickOrRejectPegaAction", "outcome: ${rankedResult.outcome}")
            viewModelScope.launch {
                accountsRepository.getPegaOfferActionResponse(json, isPegaActionCacheValid)
                    .collect { result ->
                        dismissProgressBar()
                        when (result) {
                            is Success -> {
                                parseClickOrRejectSuccessResponse(
                                    deviceMin,
                                    pegaAction,
                                    pegaOffer,
                                    result.value
                                )
                            }

                            is Failure -> {
                                parseClickOrRejectErrorResponse(result.error)
                            }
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
        // A null response or any status other than STATUS_OK leaves the cached offers and every
        // state holder unchanged.
        if (response?.status == PegaOutcomeResponse.STATUS_OK) {
            val offer = PegaUtilities.setOfferStatus(
                deviceMin,
                offerAction,
                (GlobalLibraryValues.getAppContext() as MyLibApplication).pegaAccountOfferList
            )
            val mapOfferToPegaOffer = mapOfferToPegaOffer(deviceMin, null)
            updatePegaOfferState(deviceMin, mapOfferToPegaOffer, offerAction)
            if (offerAction == "Action_Click_Pega_Offer") {
                // Availability follows whether setOfferStatus returned an offer for this MIN.
                isEligibleOfferAvailable = offer != null
                _isPegaOfferAvailable.value = isEligibleOfferAvailable
                // Offer availability is updated first; the capture event is published only for a
                // single-line account whose offer supports one-click, so multi-line accounts stop
                // here.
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
        // A missing key, characteristic list, service or product yields the string "null", not an
        // empty string, because a null String? is stringified.
        return intValue.toString()
    }

    fun getRewardTokenRetrieval(accountId: String) {
        showProgressBar()
        viewModelScope.launch {
            // Both branches dismiss the progress bar before handling the result, so a failure
            // while parsing does not leave it showing.
            when (val result = zeldaRewardsRepository.getRewardTokenRetrieval(accountId)) {
                is Success -> {
                    dismissProgressBar()
                    try {
                        val rewardTokenRetrievalResponse =
                            result.value as RewardTokenRetrievalResponse
                        val accessToken =
                            rewardTokenRetrievalResponse.response?.accessToken
                        // A response without an access token is published as Success("null"), not
                        // as a failure.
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
        // Failures are passed on unchanged, so observers see the original NetworkError.
        _rewardAccessToken.value = Failure(error)
    }

    /**
     * Keeps the pay-now state and the account's bridge-plan flag in step; both always receive the
     * same value.
     */
    private fun updateBridgePlanStatus(isBridgePlanEnabled: Boolean) {
        _payNow.update {
            it.copy(isBridgePlanServiceAvailable = isBridgePlanEnabled)
        }
        account.isBridgePlanActive = isBridgePlanEnabled
    }

    private fun getServiceIdFromCustomerProfile(response: CustomerProfileResponse) {
        // Falls back to an empty id when the profile has no product or related service.
        account.singleLinePlanId = response.customer
            .products?.firstOrNull()?.relatedServices?.firstOrNull()?.id ?: ""
    }
}
