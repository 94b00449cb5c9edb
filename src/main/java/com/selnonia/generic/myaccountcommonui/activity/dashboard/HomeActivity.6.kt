package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.GsonBuilder
import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.SpiceRequest
import com.octo.android.robospice.request.listener.RequestListener
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountlibrary.AESHelper
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.TagDetails
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAWS
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType
import com.selnonia.generic.myaccountlibrary.restrequest.DeleteDeviceRequest
import com.selnonia.generic.myaccountlibrary.restrequest.OTAPendingRequest
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest
import com.selnonia.generic.myaccountlibrary.restrequest.SetPushNotificationPreferenceRequest
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest
import com.selnonia.generic.myaccountlibrary.restsyncrequest.AWSRequest
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@AndroidEntryPoint
class HomeActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private val mCompositeDisposable = CompositeDisposable()
    private var serviceAccountDetails: ResponseAccountDetails.AccountDetails? = null
    private lateinit var TAG: String
    private lateinit var context: Context
    private var pd: CustomProgressView? = null
    private var pd2: CustomProgressView? = null

    // Listener for error dialogs whose buttons need no extra action
    val doNothingErrorListener: CustomDialogFragment.CustomDialogFragmentListener =
        object : CustomDialogFragment.CustomDialogFragmentListener {
            override fun onPositiveButtonClick(paramDialogInterface: DialogInterface?) {
            }

            override fun onNegativeButtonClick(paramDialogInterface: DialogInterface?) {
            }
        }

    fun performValidateDeviceRequest(min: String, esn: String?, sim: String?) {
        tfLogger.add(TAG, "performValidateDeviceRequest", "min: $min esn: $esn")
        pd?.startCustomProgressDialog()
        ValidateDeviceRequest(min, esn).setPriority(SpiceRequest.PRIORITY_HIGH)
        val validateDeviceRequest: ValidateDeviceRequest
        val requestCacheKey: String
        // A non-empty SIM takes precedence over ESN and MIN for both the request and the cache
        // key. Otherwise the ESN is used, and the MIN only when the ESN is null or empty. For
        // example, SIM "123" gives the key "VALIDATE_DEVICE123" whatever the ESN and MIN are.
        if (!sim.isNullOrEmpty()) {
            validateDeviceRequest = ValidateDeviceRequest(sim)
            requestCacheKey = "VALIDATE_DEVICE$sim"
        } else {
            validateDeviceRequest = ValidateDeviceRequest(min, esn)
            requestCacheKey = if (!esn.isNullOrEmpty()) "VALIDATE_DEVICE$esn" else "VALIDATE_DEVICE$min"
        }
        // A null retry policy means a failed call reaches the listener once and is not retried.
        validateDeviceRequest.setRetryPolicy(null)
        // While the account cache is valid, a validate result cached under this key within
        // VALIDATED_DEVICE_CACHE_DURATION may be served. The early return skips the cache wipe
        // below.
        if (CommonUIGlobalValues.isAccountCacheValid()) {
            MyApplication.getInstance().getSpiceManager().execute(
                validateDeviceRequest,
                requestCacheKey,
                RestConstants.VALIDATED_DEVICE_CACHE_DURATION.toLong(),
                ValidateDeviceListener(validateDeviceRequest.createCacheKey())
            )
            return
        }
        // A duration of -1 is RoboSpice's always-expired value, so this path loads from the
        // network rather than reusing a cached result.
        MyApplication.getInstance().getSpiceManager().execute(
            validateDeviceRequest,
            requestCacheKey,
            -1L,
            ValidateDeviceListener(validateDeviceRequest.createCacheKey())
        )
        // Runs only on the stale-account path, after the request has been handed to the spice
        // manager.
        MyApplication.getInstance().getSpiceManager().removeAllDataFromCache()
    }

    fun performDeleteDeviceRequest(esn: String, accountId: String?, iRemoveFromGroupPresent: Boolean) {
        tfLogger.add(javaClass.toString(), "performDeleteDeviceRequest", "esn: $esn")
        pd2?.startCustomProgressDialog()
        val deleteDeviceRequest =
            DeleteDeviceRequest(esn, accountId, iRemoveFromGroupPresent, "App_RemoveLine_Security")
        deleteDeviceRequest.setPriority(SpiceRequest.PRIORITY_NORMAL)
        deleteDeviceRequest.setRetryPolicy(null)
        MyApplication.getInstance().getSpiceManager()
            .execute(deleteDeviceRequest, DeleteDeviceListener())
    }

    fun performOTAPendingRequest(min: String, esn: String) {
        tfLogger.add(javaClass.toString(), "performOTAPendingRequest", "min: $min esn: $esn")
        val otaPendingRequest = OTAPendingRequest(min, esn)
        otaPendingRequest.setPriority(SpiceRequest.PRIORITY_NORMAL)
        otaPendingRequest.setRetryPolicy(null)
        // OTA-pending results are cached under the request's own key for OTA_CACHE_DURATION.
        MyApplication.getInstance().getSpiceManager().execute(
            otaPendingRequest,
            otaPendingRequest.createCacheKey(),
            RestConstants.OTA_CACHE_DURATION.toLong(),
            OTAPendingListener(otaPendingRequest.createCacheKey())
        )
    }

    /**
     * Progress dialogs are dismissed before super.onPause() so none stays showing while the
     * activity is paused.
     */
    public override fun onPause() {
        if (pd?.isShowing == true) {
            pd?.dismiss()
        }
        if (pd2?.isShowing == true) {
            pd2?.dismiss()
        }
        super.onPause()
    }

    override fun onStop() {
        // The payment and change-plan success flags are reset only when paymentSuccessFlag is set.
        if (GlobalOauthValues.paymentSuccessFlag) {
            if (GlobalOauthValues.getIsPaymentSuccess()) {
                GlobalOauthValues.setIsPaymentSuccess(false)
            }
            if (GlobalOauthValues.getIsChangePlanSuccess()) {
                GlobalOauthValues.setIsChangePlanSuccess(false)
            }
            val oneClickPegaEvent = GlobalOauthValues.getOneClickPegaEvent()
            // Only these two one-click events are reset to an empty string. Any other event value
            // is kept.
            if (oneClickPegaEvent == "accept-offer" || oneClickPegaEvent == "cancel-trial") {
                GlobalOauthValues.setOneClickPegaEvent("")
            }
        }
        // Progress dialogs are stopped after super.onStop(), in addition to the dismiss in
        // onPause().
        super.onStop()
        pd?.stopCustomProgressDialog()
        pd2?.stopCustomProgressDialog()
    }

    private fun populatePreferenceList() {
        val prefList = ArrayList<TagDetails>()
        val deviceMap = HashMap<String, Boolean>()
        val sharedPreferences = GlobalLibraryValues.getAppContext()
            .getSharedPreferences("NOTIFICATION_PREFERENCES", 0)
        var preferencesChanged = false
        // Requires serviceAccountDetails to be set; the !! throws if it is null.
        val size = serviceAccountDetails!!.devices.size
        for (index in 0 until size) {
            val deviceEsn: String = serviceAccountDetails!!.devices[index].deviceEsn
            val details = TagDetails()
            details.setMin(serviceAccountDetails!!.devices[index].deviceMin)
            details.setEsn(serviceAccountDetails!!.devices[index].deviceEsn)
            details.setNickName(serviceAccountDetails!!.devices[index].deviceNickName)
            details.setPreference(true)
            // A stored value is kept as-is. A device seen for the first time defaults to true, is
            // written with a synchronous commit(), and marks the list as changed so the server is
            // updated.
            if (sharedPreferences.contains(deviceEsn)) {
                details.setPreference(sharedPreferences.getBoolean(deviceEsn, true))
            } else {
                val editor = sharedPreferences.edit()
                editor.putBoolean(deviceEsn, true)
                editor.commit()
                preferencesChanged = true
            }
            prefList.add(details)
            // Every ESN on the account is recorded here so the cleanup loop below can tell which
            // stored keys are stale.
            deviceMap[deviceEsn] = true
        }
        // Drop preferences of devices that are no longer on the account
        for (entry in sharedPreferences.all.entries) {
            // Any stored key that is not an ESN on the account is removed and counts as a change.
            if (!deviceMap.containsKey(entry.key)) {
                sharedPreferences.edit().remove(entry.key).apply()
                preferencesChanged = true
            }
        }
        CommonUIGlobalValues.setPrefMap(prefList)
        val notificationListPreferences = GlobalLibraryValues.getAppContext()
            .getSharedPreferences("NOTIFICATION_LIST", 0)
        notificationListPreferences.edit().clear()
        val prefListJson = GsonBuilder().create().toJson(prefList)
        // The preference list is stored as Gson JSON under "pref_list".
        notificationListPreferences.edit().putString("pref_list", prefListJson).apply()
        if (preferencesChanged) {
            try {
                // The account id comes from the ForgeRock id token. If it is missing or not
                // numeric, toIntOrNull() gives null and nothing is sent.
                val accountId = com.selnonia.generic.myaccountnsa.Utils
                    .getAccountId(ForgeRockManager.getInstance().getIdToken())?.toIntOrNull()
                if (accountId != null) {
                    // getPrefMap() holds the prefList that was just set above.
                    performSendNotificationPreferences(accountId, CommonUIGlobalValues.getPrefMap())
                }
            } catch (e: Exception) {
                MyAccountFirebaseLogs.setEventLogs(
                    "Send_Notification_Preference_Exception",
                    e.message ?: "",
                    javaClass.simpleName,
                    ""
                )
            }
        }
    }

    private fun performSendNotificationPreferences(accountId: Int, prefTagList: ArrayList<TagDetails>) {
        tfLogger.add(javaClass.toString(), "performSendNotificationPreferences", " ")
        val setPushNotificationPreferenceRequest = SetPushNotificationPreferenceRequest(accountId, prefTagList)
        setPushNotificationPreferenceRequest.setPriority(SpiceRequest.PRIORITY_NORMAL)
        setPushNotificationPreferenceRequest.setRetryPolicy(null)
        MyApplication.getInstance().getSpiceManager()
            .execute(setPushNotificationPreferenceRequest, SendNotificationPreferenceListener())
    }

    fun navigateToRewardsEnrollLandingPage() {
        startActivity(Intent(context, RewardsEnrollLandingPageActivity::class.java))
    }

    fun performRewardTokenRetrieval(landingPage: String) {
        if (pd2 != null) {
            pd2?.startCustomProgressDialog()
        }
        tfLogger.add(javaClass.toString(), "performRewardTokenRetrieval", "")
        val rewardTokenRetrievalRequest = RewardTokenRetrievalRequest()
        rewardTokenRetrievalRequest.setPriority(SpiceRequest.PRIORITY_NORMAL)
        rewardTokenRetrievalRequest.setRetryPolicy(null)
        MyApplication.getInstance().getSpiceManager()
            .execute(rewardTokenRetrievalRequest, RewardTokenRetrievalListener(landingPage))
    }

    // Loads the Imperva kill switch (from cache or network) and applies the value for the current brand
    fun performAWSImpervaKillSwitch() {
        tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch", "start")

        val impervaRequest =
            AWSRequest(
                CommonUIGlobalValues.getImpervaKillSwitchsUrl(),
                "KILL_SWITCH"
            )

        // The callable never throws for cache or network errors, because they are caught inside
        // it. On failure it returns an empty result with sourceType 3, which onSuccess then
        // ignores.
        val singleSource = Single.fromCallable {
            var result = ""
            // Source type: 1 = cache, 2 = network, 3 = failure
            var sourceType = 3

            try {
                // The cache is read only if it holds data younger than AWSREQUEST_CACHE_DURATION.
                // Otherwise the switch is fetched from the network.
                if (!MyAccountCacheManager.isDataInCache(
                        impervaRequest.cacheKey(),
                        RestConstants.AWSREQUEST_CACHE_DURATION
                    )
                ) {
                    tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch form network", "")
                    result = impervaRequest.loadDataFromNetwork()
                    sourceType = 2
                } else {
                    result = MyAccountCacheManager.loadDataFromCache(
                        impervaRequest.cacheKey(),
                        RestConstants.AWSREQUEST_CACHE_DURATION
                    )
                    tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch from cache", "result: $result")
                    sourceType = 1
                }
            }
            catch (e:Exception){
                MyAccountFirebaseLogs.crashlyticsSetString(this.javaClass.toString(), e.toString())
                MyAccountFirebaseLogs.crashlyticsLogException(e)
            }
            ResponseWithSourceType(result, sourceType)
        }
        // Loading runs on the io scheduler, and the result is handled on the main thread.
        singleSource.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ResponseWithSourceType> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is held in mCompositeDisposable so it can be disposed along
                    // with the activity's other work.
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(responseWithSourceType: ResponseWithSourceType) {
                    val result: String? = responseWithSourceType.result
                    tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch", " result: $result")

                    // A null or empty result, including the failure case, leaves the kill switch
                    // unchanged.
                    if (result != null && !TextUtils.isEmpty(result)) {
                        val objectMapper: ObjectMapper = ObjectMapper()
                        objectMapper
                            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val responseAWS = objectMapper.readValue(result, ResponseAWS::class.java)
                            if (responseAWS.status.responseType == ResponseStatus.SUCCESS) {
                                // Only a successful network response is written to the cache. A
                                // cached response is not saved again, and a failed status is never
                                // cached.
                                if (responseWithSourceType.sourceType == 2) {
                                    MyAccountCacheManager.saveDataToCache(
                                        result,
                                        impervaRequest.cacheKey()
                                    )
                                }
                                val featureList  = responseAWS.response.impervaFeatureEnable
                                // Each brand reads only its own entry. A null entry or an unlisted
                                // brand leaves the current kill-switch value untouched.
                                when (GlobalLibraryValues.getBrand()) {
                                    "TOTAL_WIRELESS" -> {
                                        if (featureList.totalWireless != null) {
                                            GlobalLibraryValues.setImpervaKillSwitch(
                                                featureList.totalWireless!!
                                            )
                                        }
                                    }
                                    "SELNONIA" ->{
                                        if (featureList.selnonia != null) {
                                            GlobalLibraryValues.setImpervaKillSwitch(
                                                featureList.selnonia!!
                                            )
                                        }
                                    }
                                    "STRAIGHTTALK" ->{
                                        if (featureList.straightTalk != null) {
                                            GlobalLibraryValues.setImpervaKillSwitch(
                                                featureList.straightTalk!!
                                            )
                                        }
                                    }
                                    "NET10" -> {
                                        if (featureList.net10 != null) {
                                            GlobalLibraryValues.setImpervaKillSwitch(featureList.net10!!)
                                        }
                                    }
                                    "SIMPLE_MOBILE" -> {
                                        if (featureList.simpleMobile != null) {
                                            GlobalLibraryValues.setImpervaKillSwitch(
                                                featureList.simpleMobile!!)
                                        }
                                    }
                                    "WFM" -> {
                                        if (featureList.walmartFamily != null) {
                                            GlobalLibraryValues.setImpervaKillSwitch(
                                                featureList.walmartFamily!!)
                                        }
                                    }
                                    else ->{
                                    }
                                }
                            }
                        } catch (error: Exception) {
                            val spiceException: SpiceException = SpiceException(error)
                            tfLogger.add(this.javaClass.toString(), " performAWSImpervaKillSwitch onRequestFailure", spiceException.message)
                            MyAccountFirebaseLogs.crashlyticsSetString(this.javaClass.toString(), error.toString())
                            // The error text is encrypted with AESHelper before it is logged.
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(error.toString()))
                            MyAccountFirebaseLogs.crashlyticsLogException(error)
                        }
                    }
                }

                // Reached only for errors outside the callable's own try block, since cache and
                // network failures are caught there.
                override fun onError(e: Throwable) {
                    val spiceException = SpiceException(e)
                    tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch onRequestFailure", spiceException.message)
                    MyAccountFirebaseLogs.crashlyticsSetString(this.javaClass.toString(), e.toString())
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.message))
                    MyAccountFirebaseLogs.crashlyticsLogException(Exception(e))
                }
            })
    }

    /**
     * Both outcomes are only logged. There is no retry and no UI feedback for the preference
     * upload.
     */
    private inner class SendNotificationPreferenceListener : RequestListener<String> {

        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(javaClass.toString(), "onRequestFailure", spiceException.toString())
        }

        override fun onRequestSuccess(result: String) {
            tfLogger.add(javaClass.toString(), "onRequestSuccess", "\n  Service Response = $result")
        }

    }
}
