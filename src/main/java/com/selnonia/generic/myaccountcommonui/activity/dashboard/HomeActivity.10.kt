package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.GenericWebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.changeplanwebview.ChangePlanWebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.ResponseError
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DataPair
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {
    private var context: Context? = null
    private var isActivityLogin: Boolean = false
    private var isLoyaltyRewardsEnrolled: Boolean = false
    private var deepLink: DeepLink? = null

    /**
     * Used for error dialogs where neither button needs to do anything further.
     */
    private val doNothingErrorListener = object : CustomDialogFragment.CustomDialogFragmentListener {
        override fun usePositiveButtonToDoSomething(customDialogFragment: CustomDialogFragment?) {
            // Do nothing
        }

        override fun useNegativeButtonToDoSomething(customDialogFragment: CustomDialogFragment?) {
        }

    }

    private fun redirectToDeepLinkFlow() {
        deepLink?.let {
            if (!it.action.isNullOrEmpty()) {
                // Login is forced for every action except an Augeo web link while SSO is off. That
                // case goes on below and asks for a password only when no RO or CCP token is
                // present.
                if (!GlobalOauthValues.isLoggedIn() && !(deepLink?.action == "deep_link_ua_action_augeo_web" && !GlobalLibraryValues.isFeatureAugeoSSOEnabled())) {
                    fullScreenLoginClearStack()
                } else {
                    when (deepLink!!.action) {
                        "deep_link_augeo_action_free_plan", "deep_link_augeo_action_free_plan_mixed" -> {
                            // Keep the deep link pending until the loyalty rewards info is available
                            if (dashboardViewModel.loyaltyRewardsInfo == null) return
                            if (dashboardViewModel.shouldShowAppReimagine()) {
                                navigateToPaymentFlowV2(Constants.PaymentFlowType.RefillAndPurchaseFlow)
                            } else {
                                changePlanFlowRedirection()
                            }
                        }
                        "deep_link_ua_action_purchase" -> {
                            changePlanFlowRedirection(true)
                        }
                        "deep_link_ua_action_augeo_web" -> {
                            if (GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
                                startActivity(
                                    CommonUIUtilities.getAugeoIntentForSSO(
                                        this,
                                        deepLink?.augeoWebUrl
                                    )
                                )
                            } else {
                                deepLink?.augeoWebUrl?.let {
                                    if (GlobalOauthValues.isTokenROorCCPPresent()) {
                                        if (deepLink!!.augeoWebUrl == "/home/dashboard") {
                                            performRewardTokenRetrieval(
                                                "/home/dashboard"
                                            )
                                        } else {
                                            performRewardTokenRetrieval(deepLink!!.augeoWebUrl)
                                        }
                                    } else {
                                        val loginIntent = Intent(applicationContext, LoginPopupActivityNew::class.java)
                                        loginIntent.putExtra("is_jump_to_password", true)
                                        // Both login launches use request code 1, so their results
                                        // cannot be told apart by code.
                                        startActivityForResult(loginIntent, 1)
                                    }
                                }
                            }
                        }
                        "deep_link_ua_action_enroll" -> {
                            if (GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
                                val showReimagine = dashboardViewModel.shouldShowAppReimagine()
                                // The flag is nullable, so comparing with true treats an unknown
                                // auto-renew state as not enrolled.
                                if (dashboardViewModel.payNow.value.isEnrolledInAutoRenew == true) {
                                    if (showReimagine) {
                                        navigateToPaymentFlowV2(
                                            Constants.PaymentFlowType.ManageAutoPayFlow
                                        )
                                    } else {
                                        navigateToEnrollInAutoRenewFlow()
                                    }
                                } else if (showReimagine) {
                                    navigateToPaymentFlowV2(
                                        Constants.PaymentFlowType.EnrollInAutoPayFlow
                                    )
                                } else {
                                    navigateToEnrollInAutoRenewFlow()
                                }
                            } else {
                                navigateToEnrollInAutoRenewFlow()
                            }
                        }
                        "deep_link_ua_action_purchase_add_on" -> {
                            navigateToBuyAddOnFlow(deepLink)
                        }
                        "deep_link_augeo_action_free_add_on" -> {
                            // Keep the deep link pending until the loyalty rewards info is available
                            if (dashboardViewModel.loyaltyRewardsInfo == null) return
                            navigateToBuyAddOnFlow(deepLink)
                        }
                        "deep_link_ua_action_go_to_myplans" -> {
                            dashboardViewModel.forceRedirectToMyPlans()
                        }
                    }
                    // Reached after any handled or unknown action, but not after the early returns
                    // above. Those leave the deep link set so a later executeDeepLink event can
                    // run it once loyalty rewards info has loaded.
                    dashboardViewModel.navigateTo("")
                    // Replacing the link with an empty DeepLink makes the next call skip it, so
                    // the same link is never run twice.
                    deepLink = DeepLink()
                }
            }
        }
    }

    /**
     * The opaque ID is requested only when none is stored yet, so repeated calls do not repeat the
     * request.
     */
    private fun checkAndRequestForOpaqueId() {
        if (CommonUIGlobalValues.getMadMeOpaqueId().isNullOrEmpty()) {
            performOpaqueIdRequest()
        }
    }

    /**
     * This method will also be called when the device does not have multi-lines.
     */
    private fun navigateToWebViewActivity(
        fromOneClickPega: Boolean,
        fromPegaNotificationTile: String = "",
        interactionId: String = "",
        deviceMin: String = ""
    ) {
        // The selected device's MIN wins and deviceMin is only the fallback. If both are empty, no
        // activity is started.
        var min = dashboardViewModel.selectedDevice?.deviceMin
        if (!min.isNullOrEmpty()) {
            min = dashboardViewModel.selectedDevice?.deviceMin
        }
        if (min.isNullOrEmpty()) {
            min = deviceMin
        }
        if (!min.isNullOrEmpty()) {
            val intent = Intent(context, ChangePlanWebViewActivity::class.java)
            intent.putExtra("Min", min)
            intent.putExtra("FromOneClickPega", fromOneClickPega)
            intent.putExtra("fromPegaNotificationTile", fromPegaNotificationTile)
            intent.putExtra("InteractionID", interactionId)
            startActivity(intent)
        }
    }

    private fun performPegaActionApiRequest() {
        // Uses the selected device's MIN, otherwise the first device's. With no selected MIN this
        // needs a non-empty device list whose first MIN is not null, or it throws.
        val min = if (dashboardViewModel.selectedDevice != null && dashboardViewModel.selectedDevice?.deviceMin != null) {
            dashboardViewModel.selectedDevice?.deviceMin ?: dashboardViewModel.devices[0].deviceMin
        } else {
            dashboardViewModel.devices[0].deviceMin
        }
        dashboardViewModel.performPegaAction(min!!, "Action_Click_Pega_Offer")
    }

    private fun observeCaptureResponseResult() {
        dashboardViewModel.captureResponseState.observe(
            this,
            Observer {
                when (it) {
                    is UISuccess -> {
                        // The pair carries the interaction ID as its value and the device MIN as
                        // its key.
                        navigateToWebViewActivity(
                            true,
                            "LearnMoreWebView",
                            (it.response as DataPair).value,
                            (it.response as DataPair).key
                        )
                    }
                    is UIFailure -> {

                    }
                }
            }
        )
    }

    private fun observeRewardAccessToken() {
        dashboardViewModel.rewardAccessToken.observe(
            this,
            Observer {
                when (it) {
                    is Success -> {
                        navigateToLrpWebViewActivity(
                            it.value.toString()
                        )
                    }
                    is Failure -> {
                        rewardAccessTokenApiFailure(it.error)
                    }
                }
            }
        )
    }

    private fun navigateToLrpWebViewActivity(accessToken: String, augeoLandingPage: String = "/home/dashboard") {
        // Clears any pending deep link before leaving, so returning to the dashboard does not
        // replay it.
        deepLink = DeepLink()
        startActivity(CommonUIUtilities.getAugeoIntent(context, accessToken, augeoLandingPage))
    }

    private fun rewardAccessTokenApiFailure(error: NetworkError) {
        // A dialog is shown only when the error data is a ResponseError whose status code parses
        // as an Int. For example, code "500" shows a dialog, while "" or a missing status shows
        // nothing.
        val errorDialogFragment: GenericErrorDialogFragment? = error.data?.let {
            (it as? ResponseError)?.status?.let {
                it.code?.toIntOrNull()?.let { code ->
                    GenericErrorDialogFragment(
                        code,
                        it.message,
                        resources.getString(R.string.ok),
                        null
                    )
                }
            }
        }
        if (errorDialogFragment != null) {
            errorDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener)
            genericErrorDialogCommit(errorDialogFragment, "Request Failed")
        }
    }

    private fun observeExecuteAndRedirectDeepLinks() {
        dashboardViewModel.executeDeepLink.observe(
            this,
            Observer {
                // Only a true value runs the pending deep link.
                if (it) {
                    redirectToDeepLinkFlow()
                }
            }
        )
    }

    /**
     * Function to redirect the user to the correct change plan flow based on the
     * number of lines they have.
     */
    private fun changePlanFlowRedirection(isSingleLineDeepLink: Boolean = false) {
        // The single-line path is taken for the purchase deep link, or when the account has at
        // most one device. Otherwise the legacy flow is always used.
        if ((isSingleLineDeepLink || dashboardViewModel.devices.isNullOrEmpty() || dashboardViewModel.devices.size <= 1)) {
            if (GlobalLibraryValues.getChangePlanWebview()) {
                if (!dashboardViewModel.devices.isEmpty()) {
                    var min =
                        if (isSingleLineDeepLink) deepLink?.deviceId ?: "" else dashboardViewModel.devices.firstOrNull()?.deviceMin
                    navigateToWebViewActivity(false, deviceMin = min ?: "")
                }
            } else {
                callToLegacyChangePlanFlow()
            }
        } else {
            callToLegacyChangePlanFlow()
        }
    }

    /**
     * Must run before navigateToGenericWebViewActivity. Extras put on this one intent stay on it
     * for later launches until it is rebuilt here.
     */
    fun initWebViewIntent() {
        webViewIntent = Intent(this, GenericWebViewActivity::class.java)
    }

    fun navigateToGenericWebViewActivity(flow: String, changePlanWebViewTF: Boolean, pageTitle: String) {
        // Only the change-plan web view gets the selected device's MIN, which may be null.
        if (changePlanWebViewTF) {
            webViewIntent.putExtra(
                "Min",
                (dashboardViewModel.selectedDevice?.deviceMin)
            )
        }
        webViewIntent.putExtra("flow", flow)
        webViewIntent.putExtra("pageTitle", pageTitle)
        startActivity(webViewIntent)
    }

    private fun launchRewardsFlow() {
        if (GlobalOauthValues.isLoggedIn()) {
            //if loyalty rewards is enrolled redirect to rewards dashboard else redirect to enrollment flow
            if (isLoyaltyRewardsEnrolled) {
                // Enrolled users open Augeo through SSO when that feature is on, otherwise through
                // a fetched reward token at the dashboard page.
                if (GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
                    startActivity(CommonUIUtilities.getAugeoIntentForSSO(this, null))
                } else {
                    performRewardTokenRetrieval("/home/dashboard")
                }
            } else {
                navigateToRewardsEnrollLandingPage()
            }
        }
    }

    private fun launchLineLockFlow() {
        val lineLockDashboardIntent = Intent(context, LineLockDashboardActivity::class.java)
        // If a line lock dashboard is already on the back stack, the activities above it are
        // closed and it is reused.
        lineLockDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(lineLockDashboardIntent)
    }

    private fun launchPaymentMethodsFlow() {
        if (GlobalOauthValues.isLoggedIn()) {
            val paymentMethodListIntent = Intent(this, ManagePaymentMethodActivity::class.java)
            paymentMethodListIntent.putExtra(
                "Calling_Activity",
                "Credit CardList"
            )
            paymentMethodListIntent.putExtra(
                "PARENT_CLASS",
                this::class.java.name
            )
            // Any failure here, such as a null list, an empty group, or a non-Device entry, is
            // swallowed. The payment screen still opens, just without PAYMENT_SOURCE_ID.
            try {
                // A single line account preselects no payment source
                if (CommonUIGlobalValues.isMultiLine() || MultilineSharedUtilities.isMultilineGroupDeviceList(groupDeviceListComplete!!.groupOrDeviceList)) {
                    // Multi-line accounts read the multiline-only list, and other groups read the
                    // shared-or-other list. In both cases only the first device of the first group
                    // is used, and only if it has auto-refill.
                    if (CommonUIGlobalValues.isMultiLine()) {
                        if ((groupDeviceListMultilineOnly!!.groupOrDeviceList[0].deviceList[0] as Device).autoRefill) {
                            paymentMethodListIntent.putExtra(
                                "PAYMENT_SOURCE_ID",
                                (groupDeviceListMultilineOnly!!.groupOrDeviceList[0].deviceList[0] as Device).accountDetailsDevicePaymentSourceId
                            )
                        }
                    } else {
                        if ((groupDeviceListSharedOrOther!!.groupOrDeviceList[0].deviceList[0] as Device).autoRefill) {
                            paymentMethodListIntent.putExtra(
                                "PAYMENT_SOURCE_ID",
                                (groupDeviceListSharedOrOther!!.groupOrDeviceList[0].deviceList[0] as Device).accountDetailsDevicePaymentSourceId
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
            startActivity(paymentMethodListIntent)
        } else {
            // When login already happened in this activity but the device is not validated, a
            // message is shown instead of starting login again.
            if (isActivityLogin) {
                CustomSnackBar.setSnackBar(
                    this,
                    resources.getString(R.string.not_validated_device_msg),
                    true
                )
            } else {
                initiateLogin()
            }
        }
    }

    private fun initiateLogin() {
        val myaccountLoginIntent = Intent(this, LoginPopupActivityNew::class.java)
        myaccountLoginIntent.putExtra("Login_Full_Screen", true)
        startActivityForResult(myaccountLoginIntent, 1)
    }

    /**
     * Opens this app's page in the Play Store.
     */
    private fun openPlayStore() {
        val appPackageName = packageName
        val browserIntent: Intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("market://details?id=$appPackageName")
            // A new task is needed because the store page opens in another app.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Start the activity
        startActivity(browserIntent)
    }

    /**
     * These lists are static, so they are shared by every HomeActivity instance and outlive any
     * single one.
     */
    companion object {
        private var groupDeviceListMultilineOnly: GroupDeviceList? = null
        private var groupDeviceListComplete: GroupDeviceList? = null
        private var groupDeviceListSharedOrOther: GroupDeviceList? = null
    }

    /**
     * These page-change callbacks are required by the listener interface and intentionally do
     * nothing.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        /* Do Nothing */
    }

    override fun onPageSelected(position: Int) {
        /* Do Nothing */
    }

    override fun onPageScrollStateChanged(state: Int) {
        /* Do Nothing */
    }
}
