package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents
import com.selnonia.generic.myaccountcommonui.urban.UrbanNotificationUtilities
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine
import com.urbanairship.UAirship
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.reorderGroupDeviceList
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {

    companion object {
        /**
         * Held in the companion object, so it is shared by all HomeActivity instances and outlives
         * a recreated activity.
         */
        private var groupDeviceListComplete: GroupDeviceList? = null
    }

    private var serviceAccountDetails: ResponseAccountDetails.AccountDetails? = null
    private var accountDetailsResponse: ResponseAccountDetails? = null
    private var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
    private var isLoyaltyRewardsEnrolled = false
    private var splash: ImageView? = null

    private var totalActiveDevices = 0
    private var availableLines = 0
    private var daysRemaining = 0
    private var billingAccount: BillingAccountMultiLine? = null

    private lateinit var errorListenerWithLogoff: CustomDialogFragment.CustomDialogFragmentListener
    private lateinit var errorLogoffListener: CustomDialogFragment.CustomDialogFragmentListener
    private lateinit var addDeviceErrorListener: CustomDialogFragment.CustomDialogFragmentListener

    /**
     * Only the first applicable case runs, checked in order: exception, empty result, invalid
     * response, no device, then server message. If none is set, nothing is shown.
     */
    private fun onAccountDetailsFailure(e: Exception?, isResultEmpty: Boolean, ex: Exception?, isNoDevice: Boolean, isServerMessage: Boolean) {
        if (e != null) {
            var exceptionErrorCode: Int = requestFailureExceptionCheck(e.cause, e.toString())
            // Codes of -10 or below show no dialog at all. A code of -1 is shown as 90015; any
            // other code above -10 is shown as is.
            if (exceptionErrorCode > -10) {
                if (exceptionErrorCode == -1) exceptionErrorCode = 90015
                val positiveButtonText = resources.getString(R.string.retry)
                val negativeButtonText = resources.getString(R.string.logoff_dialog_logoff_button)
                val genericErrorDF = GenericErrorDialogFragment(exceptionErrorCode, null, positiveButtonText, negativeButtonText)
                genericErrorDF.setCustomDialogFragmentListener(errorListenerWithLogoff)
                genericErrorDialogCommit(genericErrorDF, "Request Failed")
            }
        } else if (isResultEmpty) {
            val positiveButtonText = resources.getString(R.string.retry)
            val negativeButtonText = resources.getString(R.string.logoff_dialog_logoff_button)
            val genericErrorDF = GenericErrorDialogFragment(90014, null, positiveButtonText, negativeButtonText)
            genericErrorDF.setCustomDialogFragmentListener(errorListenerWithLogoff)
            genericErrorDialogCommit(genericErrorDF, "Response Result null")
        } else if (ex != null) {
            val positiveButtonText = resources.getString(R.string.retry)
            val negativeButtonText = resources.getString(R.string.logoff_dialog_logoff_button)
            val genericErrorDF = GenericErrorDialogFragment(90014, null, positiveButtonText, negativeButtonText)
            genericErrorDF.setCustomDialogFragmentListener(errorListenerWithLogoff)
            genericErrorDialogCommit(genericErrorDF, "Invalid Response")
        } else if (isNoDevice) {
            val positiveButtonText: String?
            val negativeButtonText: String?
            val genericErrorDF: GenericErrorDialogFragment?
            if (GlobalLibraryValues.getBrand() != "TOTAL_WIRELESS") {
                positiveButtonText = resources.getString(R.string.addDevice_dialog_button)
                negativeButtonText = resources.getString(R.string.ok)
                genericErrorDF = GenericErrorDialogFragment(90090, null, positiveButtonText, negativeButtonText)
            } else {
                negativeButtonText = resources.getString(R.string.ok)
                genericErrorDF = GenericErrorDialogFragment(90091, null, null, negativeButtonText)
            }
            genericErrorDF.setCustomDialogFragmentListener(addDeviceErrorListener)
            genericErrorDialogCommit(genericErrorDF, "no devices")
        } else if (isServerMessage) {
            // A server-side error message marks the cached account data as invalid before any
            // dialog is built.
            CommonUIGlobalValues.isAccountCacheValid(false)
            val responseCode: Int?
            responseCode = if (accountDetailsResponse != null && accountDetailsResponse!!.common != null && accountDetailsResponse!!.common!!.responseCode != null)
                accountDetailsResponse!!.common!!.responseCode!!.toInt()
            else
                null
            // If the response carries no response code, no dialog is shown.
            if (responseCode != null) {
                // Code 10200 gets only an OK button and the logoff listener. Every other code
                // offers retry or logoff.
                if (responseCode == 10200) {
                    val positiveButtonText = resources.getString(R.string.ok)
                    var genericErrorDF =
                        GenericErrorDialogFragment(responseCode, accountDetailsResponse?.common?.responseDescription, positiveButtonText, null)
                    // Not cancelable, so the user must press the button and trigger the listener.
                    genericErrorDF.isCancelable = false
                    genericErrorDF.setCustomDialogFragmentListener(errorLogoffListener)
                    genericErrorDialogCommit(genericErrorDF, "Failure")
                } else {
                    val positiveButtonText = resources.getString(R.string.retry)
                    val negativeButtonText = resources.getString(R.string.logoff_dialog_logoff_button)
                    val genericErrorDF = GenericErrorDialogFragment(
                        responseCode,
                        if (accountDetailsResponse != null) accountDetailsResponse!!.common?.responseDescription else null,
                        positiveButtonText,
                        negativeButtonText
                    )
                    genericErrorDF.setCustomDialogFragmentListener(errorListenerWithLogoff)
                    genericErrorDF.isCancelable = false
                    genericErrorDialogCommit(genericErrorDF, "Failure")
                }
            }
        }
    }

    @Deprecated(
        "Do not add additional/new " +
                "business logic here since this method is still under refactor" +
                "and should not be used for newer implementations. All " +
                "new logic should go in DashboardViewModel."
    )
    private fun onAccountDetailsSuccess(response: ResponseAccountDetails) {
        accountDetailsResponse = response
        UAirship.shared().analytics.trackScreen("Dashboard_Screen")

        if (CommonUIGlobalValues.isBraintreePaypal()) {
            performBTClientTokenRequest()
        }

        // Uses the first device's zipcode; if there are no devices, null is passed.
        CommonUIGlobalValues.setZipcode(accountDetailsResponse?.response?.devices?.getOrNull(0)?.zipcode)

        // The flag is cleared after the deletion, so notifications are wiped once per reset
        // request.
        if (GlobalLibraryValues.isResetNotifications()) {
            UrbanNotificationUtilities.deleteNotifications()
            GlobalLibraryValues.setResetNotifications(false)
        }
        // The response and its device list must be non-null here, because the !! throws otherwise.
        // An empty list skips all dashboard setup, so no later step in this block has to handle
        // zero devices.
        if (accountDetailsResponse?.response?.devices?.size!! > 0) {
            CommonUIGlobalValues.isAccountCacheValid(true)
            serviceAccountDetails = accountDetailsResponse?.response
            groupDeviceListComplete = GroupDeviceList(serviceAccountDetails)

            // Reorder device list to put default device first
            groupDeviceListComplete = groupDeviceListComplete!!.reorderGroupDeviceList(CommonUIGlobalValues.getDefaultDisplayIds().deviceEsn)

            var usableDevices = CommonUIUtilities.getUsableDevices(groupDeviceListComplete)
            MyAccountFirebaseLogs.setEventLogs(
                "Viewed_Dashboard_RO",
                "",
                "",
                usableDevices.toString()
            )
            loyaltyRewardsInfo = accountDetailsResponse?.response?.loyaltyRewardsInfo
            isLoyaltyRewardsEnrolled = accountDetailsResponse?.response?.isLoyaltyRewardsEnrolled == true

            billingAccount = accountDetailsResponse?.response?.billingAccountMultiLine
            val billingAccountExtension = billingAccount?.billingAccountExtension
            // -1 means the billing extension or its count was missing, which keeps it distinct
            // from a real count of 0.
            totalActiveDevices = if (billingAccountExtension != null && billingAccountExtension.activeLines != null) {
                billingAccountExtension.activeLines!!.toInt()
            } else {
                -1
            }
            availableLines = if (billingAccountExtension != null && billingAccountExtension.availableLines != null) {
                billingAccountExtension.availableLines!!.toInt()
            } else {
                -1
            }
            if (accountDetailsResponse?.response?.billingAccountMultiLine != null && accountDetailsResponse?.response?.billingAccountMultiLine?.id != null) {
                CommonUIGlobalValues.setMultiLineBillingAccountId(accountDetailsResponse?.response?.billingAccountMultiLine?.id)
            }
            // A single-device account always makes that device the favorite, replacing any earlier
            // favorite.
            if (serviceAccountDetails?.devices != null && serviceAccountDetails?.devices?.size == 1) {
                val device = serviceAccountDetails!!.devices!![0]
                val ids = CommonUIGlobalValues.DeviceIds()
                ids.deviceMin = device.deviceMin
                ids.deviceEsn = device.deviceEsn
                ids.setDeviceNickName(device.deviceNickName)
                CommonUIGlobalValues.setFavoriteDevice(ids)
            }


            val defaultIds: CommonUIGlobalValues.DeviceIds
            // An empty favorite MIN means no favorite was set, so the account default is used.
            defaultIds = if (CommonUIGlobalValues.getFavoriteDevice().deviceMin.isEmpty()) {
                CommonUIGlobalValues.getAccountDefaultIds() //if favorite device was not set
            } else {
                CommonUIGlobalValues.getFavoriteDevice()  //if favorite device was set
            }


            // The loop has no break, so if several devices share the default MIN, the last one
            // wins. If none matches, the first device is used. Either way the result is non-null,
            // because the list was checked to be non-empty.
            val foundDevice = serviceAccountDetails!!.devices?.let {
                var found = false
                var device: com.selnonia.generic.myaccountlibrary.restpojos.Device? = null
                for (element in it) {
                    if (element.deviceMin == defaultIds.deviceMin) {
                        found = true
                        device = element
                    }
                }
                if (!found)
                    device = it[0]
                device
            }
            val daysRemainingCalc = CommonUIUtilities.getDaysRemainingCalculate(foundDevice!!.lastDayService)
            // The Airship event is sent only for a non-negative count that differs from the stored
            // one. Reloading with the same count sends nothing.
            if (daysRemainingCalc >= 0 && CommonUIGlobalValues.getAirshipDaysRemaining() != daysRemainingCalc) {
                CommonUIGlobalValues.setAirshipDaysRemaining(daysRemainingCalc)
                setDefaultDeviceForAirShipEvent(foundDevice)
            }

            splash?.visibility = View.GONE

            determineAccountDefaultId(serviceAccountDetails)

            CommonUIGlobalValues.setUAirshipAccountId(GlobalOauthValues.getAccountId())

            val version = GlobalLibraryValues.getClientAppVersion()
            val attribVN = "VERSION_NUMBER_$version"
            // Both tags are removed on every successful load and are added back only further down
            // in this method, so a stale version tag never remains.
            com.urbanairship.UAirship.shared().channel.editTags().removeTag("MULTI_DEVICE").apply()
            com.urbanairship.UAirship.shared().channel.editTags().removeTag(attribVN).apply()

            // The mark-default request is sent only when a default ESN is present.
            if (CommonUIGlobalValues.getDefaultDisplayIds().deviceEsn.isNotEmpty()) {
                performMarkDefaultDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds())
            }
            val devicesSize = accountDetailsResponse?.response!!.devices?.size!!
            // The sent flag is set before the tags are added, so later loads with the flag already
            // set do not add them again.
            if (devicesSize > 1 && !CommonUIGlobalValues.isSentDeviceAnalytics()) {
                CommonUIGlobalValues.setSentDeviceAnalytics(true)
                com.urbanairship.UAirship.shared().channel.editTags().addTag("MULTI_DEVICE").apply()
                com.urbanairship.UAirship.shared().channel.editTags().addTag(attribVN).apply()
            }

            populatePreferenceList()

            MultilineSharedUtilities.setIsMixedAccount(groupDeviceListComplete)
            MultilineSharedUtilities.setSingleLineShared(groupDeviceListComplete)
            MultilineSharedUtilities.setMultilineOnly(groupDeviceListComplete)
            MultilineSharedUtilities.setIsSingleLineAccount(serviceAccountDetails?.devices?.size!!, false)
            CommonUIGlobalValues.setOauthAccountID(GlobalOauthValues.getAccountId())
        }
    }

    private fun setDefaultDeviceForAirShipEvent(selectedDevice: Device) {
        // The event is skipped when the device has no MIN. The computed days are written onto the
        // device before the event is built from it.
        if (serviceAccountDetails!!.devices != null && !selectedDevice.deviceMin.isEmpty()) {
            tfLogger.add(javaClass.simpleName, "air-service-end-date: ", selectedDevice.lastDayService)
            daysRemaining = CommonUIUtilities.getDaysRemainingCalculate(selectedDevice.lastDayService)
            selectedDevice.daysRemaining = daysRemaining.toString()
            tfLogger.add(javaClass.simpleName, "air-daysremaining:  ", daysRemaining.toString())
            AirshipCustomEvents.createAirshipEventDevice(selectedDevice)
        }
    }

}
