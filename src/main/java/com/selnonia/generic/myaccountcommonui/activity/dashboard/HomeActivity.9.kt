package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Intent
import android.os.Parcelable
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.madme.mobile.sdk.MadmeService
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.activity.rpe.ViewBroadBandFactsActivity
import com.selnonia.generic.myaccountcommonui.madmeapi.OpaqueIdDetailsRequest
import com.selnonia.generic.myaccountcommonui.models.madmeapi.Extension
import com.selnonia.generic.myaccountcommonui.models.madmeapi.ExternalReference2
import com.selnonia.generic.myaccountcommonui.models.madmeapi.PartnerAccountResponse
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountlibrary.AESHelper
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * Runs the broadband facts flow and the MadMe opaque id lookup. Every request loads on the io
 * scheduler, and its result is handled on the main thread.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {
    private var pd2: CustomProgressView? = null
    /**
     * Each subscription in this class is added here in onSubscribe, so all in-flight requests can
     * be cleared together.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /*   Start - Logic for Broadband Facts All Brands    */
    fun performBBFactsListRequest(device: Device, zipCode: String) {
        // A cached card skips the plan list request. With a zip code, the location is still
        // checked first. Without one, the facts screen opens directly.
        val selectedFccCard =
            CommonUIGlobalValues.getSelectedFccCardByPlanPartNumber(device.planPartNumber)
        if (selectedFccCard != null) {
            // Only an exact empty string counts as no zip code. A value of spaces still goes to
            // the marketing segment request.
            if (!zipCode.equals("", ignoreCase = true)) {
                performMarketingSegmentRequest(device, selectedFccCard, zipCode)
            } else {
                redirectToBroadbandFacts(device, selectedFccCard)
            }
            // This return stops the list request from being sent as well when the card was already
            // cached.
            return
        }
        if (pd2 != null) {
            pd2!!.startCustomProgressDialog()
        }
        tfLogger.add(javaClass.toString(), "performPlanListRequest", "")
        val request = FccListRequest(device.planPartNumber)
        request.priority = 50
        request.retryPolicy = null
        CommonBBFactRxRequest(true, request, mCompositeDisposable, BBFactsListener(device, zipCode))
    }

    private fun redirectToBroadbandFacts(fccDevice: Device, selectedFccCard: FccCardsItem) {
        val intent = Intent(this@HomeActivity, ViewBroadBandFactsActivity::class.java)
        // The casts pick the Parcelable overload of putExtra. They throw ClassCastException if the
        // object does not implement Parcelable.
        intent.putExtra("ViewFccFactsDevice", fccDevice as Parcelable)
        intent.putExtra("SelectedBBFCC", selectedFccCard as Parcelable)
        intent.putExtra(
            "ScreenHeading",
            this@HomeActivity.resources.getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title)
        )
        // This is the screen without location fees. The fee path in performZipCodeFeesRequest
        // sends the same three extras plus two fee extras.
        startActivity(intent)
    }

    private fun performMarketingSegmentRequest(
        selectedDevice: Device,
        selectedFccCard: FccCardsItem,
        zipCode: String
    ) {
        tfLogger.add(javaClass.toString(), "MarketingSegmentsRequest", "")
        val myRequest = MarketingSegmentRequest(zipCode)
        if (pd2 != null) {
            pd2!!.startCustomProgressDialog()
        }
        // The callable never throws, because a network failure is caught and becomes an empty
        // result. That empty result is then handled by the blank branch of onSuccess, not by
        // onError.
        Single.fromCallable(object : Callable<ResponseWithSourceType?> {
            override fun call(): ResponseWithSourceType {
                var dataFromNetwork = ""
                // sourceType stays 3 only when the load threw. It becomes 2 once data arrives.
                var sourceType = 3
                try {
                    dataFromNetwork = myRequest.loadDataFromNetwork()
                    sourceType = 2
                } catch (e: Exception) {
                    tfLogger.add(
                        this@HomeActivity.javaClass.toString(), "MarketingSegments loadData",
                        "  Exception: $e"
                    )
                }
                return ResponseWithSourceType(dataFromNetwork, sourceType)
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ResponseWithSourceType?> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(response: ResponseWithSourceType) {
                    val result = response.result
                    tfLogger.add(
                        javaClass.toString(), "MarketingSegmentsResult",
                        "  Result = $result"
                    )
                    // trim with it <= ' ' strips spaces and control characters, so a
                    // whitespace-only body counts as empty. It then reaches the fallback redirect
                    // below.
                    if (result != null && result.trim { it <= ' ' }.length != 0) {
                        val gson = ObjectMapper()
                        // Unknown JSON fields are ignored, so extra server fields do not fail the
                        // parse.
                        gson.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val marketingSegmentResponse =
                                gson.readValue(result, MarketingSegmentResponse::class.java)
                            val marketingSegmentResponseResult = marketingSegmentResponse
                            val state = marketingSegmentResponseResult.location.state
                            // When the state passes isZipCodeExist, the fee request takes over. It
                            // dismisses the progress dialog itself. Otherwise the zip code is
                            // stored as both the FCC and the purchase zip code before the facts
                            // screen opens.
                            if (CommonUIUtilities.isZipCodeExist(state)) {
                                performZipCodeFeesRequest(
                                    selectedDevice,
                                    selectedFccCard,
                                    zipCode,
                                    state
                                )
                                // This return skips the fallback redirect at the end of onSuccess,
                                // because the fee request does its own navigation.
                                return
                            } else {
                                CommonUIGlobalValues.setFCCZipCode(zipCode)
                                CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode)
                                if (pd2 != null) {
                                    pd2!!.dismiss()
                                }
                                redirectToBroadbandFacts(selectedDevice, selectedFccCard)
                                return
                            }
                        } catch (e: Exception) {
                            if (pd2 != null) {
                                pd2!!.dismiss()
                            }
                            tfLogger.add(
                                javaClass.toString(), "continuityOptionsResult onRequestSuccess",
                                e.toString()
                            )
                            // The raw body is passed through AESHelper.encrypt before it goes to
                            // the crash log.
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result))
                            MyAccountFirebaseLogs.crashlyticsLogException(e)
                            return
                        }
                    } else {
                        tfLogger.add(
                            javaClass.toString(), "MarketingSegmentsResult onRequestSuccess",
                            "BrainTree-Client  = null/empty"
                        )
                    }
                    // Reached only when the body was null or blank.
                    redirectToBroadbandFacts(fccDevice, selectedFccCard)
                }

                override fun onError(e: Throwable) {
                    if (pd2 != null) {
                        pd2!!.dismiss()
                    }
                    tfLogger.add(
                        javaClass.toString(),
                        "continuityOptionsResult onError",
                        e.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsSetString(
                        javaClass.toString(),
                        e.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.message))
                    MyAccountFirebaseLogs.crashlyticsLogException(Exception(e))
                    redirectToBroadbandFacts(fccDevice, selectedFccCard)
                }
            })
    }

    fun performZipCodeFeesRequest(
        selectedDevice: Device,
        selectedFccCard: FccCardsItem,
        zipCode: String,
        state: String
    ) {
        tfLogger.add(javaClass.toString(), "performZipCodeFeesRequest()", " ")
        // Removes every literal dollar sign, so "$45.00" becomes "45.00". The backslash makes the
        // regex match the character instead of the end-of-input anchor.
        val planPriceStripped =
            selectedFccCard.planDescription.monthlyPlanPriceValue.replace("\\$".toRegex(), "")
        val planDetail = PlanDetail()
        planDetail.price = planPriceStripped
        planDetail.partNumber = selectedFccCard.clfyPartNumber
        // Exactly one plan is sent, so fee entry 0 in the response belongs to this card.
        val planDetails = ArrayList<PlanDetail>()
        planDetails.add(planDetail)
        val myRequest = ZipCodeFeeRequest().setBillingZipCode(zipCode).setState(state).setPlaList(planDetails)
        myRequest.priority = 50
        myRequest.retryPolicy = null

        Single.fromCallable(object : Callable<ResponseWithSourceType?> {
            override fun call(): ResponseWithSourceType {
                var dataFromNetwork = ""
                var sourceType = 3
                try {
                    dataFromNetwork = myRequest.loadDataFromNetwork()
                    sourceType = 2
                } catch (e: Exception) {
                    tfLogger.add(
                        this@HomeActivity.javaClass.toString(), "performZipCodeFeesRequest()",
                        "  Exception: $e"
                    )
                    MyAccountFirebaseLogs.crashlyticsSetString(
                        this@HomeActivity.javaClass.toString(),
                        e.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsLogException(e)
                }
                return ResponseWithSourceType(dataFromNetwork, sourceType)
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ResponseWithSourceType?> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(response: ResponseWithSourceType) {
                    val result = response.result
                    // Dismissing first means every outcome of the fee result closes the dialog.
                    // The later dismiss call only repeats it.
                    if (pd2 != null) pd2!!.dismiss()
                    tfLogger.add(
                        javaClass.toString(), "performZipCodeFeesRequest()",
                        "onSuccess() =\n setBBFactData() zipCode = $zipCode \nstate = $state \n$result"
                    )
                    if (result != null && result.trim { it <= ' ' }.length != 0) {
                        tfLogger.add(
                            javaClass.toString(), "onRequestSuccess",
                            "\n  Service Response = $result"
                        )
                        val gson = ObjectMapper()
                        gson.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val response =
                                gson.readValue(result, ResponseFeeByLocation::class.java)
                            // Only a SUCCESS status, in any case, stores the zip code. Any other
                            // status opens the facts screen without fees and leaves the stored zip
                            // codes unchanged. A null status throws and is handled by the catch
                            // below.
                            if (response.status.responseMessage.equals(
                                    ResponseStatus.SUCCESS,
                                    ignoreCase = true
                                )
                            ) {
                                CommonUIGlobalValues.setFCCZipCode(zipCode)
                                CommonUIGlobalValues.setPurchaseFCCZipCode(zipCode)
                                tfLogger.add(
                                    javaClass.toString(), "performZipCodeFeesRequest()",
                                    "\n  feeByLocation.getStatus().getResponseMessage() = ${response.status.responseMessage}"
                                )
                                // On success with no fee entries, no screen is opened.
                                if (response.planFeesByLocation != null && response.planFeesByLocation.size > 0) {
                                    //here to show plan fee and labels
                                    val intent =
                                        Intent(this@HomeActivity, ViewBroadBandFactsActivity::class.java)
                                    intent.putExtra(
                                        "ViewFccFactsDevice",
                                        selectedDevice as Parcelable
                                    )
                                    intent.putExtra(
                                        "SelectedBBFCC",
                                        selectedFccCard as Parcelable
                                    )
                                    intent.putExtra(
                                        "ScreenHeading",
                                        this@HomeActivity.resources.getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title)
                                    )
                                    // Only the first fee entry is sent, which matches the single
                                    // plan in the request.
                                    intent.putExtra(
                                        "PlanFeesByLocation",
                                        response.planFeesByLocation.get(0) as Parcelable
                                    )
                                    intent.putExtra(
                                        "PlanLabelsByLocation",
                                        response.labels as Parcelable
                                    )
                                    startActivity(intent)
                                }
                            } else {
                                redirectToBroadbandFacts(fccDevice, selectedFccCard)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            tfLogger.add(
                                javaClass.toString(), "performZipCodeFeesRequest() ->onRequestSuccess",
                                "\n  Exception = $e"
                            )
                            if (pd2 != null) pd2!!.dismiss()
                            redirectToBroadbandFacts(fccDevice, selectedFccCard)
                        }
                    } else {
                        // A blank fee response falls back to the facts screen without fees.
                        redirectToBroadbandFacts(fccDevice, selectedFccCard)
                        tfLogger.add(
                            javaClass.toString(), "performZipCodeFeesRequest() onRequestSuccess",
                            "Client  = null/empty"
                        )
                    }
                }

                // Load failures are caught inside the callable, so this runs only for errors
                // raised elsewhere in the chain.
                override fun onError(throwable: Throwable) {
                    tfLogger.add(javaClass.toString(), "onRequestFailure", throwable.toString())
                    if (pd2 != null) pd2!!.dismiss()
                    redirectToBroadbandFacts(fccDevice, selectedFccCard)
                }
            })
    }

    //================================== End - Logic for Broadband Facts All Brands ================
    //=========================== Start - All Brands Logic for MadMe =====================

    private fun performOpaqueIdRequest() {
        tfLogger.add(javaClass.toString(), "performOpaqueIdRequest", " ")
        val request = OpaqueIdDetailsRequest()
        request.priority = 50

        Single.fromCallable(object : Callable<ResponseWithSourceType?> {
            override fun call(): ResponseWithSourceType {
                var dataFromNetwork = ""
                // sourceType is always 2 here, even after a failed load. A failure shows up only
                // as an empty result.
                val sourceType = 2
                try {
                    dataFromNetwork = request.loadDataFromNetwork()
                } catch (e: Exception) {
                    tfLogger.add(
                        this@HomeActivity.javaClass.toString(),
                        "performOpaqueIdRequest loadData",
                        "  Exception: $e"
                    )
                    MyAccountFirebaseLogs.crashlyticsSetString(
                        this@HomeActivity.javaClass.toString(),
                        e.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsLogException(e)
                }
                return ResponseWithSourceType(dataFromNetwork, sourceType)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ResponseWithSourceType?> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(response: ResponseWithSourceType) {
                    val result = response.result
                    // This checks length, not trimmed length. A whitespace-only body therefore
                    // reaches the parser, and the catch below handles its failure.
                    if (result != null && result.length != 0) {
                        tfLogger.add(
                            javaClass.toString(), "onSuccess",
                            "\n  Service Response = $result"
                        )
                        val gson = ObjectMapper()
                        gson.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val partnerAccountResponse =
                                gson.readValue<PartnerAccountResponse?>(
                                    result,
                                    PartnerAccountResponse::class.java
                                )
                            // This response reads status.message, while the fee response reads
                            // status.responseMessage.
                            if (partnerAccountResponse != null && partnerAccountResponse.status.message.equals(
                                    ResponseStatus.SUCCESS,
                                    ignoreCase = true
                                )
                            ) {
                                // The opaque ID is the value of the first extension of the first external reference
                                val customer = partnerAccountResponse.customer
                                if (customer != null) {
                                    val externalReference1 =
                                        customer.externalReferences?.firstOrNull()
                                    if (externalReference1 != null) {
                                        // The casts throw ClassCastException if an element is
                                        // another type. The catch below then logs it, and the
                                        // stored opaque id stays unchanged.
                                        val externalReference =
                                            externalReference1 as ExternalReference2
                                        val extention1 =
                                            externalReference.getExtension()?.firstOrNull()
                                        if (extention1 != null) {
                                            val opaqueId =
                                                (extention1 as Extension).getValue()
                                            if (opaqueId != null) {
                                                val length = opaqueId.length
                                                var enOpaqueId: String? = null
                                                // An empty id is ignored, so a previously stored
                                                // opaque id is never replaced with a blank one.
                                                if (length > 0) {
                                                    enOpaqueId = opaqueId
                                                }
                                                if (enOpaqueId != null) {
                                                    CommonUIGlobalValues.setMadMeOpaqueId(
                                                        enOpaqueId
                                                    )
                                                    // update runs only after a non-empty id has been
                                                    // stored in CommonUIGlobalValues.
                                                    MadmeService.update()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            tfLogger.add(
                                javaClass.toString(),
                                "onSuccess",
                                e.toString()
                            )
                        }
                    } else {
                        tfLogger.add(
                            javaClass.toString(), "onSuccess",
                            "\n  Service Response = null"
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    tfLogger.add(
                        javaClass.toString(),
                        "performOpaqueIdRequest onError",
                        e.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsSetString(
                        javaClass.toString(),
                        e.toString()
                    )
                    // The error message is passed through AESHelper.encrypt before it goes to the
                    // crash log.
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.message))
                    MyAccountFirebaseLogs.crashlyticsLogException(Exception(e))
                }
            })
    }
}
