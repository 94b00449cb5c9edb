package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.listener.RequestListener
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval
import com.urbanairship.UAirship
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {
    /**
     * pd tracks the device validation call and pd2 tracks the reward token call. Each listener
     * stops only its own indicator.
     */
    private var pd: CustomProgressView? = null
    private var pd2: CustomProgressView? = null
    private var splash: ImageView? = null
    private var context: Context? = null
    internal val TAG = javaClass.name
    private var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
    private var rewardTokenRetrievalResponse: ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse? =
        null
    private var deepLink: DeepLink? = null
    @Inject
    lateinit var dashboardViewModel: DashboardViewModel

    companion object {
        /**
         * These lists are static and shared by every HomeActivity instance. The multiline and
         * shared lists start empty, and the complete list stays null until a device validation
         * succeeds.
         */
        var groupDeviceListMultilineOnly: GroupDeviceList? = GroupDeviceList()
        var groupDeviceListSharedOrOther: GroupDeviceList? = GroupDeviceList()
        var groupDeviceListComplete: GroupDeviceList? = null
    }

    /**
     * The landing page is carried through unchanged into the rewards intent on success.
     */
    private inner class RewardTokenRetrievalListener(var augeoLandingPage: String) :
        RequestListener<String> {
        override fun onRequestFailure(spiceException: SpiceException) {
            pd2?.stopCustomProgressDialog()
            tfLogger.add(
                javaClass.toString(),
                "onRequestFailure",
                spiceException.toString()
            )
            val responseCode = requestFailureExceptionCheck(spiceException)
            // Codes of -10 or below show no dialog. Anything above -10 shows an error dialog with
            // a single OK button.
            if (responseCode > -10) {
                // A -1 from the failure check is replaced by the fixed code 90015. Every other
                // code is passed through unchanged.
                val customDialogFragment: GenericErrorDialogFragment = if (responseCode == -1) {
                    GenericErrorDialogFragment(
                        90015,
                        null,
                        resources.getString(R.string.ok), null
                    )
                } else {
                    GenericErrorDialogFragment(
                        responseCode,
                        null,
                        resources.getString(R.string.ok), null
                    )
                }
                customDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener)
                genericErrorDialogCommit(customDialogFragment, "Request Failed")
            }
        }

        override fun onRequestSuccess(serviceResponse: String?) {
            pd2?.stopCustomProgressDialog()
            if (serviceResponse == null) {
                tfLogger.add(
                    javaClass.toString(), "onRequestSuccess",
                    "\n  Service Response = null"
                )
                val customDialogFragment = GenericErrorDialogFragment(
                    90014,
                    null,
                    null, resources.getString(R.string.ok)
                )
                customDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener)
                genericErrorDialogCommit(customDialogFragment, "Response Result null")
            } else {
                tfLogger.add(
                    javaClass.toString(), "onRequestSuccess",
                    "\n  Service Response = $serviceResponse"
                )
                val objectMapper = ObjectMapper()
                // Unknown fields in the reply are ignored. A missing or null status still throws
                // when it is read below, and that lands in the catch with the generic error
                // dialog.
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                try {
                    val responseRewardTokenRetrieval = objectMapper.readValue(
                        serviceResponse,
                        ResponseRewardTokenRetrieval::class.java
                    )
                    if (responseRewardTokenRetrieval.status.responseType == ResponseStatus.SUCCESS) {
                        rewardTokenRetrievalResponse =
                            responseRewardTokenRetrieval.rewardTokenRetrievalResponse
                        // The deep link is reset to an empty one before the rewards page is opened
                        // with the retrieved access token.
                        deepLink = DeepLink()
                        startActivity(
                            CommonUIUtilities.getAugeoIntent(
                                context,
                                rewardTokenRetrievalResponse?.accessToken, augeoLandingPage
                            )
                        )
                    } else {
                        val customDialogFragment: GenericErrorDialogFragment =
                            GenericErrorDialogFragment(
                                responseRewardTokenRetrieval.status.responseCode.toInt(),
                                responseRewardTokenRetrieval.status.responseDescription,
                                resources.getString(R.string.ok), null
                            )
                        customDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener)
                        genericErrorDialogCommit(customDialogFragment, "Error on Response")
                    }
                } catch (e: Exception) {
                    tfLogger.add(javaClass.toString(), "onRequestSuccess", e.toString())
                    val customDialogFragment = GenericErrorDialogFragment(
                        90014,
                        null,
                        null, resources.getString(R.string.ok)
                    )
                    customDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener)
                    genericErrorDialogCommit(customDialogFragment, "Error on Response")
                    // The raw reply is sent along with the exception so the failing payload can be
                    // inspected.
                    writeToCrashlytics(serviceResponse, e)
                }
            }
        }
    }

    /**
     * The outcome of the notification preference call is only logged. Neither a failure nor a
     * success changes the UI.
     */
    private inner class SendNotificationPreferenceListener : RequestListener<String> {
        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(javaClass.toString(), "onRequestFailure", spiceException.toString())
        }

        override fun onRequestSuccess(serviceResponse: String) {
            tfLogger.add(
                javaClass.toString(), "onRequestSuccess",
                "\n  Service Response = $serviceResponse"
            )
        }
    }

    private inner class ValidateDeviceListener(private val cacheKey: String) :
        RequestListener<String?> {
        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString())
            pd?.stopCustomProgressDialog()
            // Any transport failure invalidates the account cache and returns to a cleared login
            // screen.
            CommonUIGlobalValues.isAccountCacheValid(false)
            fullScreenLoginClearStack()
        }

        override fun onRequestSuccess(serviceResponse: String?) {
            pd?.stopCustomProgressDialog()
            if (serviceResponse == null) {
                // A null reply is dropped from the request cache so that a later request with this
                // key goes back to the network.
                MyApplication.getInstance().spiceManager.removeDataFromCache(
                    String::class.java,
                    cacheKey
                )
                tfLogger.add(
                    javaClass.toString(), "onRequestSuccess",
                    "\n  Service Response = null"
                )
                MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_CCU", "", "", "")
                AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_CCU", "ITEM_VARIANT", "Device")
                CommonUIGlobalValues.isAccountCacheValid(false)
                fullScreenLoginClearStack()
            } else {
                tfLogger.add(
                    javaClass.toString(), "onRequestSuccess",
                    "\n  Service Response = $serviceResponse"
                )
                val objectMapper = ObjectMapper()
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                try {
                    val responseValidatedDevice =
                        objectMapper.readValue(
                            serviceResponse,
                            ResponseValidatedDevice::class.java
                        )

                    if (responseValidatedDevice.common.responseType == ResponseStatus.SUCCESS) {
                        // The dashboard setup below only runs for this device status. Any other
                        // status goes straight to login.
                        if (responseValidatedDevice.response.deviceStatus == "DEVICE_INACTIVE") {
                            UAirship.shared().analytics.trackScreen("Dashboard_Screen")
                            if (CommonUIGlobalValues.isBraintreePaypal())
                                performBTClientTokenRequest()
                            responseValidatedDevice.validateValidatedDevice()
                            val deviceIds: CommonUIGlobalValues.DeviceIds =
                                CommonUIGlobalValues.DeviceIds()
                            deviceIds.setDeviceMin(responseValidatedDevice.response.deviceMin)
                            deviceIds.setDeviceEsn(responseValidatedDevice.response.deviceEsn)
                            deviceIds.setDeviceNickName(responseValidatedDevice.response.deviceNickName)
                            if (responseValidatedDevice.response.isInGroup)
                                // The group id is only read when the device is in a group, so the
                                // group object is never touched otherwise.
                                deviceIds.setDeviceGroupId(responseValidatedDevice.response.group.groupId)
                            // The validated ids are stored before the default display ESN is read
                            // and handed to the view model.
                            CommonUIGlobalValues.setValidatedIds(deviceIds)
                            dashboardViewModel.setDefaultDisplayEsn(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn())

                            // This drops any rewards info held from before this validation, and
                            // the enrollment flag comes from this reply.
                            loyaltyRewardsInfo = null
                            setLoyaltyRewardsEnrolled(responseValidatedDevice.response.isValidateDeviceLoyaltyRewardsEnrolled)

                            groupDeviceListComplete =
                                GroupDeviceList(responseValidatedDevice.response)
                            // The shared list defaults to the complete list. Only plan mix 3
                            // narrows it, so 0, 2 and any other value leave it as the full list.
                            groupDeviceListSharedOrOther = groupDeviceListComplete
                            // Split the complete list by the account's plan mix
                            when (groupDeviceListComplete!!.accountPlanMix) {
                                0 -> groupDeviceListSharedOrOther =
                                    groupDeviceListComplete
                                // The multiline list is only replaced for plan mix 2. For any
                                // other mix it keeps whatever it held before, which starts as an
                                // empty list.
                                2 -> groupDeviceListMultilineOnly =
                                    MultilineSharedUtilities.getMultilineGroupDeviceList(
                                        groupDeviceListComplete
                                    )
                                3 -> groupDeviceListSharedOrOther =
                                    MultilineSharedUtilities.getSharedGroupDeviceList(
                                        groupDeviceListComplete
                                    )
                            }
                            // The account cache is flagged valid only after the validated ids and
                            // device lists are in place.
                            CommonUIGlobalValues.isAccountCacheValid(true)
                            splash?.visibility = View.GONE

                            MultilineSharedUtilities.setIsMixedAccount(
                                groupDeviceListComplete
                            )
                            MultilineSharedUtilities.setSingleLineShared(
                                groupDeviceListComplete
                            )
                            MultilineSharedUtilities.setMultilineOnly(
                                groupDeviceListComplete
                            )

                            MultilineSharedUtilities.setIsSingleLineAccount(
                                1,
                                true
                            )
                            // With no device id on the deep link there is no device restriction,
                            // so the link is kept as it is.
                            if (deepLink!!.deviceId.isEmpty()) return

                            // Deeplink requires device restriction
                            //check the current valid device ID
                            if (deepLink!!.deviceId != responseValidatedDevice.response.deviceMin && deepLink!!.deviceId != responseValidatedDevice.response.deviceEsn
                            ) {
                                //clear deeplink since it's NOT for the default number we've chosen
                                deepLink = DeepLink()
                            }
                        } else {
                            fullScreenLoginClearStack()
                        }
                    } else {
                        // A non-success reply drops the cached response and invalidates the
                        // account cache, so the next validation is not served the same failed
                        // reply.
                        MyApplication.getInstance().spiceManager.removeDataFromCache(
                            String::class.java,
                            cacheKey
                        )
                        tfLogger.add(
                            TAG, " performValidateDeviceRequest: onRequestSuccess",
                            "Response Type: " + responseValidatedDevice.common.responseType
                        )
                        CommonUIGlobalValues.isAccountCacheValid(false)
                        val responseCode =
                            responseValidatedDevice.common.responseCode.toInt()
                        // Code 10100 and every other code both end on the login screen with the
                        // cache entry removed.
                        if (responseCode == 10100) {
                            MyApplication.getInstance().spiceManager.removeDataFromCache(
                                String::class.java,
                                cacheKey
                            )
                            fullScreenLoginClearStack()
                        } else {
                            MyApplication.getInstance().spiceManager.removeDataFromCache(
                                String::class.java,
                                cacheKey
                            )
                            fullScreenLoginClearStack()
                        }
                    }
                } catch (e: Exception) {
                    //crashes in the middle of the map
                    MyApplication.getInstance().spiceManager.removeDataFromCache(
                        String::class.java,
                        cacheKey
                    )
                    // The reply that failed to map is logged with the exception before the cache
                    // entry is cleared and the user is sent to login.
                    writeToCrashlytics(serviceResponse, e)
                    fullScreenLoginClearStack()
                }
            }
        }
    }
}
