package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.credentials.CredentialManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.theme.SelnoniaAppTheme
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuDestination
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuEvent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportNavigationEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {

    @Inject
    lateinit var dashboardViewModel: DashboardViewModel

    private var context: Context? = null
    internal lateinit var progressDialog: CustomProgressView
    private lateinit var credentialManager: CredentialManager
    private lateinit var addDeviceErrorListener: CustomDialogFragment.CustomDialogFragmentListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebViewIntent()
        context = this
        val title = getString(R.string.dashboard)
        setToolbarTitle(title)
        // The non-null assertion holds because context was set to this just above; moving the
        // assignment below this line would throw here.
        credentialManager = CredentialManager.create(context!!)

        setContent {
            SelnoniaAppTheme {
                HomeActivityContent(
                    homeActivity = this@HomeActivity
                )
            }
        }


        // The progress view is created before any observer starts, because the progress observer
        // may need it as soon as the activity is STARTED.
        progressDialog = CustomProgressView(this, false)
        observeProgressBarUpdates()
        observeViewModelEvents()
        observeSupportViewModelEvents()
        observeAccountDetailsResponse()
        observeChangePlanFlowResponse()
        observeNavigateToLegacyScreens()
        observeUBIResponse()
        observeCaptureResponseResult()
        // The reward token is only observed when Augeo SSO is off; with SSO on, nothing in this
        // activity collects it.
        if (!GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
            observeRewardAccessToken()
        }
        // The flag is cleared before the dialog and snackbar are requested, so recreating this
        // activity shows them once only. It is then replaced by the consent flag, which is read
        // elsewhere.
        if (GlobalOauthValues.getIsChangePlanSuccess()) {
            GlobalOauthValues.setIsChangePlanSuccess(false)
            dashboardViewModel.showRestartPlanDialog()
            dashboardViewModel.showChangePlanSuccessSnackBarUiMessage.value = true
            GlobalOauthValues.setIsPaymentSuccessForConsent(true)
            // The logged value is always true here, because it was set on the line above.
            tfLogger.add(
                javaClass.toString(),
                "Start Timer HomeActivity onRequestSuccess",
                " getIsPaymentSuccessForConsent" + GlobalOauthValues.getIsPaymentSuccessForConsent()
            )
        }
        observeExecuteAndRedirectDeepLinks()
        observeWebActivation()
        observerGenericWebViewCallbacks()
        observeErrorEvents()// Observing error events

        // This is a one-shot flag like the change-plan one: the snackbar is raised and the flag is
        // reset, so a later onCreate does not repeat it.
        if (CommonUIGlobalValues.getIsAccountVerified()) {
            dashboardViewModel.showActivationSuccessSnackBar.setValue(true)
            CommonUIGlobalValues.setIsAccountVerified(false)
        }
    }

    //Error events observed by flow and shown as error dialogs
    private fun observeErrorEvents() {
        // repeatOnLifecycle stops collecting when the activity drops below STARTED and starts
        // again on each return to STARTED. Dialogs are therefore only committed while the activity
        // is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Three collectors in this class read the same addRedirectScreenIds flow. Each
                // acts only on its own event type and skips the rest, so a new event type needs a
                // branch in one of them.
                dashboardViewModel.uiActions.addRedirectScreenIds.collect { e ->
                    when (e) {
                        is ErrorEvent.NoDevicesForAddALine -> {
                            //Display generic error dialog if no devices found
                            showGenericErrorDialog(errorCode = R.string.no_devices_for_addALine)
                        }
                    }
                }
            }
        }
    }

    /**
     * errorCode is a string resource id, not a numeric server code.
     */
    internal fun showGenericErrorDialog(errorCode: Int) {
        val genericErrorDialogFragment = GenericErrorDialogFragment(
            errorCode, null, null, resources.getString(R.string.ok)
        )
        genericErrorDialogFragment.setCustomDialogFragmentListener(addDeviceErrorListener)
        genericErrorDialogCommit(genericErrorDialogFragment, "no devices")
    }

    /**
     * Each check below is independent, so several snackbar flags can be set in the same pass when
     * more than one web flow has reported success.
     */
    private fun observerGenericWebViewCallbacks() {
        val hasPaymentSuccessful = GlobalLibraryValues.hasPaymentSuccessful()
        if (hasPaymentSuccessful) {
            dashboardViewModel.showPaymentSuccessfulSnackBarUiMessage.setValue(true)
            // A failure in survey setup is swallowed so that the payment snackbar already
            // requested above still shows.
            try {
                QualtricsDataHelper(this).initQualtricsSurveysV2()
            } catch (e: Exception) {
                // Survey setup failures are ignored
            }
        }
        if (GlobalLibraryValues.hasWebViewAutoRefillEnrolled()) {
            dashboardViewModel.showAutoRefillEnrolledSnackBarUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebViewAutoRefillCancelled()) {
            dashboardViewModel.showAutoRefillEnrolledCancelledUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebViewPaymentMethodUpdated()) {
            dashboardViewModel.showPaymentMethodUpdatedUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebViewRedemptionSuccessful()) {
            dashboardViewModel.showRedemptionSuccessfulSnackBarUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebESIMActivated()) {
            dashboardViewModel.showESimActivatedSuccessfulSnackBarUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebViewILDAddonSuccessful()) {
            dashboardViewModel.showILDAddonSuccessfulSnackBarUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebViewDataAddonSuccessful()) {
            dashboardViewModel.showDataAddOnSuccessfulSnackBarUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebViewTextAddonSuccessful()) {
            dashboardViewModel.showTextAddOnSuccessfulSnackBarUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasWebViewDataAddlineSuccessful()) {
            dashboardViewModel.showDataAddLineSuccessfulSnackBarUiMessage.setValue(true)
        }
        if (GlobalLibraryValues.hasFwaActivationSuccessful()) {
            dashboardViewModel.showDataFwaActivationSuccessfulSnackBarUiMessage.setValue(true)
        }
    }


    private fun observeSupportViewModelEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.uiActions.addRedirectScreenIds.collect { e ->
                    when (e) {
                        is SupportNavigationEvent -> {
                            handleSupportNavigationEvent(e)
                        }

                    }
                }
            }
        }
    }

    /**
     * This handles More menu events; every other event type falls to the empty else branch and is
     * left to the other collectors.
     */
    private fun observeViewModelEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.uiActions.addRedirectScreenIds.collect { e ->
                    when (e) {
                        is MoreMenuEvent -> {
                            handleNavigationEvent(e)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * This maps each support event to its screen. A new SupportNavigationEvent subtype needs a
     * branch here or it will not navigate.
     */
    internal fun handleSupportNavigationEvent(event: SupportNavigationEvent) {
        when (event) {
            is SupportNavigationEvent.NavigateToChat -> {
                navigateToChatWebView()
            }

            is SupportNavigationEvent.NavigateToFaq -> {
                navigateToFaq(this)
            }

            is SupportNavigationEvent.NavigateToInternational -> {
                navigateToInternational(this)
            }

            is SupportNavigationEvent.ShowFeedback -> {
                showFeedback(this)
            }

            is SupportNavigationEvent.NavigateToWebsite -> {
                navigateToWebsite(this)
            }

            is SupportNavigationEvent.NavigateToLicense -> {
                navigateToLicense(this)
            }
            is SupportNavigationEvent.NavigateToPrivacyPolicy -> {
                navigateToPrivacyPolicy(this)
            }
            is SupportNavigationEvent.NavigateToPrivacyCentral -> {
                navigateToPrivacyCentral(this)
            }
        }
    }

    internal fun handleNavigationEvent(event: MoreMenuEvent) {
        when (event) {
            is MoreMenuEvent.NavigateToDashboard -> {
                setMoreMenuVisible(false)
            }

            is MoreMenuEvent.NavigateTo -> {
                // Some destinations hide the More menu before moving on, while others leave it as
                // it is; keep this per-branch when adding destinations.
                when (event.destination) {
                    MoreMenuDestination.PROFILE -> {
                        val title = this.getString(R.string.profile)
                        navigateToGenericWebViewActivity("profile", false, title)
                    }

                    MoreMenuDestination.PAYMENT_METHODS -> {
                        setMoreMenuVisible(false)
                        launchPaymentMethodsFlow()
                    }

                    MoreMenuDestination.MY_PLANS -> {
                        handleBottomNavClick("my_plans")
                    }

                    MoreMenuDestination.ADD_A_PLAN -> {
                        val title = this.getString(R.string.add_a_plan)
                        navigateToGenericWebViewActivity("addaLine", true, title)
                    }

                    MoreMenuDestination.ACTIVATE_DEVICE -> {
                        val pageTitle =
                            this.getString(R.string.menu_item_activate_a_device)
                        navigateToGenericWebViewActivity(
                            "webviewActivation",
                            false,
                            pageTitle
                        )
                    }

                    MoreMenuDestination.ADD_ONS -> {
                        val pageTitle = this.getString(R.string.menu_item_add_ons)
                        navigateToGenericWebViewActivity("addOn", false, pageTitle)
                    }


                    MoreMenuDestination.LINE_LOCK -> {
                        launchLineLockFlow()
                    }

                    MoreMenuDestination.REWARDS -> {
                        launchRewardsFlow()
                    }

                    MoreMenuDestination.OFFERS -> {
                        dashboardViewModel.openUrlInBrowser(
                            GlobalLibraryValues.getMyOffersURL(),
                            this
                        )
                    }

                    MoreMenuDestination.REFILL_NOW -> {
                        setMoreMenuVisible(false)
                        dashboardViewModel.startPayNowNavigation()
                    }

                    MoreMenuDestination.AUTO_PAY -> {
                        setMoreMenuVisible(false)
                        // Enrolled users go to the manage flow and everyone else goes to
                        // enrollment, so the single AUTO_PAY entry serves both states.
                        if (dashboardViewModel.isEnrolledInAutoRenew()) {
                            dashboardViewModel.startManageAutoPayNavigation()
                        } else {
                            dashboardViewModel.startEnrollInAutoPayNavigation()
                        }
                    }

                    MoreMenuDestination.INBOX -> {
                        navigateToMessageCenter(this)
                    }

                    MoreMenuDestination.FIND_STORE -> {
                        checkPermissionForMaps()
                    }

                    MoreMenuDestination.TRANSACTION_HISTORY -> {
                        val pageTitle =
                            this.getString(R.string.transaction_history)
                        navigateToGenericWebViewActivity("transaction", false, pageTitle)
                    }

                    MoreMenuDestination.SUPPORT -> {
                        handleBottomNavClick("support")
                    }

                    MoreMenuDestination.CHAT -> {
                        navigateToChatWebView()
                    }

                }
            }

            is MoreMenuEvent.Logout -> {
                logoff()
            }

            is MoreMenuEvent.ShowFeedback -> {
                val qualtricsDataHelper = QualtricsDataHelper(this)
                qualtricsDataHelper.initQualtricsFeedback()
            }

            is MoreMenuEvent.OpenUrl -> {
                dashboardViewModel.openUrlInBrowser(
                    event.url,
                    this
                )
            }

            is MoreMenuEvent.OpenPlayStore -> {
                openPlayStore()
            }
        }
    }

    /**
     * This logs the chat view event, then opens the in-app web view on the support chat link with
     * the action bar shown.
     */
    private fun navigateToChatWebView() {
        MyAccountFirebaseLogs.setEventLogs("Viewed_Chat", "", "", "")
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("Title", resources.getString(R.string.actionbar_chat))
        intent.putExtra("web view url", CommonUIGlobalValues.getChatLink("support"))
        intent.putExtra("WEBVIEW_ACTIONBAR", true)
        // The activity is started only when the intent resolves, which avoids
        // ActivityNotFoundException; if it doesn't resolve, the tap does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun observeWebActivation() {
        if (GlobalLibraryValues.hasActivationCompleted()) {
            showActivationSuccessSnackbar()
        }
    }

    /**
     * This is shared by the web activation path; survey setup errors are ignored so the snackbar
     * still appears.
     */
    private fun showActivationSuccessSnackbar() {
        dashboardViewModel.showActivationSuccessSnackBar.setValue(true)
        try {
            QualtricsDataHelper(this).initQualtricsSurveys()
        } catch (e: Exception) {
            // Survey setup failures are ignored
        }
    }

}
