package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.ActivityCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.credentials.exceptions.GetCredentialException
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.NavigationState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuDestination
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuEvent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportNavigationEvent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.SnackBarUiMessage
import com.pelvatix.theme.SelnoniaAppTheme
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.activity.launch.MaintenanceActivity
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment.CustomDialogFragmentListener
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont
import com.selnonia.generic.myaccountcommonui.widget.MyAccountWidget
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.selnonia.generic.myaccountlibrary.restrequest.MarkDefaultDeviceRequest
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ComposeBackStack

@AndroidEntryPoint(BaseUIActivity::class)
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {

    /**
     * pd tracks the device validation call and pd2 tracks the reward token call. Each listener
     * stops only its own indicator.
     */
    private var pd: CustomProgressView? = null

    @JvmField
    internal var progressDialog: CustomProgressView? = null

    @Inject
    lateinit var dashboardViewModel: DashboardViewModel

    var isComingFromWebActivation = false
    var isLoyaltyRewardsEnrolled = false

    var accountDetailsResponse: ResponseAccountDetails? = null
    private var rewardTokenRetrievalResponse: ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse? = null
    private var billingAccount: BillingAccountMultiLine? = null
    var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
        private set
    private var viewPager: CustomViewPager? = null
    private var homeTabLayout: TabLayout? = null
    private var includeBannerveteransDiscounts: View? = null
    private var ivCloseVeteranBanner: ImageView? = null
    private var tvLearnMoreVeteranBanner: TextViewCustomFont? = null
    private var tvApplyVeteransDiscount: TextViewCustomFont? = null
    private var cvLearMore: View? = null
    private var frameLayout: View? = null

    @Inject
    lateinit var navigationState: NavigationState
    /**
     * Reading either value before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController
    lateinit var webViewIntent: Intent

    private var pd2: CustomProgressView? = null
    private var argBundleTab0: Bundle? = null
    private var argBundleTab1: Bundle? = null
    private var splash: ImageView? = null
    @JvmField
    internal val TAG: String = javaClass.name

    /**
     * Holds Rx subscriptions so they can be disposed together. Once it has been disposed, anything
     * added later is disposed at once.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var context: Context? = null
    private var qualtricsDataHelper: QualtricsDataHelper? = null

    private var deepLink: DeepLink = DeepLink()
    var dynamicDeepLink: Uri? = null

    /**
     * -1 means not known yet. Only this class sets the value, so callers must treat -1 as "not
     * loaded", not as a count.
     */
    var totalActiveDevices = -1
        private set
    var availableLines = -1
        private set

    var isActivityLogin = false

    // Smart Lock
    private lateinit var credentialManager: CredentialManager
    private var skipResumeStuffOnLoginSenario = false

    private var daysRemaining = -1

    var serviceAccountDetails: ResponseAccountDetails.AccountDetails? = null

    // Compose-based More menu
    internal val supportViewModel: SupportViewModel by viewModels()
    internal val moreMenuViewModel: MoreMenuViewModel by viewModels()
    /**
     * Compose state: writing either value recomposes every composable that reads it.
     */
    internal var isMoreMenuVisible by mutableStateOf(false)
    internal var toolbarTitle by mutableStateOf("")
        private set

    internal fun setToolbarTitle(title: String) {
        toolbarTitle = title
    }

    private fun setMoreMenuVisible(visible: Boolean) {
        isMoreMenuVisible = visible
    }

    private val lineLockListener: CustomDialogFragmentListener =
        object : CustomDialogFragmentListener {
            override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
                dialogFrag.dismiss()
            }
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LineLockDashboardActivity in the task and
            // finishes the activities above it, instead of stacking a second copy. The dialog is
            // not dismissed here.
            override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                val intent = Intent(context, LineLockDashboardActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }

    // Listener for error dialogs whose buttons need no extra action
    private val doNothingErrorListener: CustomDialogFragmentListener = DoNothingErrorListener()
    /**
     * The left (negative) button is the retry. It starts a new account details request for the
     * current account id before closing the dialog.
     */
    private val errorListener: CustomDialogFragmentListener =
        object : CustomDialogFragmentListener {
            override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
                performAccountDetailsRequest(GlobalOauthValues.getAccountId())
                dialogFrag.dismiss()
            }

            override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                dialogFrag.dismiss()
            }
        }

    /**
     * Negative retries the account request, as in errorListener. Positive turns Smart Lock off
     * before calling logoff() and does not dismiss the dialog itself.
     */
    private val errorListenerWithLogoff: CustomDialogFragmentListener =
        object : CustomDialogFragmentListener {
            override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
                performAccountDetailsRequest(GlobalOauthValues.getAccountId())
                dialogFrag.dismiss()
            }
            override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                CommonUIGlobalValues.setSmartLockEnable(false)
                logoff()
            }
        }

    /**
     * The roles are swapped compared with errorListenerWithLogoff: here the left button logs off
     * and the right one only dismisses.
     */
    private val errorLogoffListener: CustomDialogFragmentListener =
        object : CustomDialogFragmentListener {
            override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
                CommonUIGlobalValues.setSmartLockEnable(false)
                logoff()
            }
            override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                dialogFrag.dismiss()
            }
        }

    private val addDeviceErrorListener: CustomDialogFragmentListener =
        object : CustomDialogFragmentListener {
            override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                dialogFrag.dismiss()
            }

            override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
                dialogFrag.dismiss() // Dismiss the Current Dialog
                // add device journey
                val intent = Intent(context, AddDeviceActivity::class.java)
                intent.putExtra("Calling_Activity", "AddDeviceActivity")
                // context must be assigned before this button can be tapped, because the !! throws
                // if it is still null.
                intent.putExtra("PARENT_CLASS", context!!::class.java.name)
                // This passes whatever loyaltyRewardsInfo holds at tap time, which is null if it
                // has not been loaded yet.
                intent.putExtra("loyaltyRewardsInfo", loyaltyRewardsInfo)
                intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled)
                startActivity(intent) // Go to AddDeviceActivity
            }
        }

    private val redirectErrorListener: RedirectDialogFragment.RedirectDialogFragmentListener =
        HomeActivityRedirectErrorListener()

    private val noRecordsDialogListener: CustomDialogFragmentListener =
        NoRecordsDialogListener()

    private val errorTransactionProhibited: CustomDialogFragmentListener =
        ErrorTransactionProhibitedListener()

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
                    activity = this@HomeActivity
                )()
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
            dashboardViewModel.showActivationSuccessSnackBar.value = true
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
                // Suspends until the calling coroutine is cancelled or errorDialogEvent completes.
                // Each emitted Int is handed unchanged to showGenericErrorDialog.
                dashboardViewModel.errorDialogEvent.collect { value ->
                    showGenericErrorDialog(value)
                }
            }
        }
    }

    /**
     * errorCode is an error code from the view model (e.g. 90090), which GenericErrorDialogFragment
     * maps to its text.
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
            dashboardViewModel.showPaymentSuccessfulSnackBarUiMessage.value = true
            // A failure in survey setup is swallowed so that the payment snackbar already
            // requested above still shows.
            try {
                QualtricsDataHelper(this).initQualtricsSurveysV2()
            } catch (e: Exception) {
                // Survey setup failures are ignored
            }
        }
        if (GlobalLibraryValues.hasWebViewAutoRefillEnrolled()) {
            dashboardViewModel.showAutoRefillEnrolledSnackBarUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebViewAutoRefillCancelled()) {
            dashboardViewModel.showAutoRefillEnrolledCancelledUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebViewPaymentMethodUpdated()) {
            dashboardViewModel.showPaymentMethodUpdatedUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebViewRedemptionSuccessful()) {
            dashboardViewModel.showRedemptionSuccessfulSnackBarUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebESIMActivated()) {
            dashboardViewModel.showESimActivatedSuccessfulSnackBarUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebViewILDAddonSuccessful()) {
            dashboardViewModel.showILDAddonSuccessfulSnackBarUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebViewDataAddonSuccessful()) {
            dashboardViewModel.showDataAddOnSuccessfulSnackBarUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebViewTextAddonSuccessful()) {
            dashboardViewModel.showTextAddOnSuccessfulSnackBarUiMessage.value = true
        }
        if (GlobalLibraryValues.hasWebViewDataAddlineSuccessful()) {
            dashboardViewModel.showDataAddLineSuccessfulSnackBarUiMessage.value = true
        }
        if (GlobalLibraryValues.hasFwaActivationSuccessful()) {
            dashboardViewModel.showDataFwaActivationSuccessfulSnackBarUiMessage.value = true
        }
    }


    private fun observeSupportViewModelEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Suspends until the calling coroutine is cancelled or navigationEvent completes.
                // Events are forwarded unchanged; handleSupportNavigationEvent decides what each
                // one does.
                supportViewModel.navigationEvent.collect { value ->
                    handleSupportNavigationEvent(value)
                }
            }
        }
    }

    /**
     * This handles the More menu's navigation events and its close events.
     */
    private fun observeViewModelEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends, so separate launches let both flows be collected
                // concurrently.
                launch { moreMenuViewModel.navigationEvent.collect { handleNavigationEvent(it) } }
                launch { moreMenuViewModel.closeMenuEvent.collect { setMoreMenuVisible(false) } }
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
                navigateToFaq()
            }

            is SupportNavigationEvent.NavigateToInternational -> {
                navigateToInternational()
            }

            is SupportNavigationEvent.ShowFeedback -> {
                showFeedback()
            }

            is SupportNavigationEvent.NavigateToWebsite -> {
                navigateToWebsite()
            }

            is SupportNavigationEvent.NavigateToLicense -> {
                navigateToLicense()
            }
            is SupportNavigationEvent.NavigateToPrivacyPolicy -> {
                navigateToPrivacyPolicy()
            }
            is SupportNavigationEvent.NavigateToPrivacyCentral -> {
                navigateToPrivacyCentral()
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
                        navigateToMessageCenter()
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
        dashboardViewModel.showActivationSuccessSnackBar.value = true
        try {
            QualtricsDataHelper(this).initQualtricsSurveys()
        } catch (e: Exception) {
            // Survey setup failures are ignored
        }
    }

    internal fun handleBottomNavClick(route: String) {
        when (route) {
            "my_plans" -> {
                setToolbarTitle(resources.getString(R.string.my_plans))
                setMoreMenuVisible(false)
                // launchSingleTop avoids stacking a second copy of the destination, and
                // restoreState brings back its saved state.
                navController.navigate(route) {
                    launchSingleTop = true
                    restoreState = true
                }
            }

            "support" -> {
                setToolbarTitle(resources.getString(R.string.technical_support))
                setMoreMenuVisible(false)
                navController.navigate(route) {
                    launchSingleTop = true
                    restoreState = true
                }
                // The view model's pending route is cleared after moving to support.
                dashboardViewModel.navigateTo("")
            }

            "more" -> {
                // "more" only reveals the menu and does not navigate.
                setMoreMenuVisible(true)
            }

            else -> {
                setMoreMenuVisible(false)
                // Routes not handled here are passed to the view model unchanged.
                dashboardViewModel.navigateTo(route)
            }
        }
    }

    protected override fun onStart() {
        super.onStart()
        var currentTime = Calendar.getInstance().getTimeInMillis()
        var startTime = CommonUIGlobalValues.getMaintenanceStartTime()
        var endTime = CommonUIGlobalValues.getMaintenanceEndTime()

        val message = CommonUIGlobalValues.getMaintenanceMessage()

        tfLogger.add(
            javaClass.toString(),
            "FCM message Home check:  ",
            "start: $startTime current: $currentTime end: $endTime"
        )

        // The window is exclusive at both ends, so a time equal to start or end counts as outside
        // it. With start 1000, end 2000 and now 1500, maintenance opens; at exactly 2000 it does
        // not.
        if ((currentTime > startTime) && (currentTime < endTime)) {
            tfLogger.add(javaClass.toString(), "FCM message Home:  ", "Start")
            val maintenanceIntent = Intent(getApplicationContext(), MaintenanceActivity::class.java)
            maintenanceIntent.putExtra("action", 20200)
            maintenanceIntent.putExtra("END_TIME", endTime)
            // The MESSAGE extra is left out when the message is null or empty.
            if (message != null) {
                if (message.isNotEmpty()) {
                    maintenanceIntent.putExtra("MESSAGE", message)
                }
            }
            // NEW_TASK is set because the intent is built on the application context rather than
            // this activity.
            maintenanceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(maintenanceIntent)
        } else {
            // Once the window has passed, all three values are reset so later checks skip
            // maintenance. After the reset both times are 0, so this branch matches again on every
            // start and simply rewrites the same values.
            if ((currentTime > startTime) && (currentTime > endTime)) {
                CommonUIGlobalValues.setMaintenanceStartTime(0L)
                CommonUIGlobalValues.setMaintenanceEndTime(0L)
                CommonUIGlobalValues.setMaintenanceMessage("")
            }
            performAWSImpervaKillSwitch()

            // The user must be logged in, and also either have an email flag other than "N" (in
            // any case) or have come from web activation. Otherwise the stored-credential and
            // device path is used.
            if (((GlobalOauthValues.isLoggedIn())
                        && ((!(GlobalOauthValues.getAccountVerifiedByEmail(
                    GlobalOauthValues.getOauthEmail()
                ).equals("N", ignoreCase = true)))
                        || (isComingFromWebActivation)))
            ) {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                GlobalOauthValues.isGuestUser(false)
                val accountId = GlobalOauthValues.getAccountId()
                performAccountDetailsRequest(accountId)

            } else {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                // Credentials are emptied first so that smartLockLoginFLow only sees what the
                // credential lookup stores in this pass.
                CommonUIGlobalValues.setCredentials("")
                if (CommonUIGlobalValues.isSmartLockEnable()) {
                    requestCredentials()
                } else {
                    smartLockLoginFLow()
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // These lists live in the companion object, so the current contents are emptied before the
        // saved copies replace them.
        val multilineList = groupDeviceListMultilineOnly
        if (multilineList != null) {
            multilineList.getGroupOrDeviceList()?.clear()
        }
        val sharedOrOtherList = groupDeviceListSharedOrOther
        if (sharedOrOtherList != null) {
            sharedOrOtherList.getGroupOrDeviceList()?.clear()
        }

        // These keys must match the ones written in onSaveInstanceState.
        groupDeviceListMultilineOnly = savedInstanceState.getParcelable("groupDeviceListMultiline")
        groupDeviceListSharedOrOther = savedInstanceState.getParcelable("groupDeviceListSharedOther")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("groupDeviceListMultiline", groupDeviceListMultilineOnly)
        outState.putParcelable("groupDeviceListSharedOther", groupDeviceListSharedOrOther)
    }

    private fun requestCredentials() {
        val logInWithPasswordOption = GetPasswordOption()
        val getCredRequest = GetCredentialRequest.Builder()
            .addCredentialOption(logInWithPasswordOption)
            .build()
        // The callback runs on this executor's thread, so both outcomes post back to the main
        // looper before touching UI or starting flows.
        val executor = Executors.newSingleThreadExecutor()
        credentialManager.getCredentialAsync(this@HomeActivity,
            getCredRequest,
            null,
            executor,
            object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    Handler(Looper.getMainLooper()).post(Runnable {
                        val credential = result.getCredential()
                        if (credential is PasswordCredential) {
                            val usernameCredential = credential
                            // The credential is stored as the id and password joined by one space.
                            // A non-password credential leaves it empty, and the flow below then
                            // treats it as absent.
                            CommonUIGlobalValues.setCredentials(usernameCredential.id + " " + usernameCredential.password)
                        }
                        smartLockLoginFLow()
                    })
                }

                override fun onError(e: GetCredentialException) {
                    val errorRunnable = object : Runnable {
                        override fun run() {
                            tfLogger
                                .add(this::class.java.toString(), TAG, "requestCredentials:onError " + e.message)
                            // An error arriving after the activity has begun finishing is dropped
                            // instead of starting the login flow.
                            if (isFinishing) {
                                return
                            }
                            // Runs after logging, so the failure message is recorded even if this
                            // flow throws.
                            smartLockLoginFLow()
                        }
                    }
                    Handler(Looper.getMainLooper()).post(errorRunnable)
                }
            })
    }

    protected fun smartLockLoginFLow() {
        if (splash != null) {
            splash!!.visibility = View.VISIBLE
        }

        // The checks run in order: nothing known at all, then saved credentials, then device ids,
        // then the SIM serial, then the MDN alone. The first two both lead to full-screen login.
        if (CommonUIGlobalValues.getCredentials().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty() && CommonUIGlobalValues.getSimSerialNumber().isEmpty() && CommonUIGlobalValues.getSimMdn().isEmpty()) {
            fullScreenLoginClearStack()
        } else if (CommonUIGlobalValues.getCredentials().isNotEmpty()) {
            fullScreenLoginClearStack()
        } else {
            if (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isNotEmpty() || CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isNotEmpty()) {
                // A MIN without an ESN returns here with no request made, so the splash stays
                // visible.
                if ((CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())) {
                    return
                }
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn(),
                    null
                )
            } else if (CommonUIGlobalValues.getSimSerialNumber().isNotEmpty()) {
                // Here the SIM path sends the MDN together with the serial and no ESN.
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getSimMdn(),
                    null,
                    CommonUIGlobalValues.getSimSerialNumber()
                )
            } else {
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getSimMdn(),
                    null,
                    null
                )
            }
        }
    }


    protected override fun onResume() {
        super.onResume()
        // The first resume after creation only arms the flag. Later resumes redo login or
        // validation when a refresh was requested, and the refresh flag is cleared first so each
        // request runs once.
        if (MyApplication.isLoginRefreshRequired() && skipResumeStuffOnLoginSenario) {
            MyApplication.isLoginRefreshRequired(false)
            if (GlobalOauthValues.isLoggedIn()) {
                isActivityLogin = (this.javaClass.name == "com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity")
                if (splash != null) {
                    splash!!.visibility = View.GONE
                }
                val accountId = GlobalOauthValues.getAccountId()
                performAccountDetailsRequest(accountId)
            } else {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                // With neither MIN nor ESN there is nothing to validate, so this returns with the
                // splash still shown.
                if (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()) {
                    return
                }
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn(),
                    null
                )
            }
        } else {
            skipResumeStuffOnLoginSenario = true
        }
    }

    fun checkPermissionForMaps() {
        if (ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Check if the permission is denied
            GlobalLibraryValues.setLocPermission("DENIED")
            showPermissionPopuup()
        } else {
            GlobalLibraryValues.setLocPermission("FINE_LOCATION")
            if (dashboardViewModel.isStoreLocatorWebEnabled()) {
                navigateToStoreLocatorWeb()
            } else {
                navigateToMappingStoreMapActivity()
            }
        }
    }

    private fun showPermissionPopuup() {
        val dialog = ScrollTextDialog()
        dialog.init()
        dialog.setCancelable(false)
        dialog.setTwoButtons()
        dialog.setRightButtonText(this@HomeActivity.getString(R.string.accept))
        dialog.setLeftButtonText(this@HomeActivity.getString(R.string.cancel))

        dialog.setFields("LOCATION PERMISSION",resources.getString(R.string.permission_required_explanation_fine_location))
        dialog.setCustomDialogRightButtonClickListener { dialogView ->
            dialogView.dismiss()
            // 568 is the location permission request code checked in onRequestPermissionsResult
            ActivityCompat.requestPermissions(
                this@HomeActivity,
                arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION),
                568
            )
        }
        dialog.setCustomDialogLeftButtonClickListener { dialogView -> dialogView.dismiss() }
        dialog.commitDialog(this as AppCompatActivity, "PreLaunchPermission")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == 568) {
            // An empty result array, as on a cancelled request, is handled the same as a denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                if (dashboardViewModel.isStoreLocatorWebEnabled()) {
                    navigateToStoreLocatorWeb()
                } else {
                    navigateToMappingStoreMapActivity()
                }
            } else {
                val dialog = ScrollTextDialog()
                dialog.init()
                dialog.setCancelable(false)
                dialog.setFields(
                    resources.getString(R.string.location_permission_required),
                    resources.getString(R.string.permission_settings_explanation)
                )
                dialog.setTwoButtons()
                // The right button only dismisses. The left button sends the user to the settings
                // page, where the permission can still be granted.
                dialog.setRightButtonText(this@HomeActivity.resources.getString(R.string.cancel))
                dialog.setCustomDialogRightButtonClickListener { dialogView -> dialogView.dismiss() }
                dialog.setCustomDialogLeftButtonClickListener { dialogView ->
                    CommonUIUtilities.takeUserToSettingsPage(this.applicationContext)
                    dialogView.dismiss()
                }
                dialog.commitDialog(this as AppCompatActivity, "HomeActivity")
            }
        } else {
            // Request codes other than 568 are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true lets the menu be shown.
        return true
    }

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
        val navigationResultCode = navigationState.resultCode
        navigationState.setTransactionCompletedFlow(null)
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
                        dashboardViewModel.dismissSnackBar()
                        dashboardViewModel.navigateTo("paymentHistoryFlow")
                    })
                setQualtricsSurvey(818)
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
                dashboardViewModel.queueNativeRefillSuccessToast()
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
                        dashboardViewModel.dismissSnackBar()
                        dashboardViewModel.startManageAutoPayNavigation()
                    })
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
                dashboardViewModel.queueNativeAutoRefillEnrolledToast()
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
                        dashboardViewModel.dismissSnackBar()
                        dashboardViewModel.startManageAutoPayNavigation()
                    })
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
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
                        dashboardViewModel.dismissSnackBar()
                        dashboardViewModel.startEnrollInAutoPayNavigation()
                    })
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
                dashboardViewModel.queueNativeAutoRefillDeEnrolledToast()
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
                        dashboardViewModel.dismissSnackBar()
                        dashboardViewModel.startManageAutoPayNavigation()
                    }
                )
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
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
                        dashboardViewModel.dismissSnackBar()
                        dashboardViewModel.navigateTo("paymentHistoryFlow")
                    }
                )
                setQualtricsSurvey(823)
                // The dashboard redirect is requested before the snackbar is queued.
                dashboardViewModel.forceRedirectToDashboardScreen()
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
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
            dashboardViewModel.refreshPegaOffer(accountDetails.devices[i].deviceMin,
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
            dashboardViewModel.performAccountDetailsRequest(
                accountId = accountId,
                isAccountCacheValid = CommonUIGlobalValues.isAccountCacheValid(),
                isRenewalInquiryCacheValid = CommonUIGlobalValues.isAccountRenewalInquiryCacheValid()
            )
        } else {
            fullScreenLoginClearStack()
        }
    }

    companion object {
        const val ERROR_BAD_DATA = "BAD_DATA_ILD"
        const val ERROR_MESSAGE_NONE = "NONE"
        const val ERROR_MESSAGE_FAILED = "FAILED"
        const val ERROR_MESSAGE_NO_ILD = "NO_ILD"
        const val MULTI_DEVICES_LIST_VIEW_TAG = "MULTI_DEVICES_LIST_VIEW_TAG"
        const val MULTI_DEVICE_DETAIL_VIEW_TAG = "MULTI_DEVICE_DETAIL_VIEW_TAG"
        const val MULTI_GROUP_DETAIL_VIEW_TAG = "MULTI_GROUP_DETAIL_VIEW_TAG"
        const val SHARED_OTHER_DEVICES_LIST_VIEW_TAG = "SHARED_DEVICES_LIST_VIEW_TAG"
        const val SHARED_OTHER_DEVICE_DETAIL_VIEW_TAG = "SHARED_DEVICE_DETAIL_VIEW_TAG"
        const val SHARED_OTHER_GROUP_DETAIL_VIEW_TAG = "SHARED_GROUP_DETAIL_VIEW_TAG"
        const val LINE_LOCK_TAG = "LINE_LOCK_TAG"

        // These live on the class, not the instance. They outlive activity recreation and are
        // shared by every HomeActivity instance.
        var groupDeviceListComplete: GroupDeviceList? = null
        var groupDeviceListMultilineOnly: GroupDeviceList? = null
        var groupDeviceListSharedOrOther: GroupDeviceList? = null
    }

}
