package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData
import com.selnonia.generic.myaccountcommonui.widget.MyAccountWidget
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.selnonia.generic.myaccountlibrary.restrequest.MarkDefaultDeviceRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.SnackBarUiMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ComposeBackStack

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {

    private var context: Context? = null
    private var viewPager: CustomViewPager? = null
    private var homeTabLayout: TabLayout? = null
    private var qualtricsDataHelper: QualtricsDataHelper? = null
    private var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null

    @JvmField
    @Inject
    var dashboardViewModel: DashboardViewModel? = null

    private var skipResumeStuffOnLoginSenario = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared on every returned result, whatever the request code, before any result handling
        // below runs.
        skipResumeStuffOnLoginSenario = false
        // Only request code 1 goes to onActivityResultR02; every result, including code 1, still
        // reaches the navigation result switch below.
        if (requestCode == 1) {
            onActivityResultR02(resultCode, data)
        }

        // The code is read before the completed flow is cleared, and the clear runs on every
        // result, even when no case below matches the code.
        val navigationResultCode = getNavigationState().getResultCode()
        getNavigationState().setTransactionCompletedFlow(null)
        when (navigationResultCode) {
            // refill payment succeeded
            818 -> {
                // Only a successful refill (818) sets the payment-success consent flag; the other
                // codes leave it untouched.
                GlobalOauthValues.setIsPaymentSuccessForConsent(true)

                val paymentSuccessMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.payment_success_message)
                val paymentDetailMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.payment_detail)
                val paymentDescriptionMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.payment_description)

                val onClickOnSnackBar = SnackBarUiMessage(
                    shouldAutoDismiss = true,
                    snackBarButtonText = paymentDetailMessage,
                    snackBarTitle = paymentSuccessMessage,
                    snackBarDescription = paymentDescriptionMessage,
                    onClickSnack = {
                        getDashboardViewModel().dismissSnackBar()
                        getDashboardViewModel().navigateTo("paymentHistoryFlow")
                    })
                setQualtricsSurvey(818)
                getDashboardViewModel().onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
                getDashboardViewModel().queueNativeRefillSuccessToast()
            }

            // enrolled in auto pay
            820 -> {
                val paymentSuccessMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.enroll_in_auto_pay_success_message)
                val paymentDetailMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.manage_auto_pay)
                val onClickOnSnackBar = SnackBarUiMessage(
                    shouldAutoDismiss = true,
                    snackBarButtonText = paymentDetailMessage,
                    snackBarTitle = paymentSuccessMessage,
                    onClickSnack = {
                        getDashboardViewModel().dismissSnackBar()
                        getDashboardViewModel().startManageAutoPayNavigation()
                    })
                getDashboardViewModel().onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
                getDashboardViewModel().queueNativeAutoRefillEnrolledToast()
            }

            // auto pay credit card updated
            822 -> {
                val paymentSuccessMessage =
                    getString(com.selnonia.generic.myaccountcommonui.R.string.manage_auto_pay_update_credit_card_success_message)
                val paymentDetailMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.manage_auto_pay)

                val onClickOnSnackBar = SnackBarUiMessage(
                    shouldAutoDismiss = true,
                    snackBarButtonText = paymentDetailMessage,
                    snackBarTitle = paymentSuccessMessage,
                    onClickSnack = {
                        getDashboardViewModel().dismissSnackBar()
                        getDashboardViewModel().startManageAutoPayNavigation()
                    })
                getDashboardViewModel().onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
            }

            // de-enrolled from auto pay
            821 -> {
                val paymentSuccessMessage =
                    getString(com.selnonia.generic.myaccountcommonui.R.string.de_enroll_from_auto_pay_success_message)
                // The button text is empty here, but a tap on the snackbar still dismisses it and
                // starts the enroll-in-auto-pay navigation.
                val onClickOnSnackBar = SnackBarUiMessage(
                    shouldAutoDismiss = true,
                    snackBarButtonText = "",
                    snackBarTitle = paymentSuccessMessage,
                    onClickSnack = {
                        getDashboardViewModel().dismissSnackBar()
                        getDashboardViewModel().startEnrollInAutoPayNavigation()
                    })
                getDashboardViewModel().onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
                getDashboardViewModel().queueNativeAutoRefillDeEnrolledToast()
            }

            // auto pay credit card update failed
            824 -> {
                val paymentErrorMessage =
                    getString(com.selnonia.generic.myaccountcommonui.R.string.something_went_wrong_manage_auto_pay_update_credit_card)
                val paymentErrorTitle =
                    getString(com.selnonia.generic.myaccountcommonui.R.string.manage_auto_pay)

                // The failure message does not auto-dismiss, so it stays until the user taps it,
                // and a tap leads to manage auto pay.
                val onClickOnSnackBar = SnackBarUiMessage(
                    shouldAutoDismiss = false,
                    snackBarButtonText = paymentErrorTitle,
                    snackBarTitle = "",
                    snackBarMessage = paymentErrorMessage,
                    onClickSnack = {
                        getDashboardViewModel().dismissSnackBar()
                        getDashboardViewModel().startManageAutoPayNavigation()
                    }
                )
                getDashboardViewModel().onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
            }

            // refill flow transaction completed
            823 -> {
                // At most one compose entry is popped here, and only when one exists.
                if (ComposeBackStack.backStackEntryPresent()){
                    ComposeBackStack.popBackStack(false)
                }
                val paymentSuccessMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.payment_success_message)
                val paymentDetailMessage =
                    getString(com.selnonia.generic.myaccountcommonui.R.string.msg_your_new_plan_is_now_active)
                val paymentErrorTitle =
                    getString(com.selnonia.generic.myaccountcommonui.R.string.payment_detail)
                val onClickOnSnackBar = SnackBarUiMessage(
                    shouldAutoDismiss = true,
                    snackBarButtonText = paymentErrorTitle,
                    snackBarTitle = paymentSuccessMessage,
                    snackBarDescription = paymentDetailMessage,
                    onClickSnack = {
                        getDashboardViewModel().dismissSnackBar()
                        getDashboardViewModel().navigateTo("paymentHistoryFlow")
                    }
                )
                setQualtricsSurvey(823)
                // The dashboard redirect is requested before the snackbar is queued.
                getDashboardViewModel().forceRedirectToDashboardScreen()
                getDashboardViewModel().onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
            }
        }
    }

    private fun setQualtricsSurvey(transactionType: Int) {
        qualtricsDataHelper = QualtricsDataHelper(this)
        // The default device is the first device of the first entry. If groupDeviceListComplete is
        // null, the safe calls make defaultDevice null and the auto-refill status is not set at
        // all.
        val defaultDevice = groupDeviceListComplete?.groupOrDeviceList?.get(0)?.deviceList?.get(0)
        if (defaultDevice != null) {
            try {
                CommonUIGlobalValues.setAutoRefillStatus(defaultDevice.autoRefill)
            } catch (e: Exception) {
                CommonUIGlobalValues.setAutoRefillStatus(false)
            }
        }
        try {
            // When defaultDevice or its plan id is null, toString() on the nullable value yields
            // the text "null", not an empty string.
            CommonUIGlobalValues.setSelectedServicePlan(defaultDevice?.servicePlanId.toString())
        } catch (e: Exception) {
            CommonUIGlobalValues.setSelectedServicePlan("")
        }
        try {
            CommonUIGlobalValues.setTransactionType("PURCHASE")
        } catch (e: Exception) {
            CommonUIGlobalValues.setTransactionType("")
        }
        try {
            // A missing SIM is sent as an empty string, not null.
            QualtricsMetaData.setSim(if (defaultDevice?.sim == null) "" else defaultDevice?.sim?.iccid)
        } catch (e: Exception) {
            QualtricsMetaData.setSim("")
        }
        try {
            QualtricsMetaData.setEsn(defaultDevice?.deviceEsn)
        } catch (e: Exception) {
            QualtricsMetaData.setEsn("")
        }
        try {
            QualtricsMetaData.setCellNum(defaultDevice?.deviceMin)
        } catch (e: Exception) {
            QualtricsMetaData.setCellNum("")
        }
        // The survey is initialised only after all the metadata above has been set.
        qualtricsDataHelper?.initQualtricsSurveysV2()
    }

    /**
     * Back is handled in this order: close the more menu, then pop the compose back stack, then
     * the fragment back stack.
     */
    override fun onBackPressed() {
        if (isMoreMenuVisible) {
            isMoreMenuVisible = false
        } else if (ComposeBackStack.backStackEntryPresent()) {
            ComposeBackStack.popBackStack()
        } else {
            // Pending fragment transactions are run first so that the back stack count includes
            // them.
            supportFragmentManager.executePendingTransactions()
            if (supportFragmentManager.backStackEntryCount < 1) {
                // With no fragment entries left, back sends the user to the home screen, and this
                // activity is not finished.
                val i = Intent()
                i.action = Intent.ACTION_MAIN
                i.addCategory(Intent.CATEGORY_HOME)
                startActivity(i)
            } else { // otherwise drop down to super which handles basic fragment backstack and then finish
                super.onBackPressed()
            }
        }
    }

    /**
     * The shared login state is cleared before HomeActivity restarts with START_ON_LOGIN.
     * CLEAR_TOP removes activities above it, and this instance finishes.
     */
    override fun logoff() {
        CommonUIGlobalValues.setSmartLockEnable(false)
        GlobalOauthValues.logoff()
        CommonUIGlobalValues.clearMultiLineBillingAccountId()
        CommonUIGlobalValues.clearMadMeOpaqueId()
        CommonUIGlobalValues.clearDeviceCorrelationId()
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("Calling_Activity", "Login_Activity")
        intent.putExtra("START_ON_LOGIN", true)
        startActivity(intent)
        finish()
    }

    private fun onUpdateMyAccountWidgetAfterUBIResponse(requestLabel: String?) {
        // The widget is refreshed only when the label matches the default display MIN or ESN. Only
        // receivers holding the widget permission get the broadcast.
        if ((requestLabel == CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin()) || (requestLabel ==
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn())) {
            val intent = Intent(getApplicationContext(), MyAccountWidget::class.java)
            intent.action = "updateActionFromApp"
            sendBroadcast(intent, "com.selnonia.generic.myaccountcommonui.widget.PERMISSION")
        }
    }

    @Deprecated("This will be eventually be removed once App ReImagination becomes stable",
        replaceWith = ReplaceWith("DashboardViewModel.kt"))
    fun addUsageBalance(ubiGlobalResponse: UBIGlobalResponse?) {
        (application as MyApplication).addUbiGlobalResponses(ubiGlobalResponse)
    }

    /**
     * Preconditions: accountDetails must be non-null and have at least one device. The pick order
     * is the device flagged as default, else the first DEVICE_ACTIVE device, else index 0. For
     * example, [inactive, active] with no flag gives 1. [inactive, active, flagged] gives 2.
     */
    private fun determineAccountDefaultId(accountDetails: ResponseAccountDetails.AccountDetails?) {
        var accountDefaultDevice = -1
        for (i in 0 until accountDetails!!.devices.size) {
            // Because of the break below, Pega offers are refreshed only for devices up to and
            // including the flagged default. They are refreshed for every device when none is
            // flagged.
            getDashboardViewModel().refreshPegaOffer(accountDetails.devices[i].deviceMin,
                "Action_Get_Pega_Offer")
            if (accountDetails.devices[i].accountDetailsDefaultDevice) {
                accountDefaultDevice = i
                break
            }
        }
        if (accountDefaultDevice == -1) {
            for (i in 0 until accountDetails.devices.size) {
                if (accountDetails.devices[i].deviceStatus == "DEVICE_ACTIVE") {
                    accountDefaultDevice = i
                    break
                }
            }
        }
        if (accountDefaultDevice == -1) {
            accountDefaultDevice = 0
        }
        val accountDefaultIds: CommonUIGlobalValues.DeviceIds = CommonUIGlobalValues.DeviceIds()
        accountDefaultIds.deviceMin = accountDetails.devices[accountDefaultDevice].deviceMin
        accountDefaultIds.deviceEsn = accountDetails.devices[accountDefaultDevice].deviceEsn
        accountDefaultIds.deviceNickName = accountDetails.devices[accountDefaultDevice].deviceNickName
        // The group id is set only for a grouped device; otherwise it keeps the DeviceIds default.
        if (accountDetails.devices[accountDefaultDevice].isInGroup()) accountDefaultIds.deviceGroupId =
            accountDetails.devices[accountDefaultDevice].group.groupId
        CommonUIGlobalValues.setAccountDefaultIds(accountDefaultIds)

        CommonUIGlobalValues.getAccountDefaultIds().deviceMin
        CommonUIGlobalValues.getAccountDefaultIds().deviceEsn
        GlobalLibraryValues.getUserName()
        GlobalLibraryValues.getChannelId()
    }

    fun performMarkDefaultDeviceRequest(deviceIds: CommonUIGlobalValues.DeviceIds) {
        tfLogger.add(this::class.java.toString(),
            "performMarkDefaultDeviceRequest",
            "min: ${deviceIds.deviceMin} esn: ${deviceIds.deviceEsn}",
        )
        val request = MarkDefaultDeviceRequest(deviceIds.deviceMin,
            deviceIds.deviceEsn,
            GlobalOauthValues.getAccountId())
        // The request runs at priority 100, with no retry policy and no listener, so its result is
        // not handled here.
        request.priority = 100
        request.setRetryPolicy(null)
        MyApplication.getInstance().spiceManager.execute(request, null)
    }

    fun fullScreenLogin() {
        val intent = Intent(context, LoginPopupActivityNew::class.java)
        intent.putExtra("Login_Full_Screen", true)
        intent.putExtra("Retrun_result", false)
        startActivity(intent)
    }

    fun fullScreenLoginClearStack() {
        val intent = Intent(context, LoginPopupActivityNew::class.java)
        intent.putExtra("Login_Full_Screen", true)
        intent.putExtra("Retrun_result", false)
        this.intent.getBooleanExtra("START_ON_LOGIN", true)
        // START_ON_LOGIN is forwarded to the login screen only when this activity's intent carried
        // it as true.
        if (this.intent.getBooleanExtra("START_ON_LOGIN", false)) {
            intent.putExtra("START_ON_LOGIN", true)
        }
        // This starts login in a cleared stack and finishes this activity, so back from login does
        // not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun setTabViews() {
        homeTabLayout = findViewById(com.selnonia.generic.myaccountcommonui.R.id.tab_layout_home)
        viewPager = findViewById(com.selnonia.generic.myaccountcommonui.R.id.view_pager_tab_home)
    }

    public val lprData: LoyaltyRewardsInfo?
        get() = loyaltyRewardsInfo

    fun performAccountDetailsRequest(accountId: String) {
        // Either valid token type allows the account details call; otherwise the user is sent to
        // full-screen login with the stack cleared.
        if (GlobalOauthValues.isTokenValidROorCCP() || GlobalOauthValues.isTokenValidRONS()) {
            getDashboardViewModel().performAccountDetailsRequest(
                customId = accountId,
                firstCall = CommonUIGlobalValues.isAccountCacheValid(),
                firstOrRenewalCall = CommonUIGlobalValues.isAccountRenewalInquiryCacheValid()
            )
        } else {
            fullScreenLoginClearStack()
        }
    }

    companion object {

        /**
         * This is held in the companion object, so all HomeActivity instances share one value.
         */
        private var groupDeviceListComplete: GroupDeviceList? = null
    }
}
