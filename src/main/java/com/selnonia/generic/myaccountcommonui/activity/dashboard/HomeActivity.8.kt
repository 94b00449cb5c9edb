package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.activity.rpe.FCCZipCodeEntryDialog
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants.PaymentFlowType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {
    private var context: Context? = null

    @Inject
    lateinit var dashboardViewModel: DashboardViewModel

    private var deepLink: DeepLink? = null

    private val errorTransactionProhibited: CustomDialogFragment.CustomDialogFragmentListener

    private fun observeNavigateToLegacyScreens() {
        // Most branches below reset the route to "" once handled, so a second delivery of the same
        // value lands in the empty else branch instead of repeating the navigation. Branches that
        // hand off to a helper leave the reset to that helper, as handleManageAutoPayNavigation
        // does.
        dashboardViewModel.route.observe(this@HomeActivity) { route ->
            val shouldShowAppReimagine = dashboardViewModel.shouldShowAppReimagine()
            route?.let {
                when (it) {
                    "dashboard" -> {
                        setToolbarTitle(resources.getString(R.string.dashboard))
                        dashboardViewModel.navigateTo("")
                    }

                    "upgradePhoneFlow" -> {
                        // The account-balance feature flag selects which of the two upgrade-phone
                        // flows runs.
                        if (GlobalLibraryValues.isFeatureAccountBalance()) {
                            navigateToUpgradePhoneFlow()
                        } else {
                            navigationUpgradePhoneFlowST()
                        }
                        dashboardViewModel.navigateTo("")
                    }

                    "upgradeDeviceFlow" -> {
                        navigationUpgradeDeviceFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "refill_with_plan_pin" -> {
                        setToolbarTitle(resources.getString(R.string.toolbar_title_renew_with_plan_pin))
                        dashboardViewModel.navigateTo("")
                    }

                    "addDeviceFlow" -> {
                        redirectToAddDeviceFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "change_plan" -> {
                        changePlanFlowRedirection()
                    }

                    "profileFlow" -> {
                        MyAccountFirebaseLogs.setEventLogs(
                            "Button_Press",
                            "",
                            "",
                            "Footer_Profile"
                        )
                        navigateToProfileFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "messageRoute" -> {
                        MyAccountFirebaseLogs.setEventLogs(
                            "Button_Press",
                            "",
                            "",
                            "Menu_Messages"
                        )
                        navigateToMessageCenter()
                        dashboardViewModel.navigateTo("")
                    }

                    "support" -> {
                        setToolbarTitle(resources.getString(R.string.technical_support))
                        dashboardViewModel.navigateTo("")
                    }

                    "moreActionsFlow" -> {
                        navigateToMoreActionsFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "my_plans?id={id}" -> {
                        setToolbarTitle(resources.getString(R.string.my_plans))
                        dashboardViewModel.navigateTo("")
                    }

                    "join_lrp" -> {
                        navigateToRewardsEnrollLandingPage()
                    }

                    "manageAutoPay" -> {
                        handleManageAutoPayNavigation()
                    }

                    "changePlanWebView" -> {
                        navigateToWebViewActivity(false)
                    }

                    "upgradePlan" -> {
                        val  upgradePhoneUrlRL = GlobalLibraryValues.getUpgradePhoneUrlRL()
                        dashboardViewModel.openUrlInBrowser(upgradePhoneUrlRL, this)
                    }

                    "payNow" -> {
                        if (dashboardViewModel.isNativeRefillEnabled()) {
                            extractPaymentBundleAndNavigate(PaymentFlowType.RefillAndPurchaseFlow)
                        } else {
                            val title = getString(R.string.title_pay)
                            navigateToGenericWebViewActivity(
                                "pay",
                                false,
                                title
                            )
                        }
                    }

                    "reactivateNow" -> {
                        // If native refill is off and the account is not past due with a MIN, this
                        // route does nothing.
                        if (dashboardViewModel.isNativeRefillEnabled()) {
                            extractPaymentBundleAndNavigate(PaymentFlowType.RefillAndPurchaseFlow)
                        } else if (dashboardViewModel.isPastDueWithMin()) {
                            val title1 = getString(R.string.icon_label_refill)
                            dashboardViewModel.navigateToGenericWebViewActivity(
                                "pay",
                                true,
                                title1,
                                this
                            )
                        }

                    }

                    "reActivateNowFlow" -> {
                        navigateToReActivateNowFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "enrollInAutoRenewFlow" -> {
                        if (dashboardViewModel.isNativeAutoPayEnabled()) {
                            extractPaymentBundleAndNavigate(PaymentFlowType.EnrollInAutoPayFlow)
                        } else {
                            val title2 = getString(R.string.auto_pay_title)
                            dashboardViewModel.navigateToGenericWebViewActivity(
                                "manageAutoPay",
                                false,
                                title2,
                                this
                            )
                        }
                        dashboardViewModel.navigateTo("")
                    }

                    "legacyRedirectModalFlow" -> {
                        navigateToLegacyRedirectModalFlow(true)
                        dashboardViewModel.navigateTo("")
                    }

                    "legacyForceRedirectModalFlow" -> {
                        navigateToLegacyRedirectModalFlow(false)
                        dashboardViewModel.navigateTo("")
                    }

                    "payNowFlow" -> {
                        MyAccountFirebaseLogs.setEventLogs(
                            "AppRe_Dashboard_PayNowCTA",
                            "",
                            "",
                            "Button_Press"
                        )
                        if (shouldShowAppReimagine) {
                            // While a transaction is in progress, an error dialog is shown instead
                            // of starting a second payment flow.
                            if (dashboardViewModel.isTransactionInProgress()) {
                                val errorTransactionProhibited = GenericErrorDialogFragment(
                                    90580,
                                    null,
                                    null,
                                    resources.getString(R.string.ok)
                                )
                                // This passes the class-level listener field, not the local dialog
                                // declared just above with the same name; "this." is what reaches
                                // past the shadowing local.
                                errorTransactionProhibited.setCustomDialogFragmentListener(
                                    this.errorTransactionProhibited
                                )
                                genericErrorDialogCommit(
                                    errorTransactionProhibited,
                                    "Error on Response"
                                )
                            } else {
                                navigateToPaymentFlowV2(
                                    PaymentFlowType.RefillAndPurchaseFlow
                                )
                            }
                        } else {
                            navigateToPayNowFlow()
                        }
                        dashboardViewModel.navigateTo("")
                    }

                    "buyAddOnFlow" -> {
                        navigateToBuyAddOnFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "changePlanPayment" -> {
                        // When the reimagined UI is off, this route only resets the route and
                        // navigates nowhere.
                        if (shouldShowAppReimagine) {
                            navigateToPaymentFlowV2(
                                PaymentFlowType.ChangePlanFlow
                            )
                        }
                        dashboardViewModel.navigateTo("")
                    }

                    "anniversaryRedeem" -> {
                        navigateToRedeemFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "launched_webviewactivation" -> {
                        dashboardViewModel.navigateTo("")
                    }

                    "paymentHistoryFlow" -> {
                        val transactionHistory = getString(R.string.transaction_history)
                        navigateToGenericWebViewActivity(
                            "transaction",
                            false,
                            transactionHistory
                        )
                    }

                    "action_add_plan_webview" -> {
                        val addALine = getString(R.string.add_a_line)
                        navigateToGenericWebViewActivity(
                            "addaLine",
                            false,
                            addALine
                        )
                    }

                    "viewBroadbandFactsFlow" -> {
                        navigateToViewBroadbandFactsFlow()
                        dashboardViewModel.navigateTo("")
                    }
                    "viewBroadbandFactsFlowChangeplan" -> {
                        navigateToViewBroadbandFactsFlowChangePlan()
                        dashboardViewModel.navigateTo("")
                    }

                    "pegaOfferReject" -> {
                        performPegaActionApiRequest()
                        dashboardViewModel.navigateTo("")
                    }

                    "manageReserveFlow" -> {
                        navigateToManageReserveFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "LearnMoreWebView" -> {
                        performPegaActionApiRequest()
                        dashboardViewModel.navigateTo("")
                    }

                    "manageTrialWebView" -> {
                        navigateToWebViewActivity(
                            true,
                            "manageTrialWebView"
                        )
                    }

                    "renewWithPlanPinFlow" -> {
                        navigateToRenewWithPlanPinFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "refill_with_pin_confirmation" -> {
                        setToolbarTitle(
                            resources.getString(R.string.toolbar_title_renew_with_plan_pin)
                        )
                        dashboardViewModel.navigateTo("")
                    }

                    "reactWeb" -> {
                        navigateReactWebFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "augeo_dashboard" -> {
                        launchRewardsFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "videosetting_dialog" -> {
                        dashboardViewModel.dataOptimiserStatus()
                    }

                    "videosetting_update" -> {
                        dashboardViewModel.getDataOptimizerUpdate()
                    }

                    "navigateurl" -> {
                        // Opens the fixed support address with whatever app handles ACTION_VIEW
                        // for it.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://support.brand.example/en/brands/Nokia/STNKN1374DG/tutorial/1683458/")
                            )
                        )
                    }

                    "change_plan_device_plan" -> {
                        // Without a stored deep link, only the route reset runs.
                        deepLink?.let { deepLink ->
                            changePlanDeviceLevel(deepLink)
                        }
                        dashboardViewModel.navigateTo("")
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Native auto-pay opens the manage flow in the payment screens. Otherwise the web view is
     * used. Either way the route is reset afterwards.
     */
    private fun handleManageAutoPayNavigation() {
        if (dashboardViewModel.isNativeAutoPayEnabled()) {
            extractPaymentBundleAndNavigate(PaymentFlowType.ManageAutoPayFlow)
        } else {
            val title = getString(R.string.manage_auto_pay)
            dashboardViewModel.navigateToGenericWebViewActivity(
                "manageAutoPay",
                false,
                title,
                this
            )
        }
        dashboardViewModel.navigateTo("")
    }

    /**
     * Reads the billing plan type and order items left by the current destination, then opens the
     * requested payment flow with them.
     */
    private fun extractPaymentBundleAndNavigate(paymentFlowType: PaymentFlowType) {
        val navController = getNavController()
        var billingPlanType: String? = null
        var orderItemsRequest: ArrayList<OrderItemsRequest>? = null
        val backStackEntry = navController.currentBackStackEntry
        val savedStateHandle = backStackEntry?.savedStateHandle
        var paymentBundle: Bundle? = null
        if (backStackEntry != null && savedStateHandle != null) {
            // remove() takes the bundle out of the saved state, so a payment bundle is used for
            // one navigation only. When no bundle was stored, the payment flow still starts, with
            // a null billing plan type and null order items.
            paymentBundle = savedStateHandle.remove<Bundle>("PAYMENT_BUNDLE")
        }
        paymentBundle?.let { bundle ->
            billingPlanType = bundle.getString("BILLING_PLAN_TYPE")
            // From API 33 the typed overload is used. Older releases only have the untyped call,
            // which is deprecated on newer ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                orderItemsRequest = bundle.getParcelableArrayList(
                    "ORDER_ITEMS",
                    OrderItemsRequest::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                orderItemsRequest = bundle.getParcelableArrayList("ORDER_ITEMS")
            }
        }
        navigateToPaymentFlowV2(paymentFlowType, billingPlanType, orderItemsRequest)
    }

    private fun callToLegacyChangePlanFlow() {
        // The legacy edit action runs only when the account-balance feature is off. The toolbar
        // title is set only for the isTotal brand.
        if (!GlobalLibraryValues.isFeatureAccountBalance()) editAction()
        if (ConstantsUILibV2.isTotal) setActionBarToolBar(resources.getString(R.string.change_plan_cta))
        dashboardViewModel.navigateTo("")
    }

    private fun observeProgressBarUpdates() {
        lifecycleScope.launch {
            // progressBarUpdates() runs only while the activity is at least STARTED. It is
            // cancelled on stop and started again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                progressBarUpdates()
            }
        }
    }


    /**
     * PARENT_CLASS carries this activity's class name so the opened screen knows which activity
     * launched it.
     */
    private fun navigateToMappingStoreMapActivity() {
        val intent = Intent(context, MappingStoreMapActivity::class.java)
        intent.putExtra(
            "PARENT_CLASS",
            javaClass.name
        )
        intent.putExtra("Calling_Activity", "MappingStoreMapActivity")
        this.startActivity(intent)
    }

    /**
     * Kept as a field so the device chosen here stays available after this call returns.
     */
    lateinit var fccDevice: Device

    /**
     * The FCC zip code is trusted only when it is set and not expired. If a purchase zip code is
     * also set, the two must match, ignoring case. For example, purchase "12345" with a stored
     * "54321" opens the dialog, while purchase "12345" with a stored "12345" requests the facts
     * list directly.
     */
    fun viewBroadbandfactsflow(
        device: Device
    ) {
        fccDevice = device
        val zipCodeExpired = CommonUIUtilities.isZipCodeExpired()
        val purchase_zipCode = CommonUIGlobalValues.getPurchaseFCCZipCode()
        val fccZipCode = CommonUIGlobalValues.getFCCZipCode()

        // Compares against "" because an unset purchase zip code is stored as an empty string
        // here.
        if (!purchase_zipCode.equals("", ignoreCase = true)) {
            if (fccZipCode.equals("", ignoreCase = true) || zipCodeExpired || !fccZipCode.equals(
                    purchase_zipCode,
                    ignoreCase = true
                )
            ) {
                showZipCodeDialog()
            } else {
                if (fccDevice != null) {
                    performBBFactsListRequest(
                        fccDevice, fccZipCode!!
                    )
                }
            }
        } else {
            // With no purchase zip code, only presence and expiry of the FCC zip code are checked.
            if (fccZipCode.equals("", ignoreCase = true) || zipCodeExpired) {
                showZipCodeDialog()
            } else {
                if (fccDevice != null) {
                    performBBFactsListRequest(
                        fccDevice, fccZipCode!!
                    )
                }
            }
        }
    }

    fun showZipCodeDialog() {
        val dialog = FCCZipCodeEntryDialog()
        // The listener is attached before show() so the entered zip code is delivered back through
        // it. The dialog is added without a tag.
        dialog.FCCZipCodeEntryDialog(zipCodeEntryListener(dialog, this))
        dialog.show(supportFragmentManager, null)
    }

}
