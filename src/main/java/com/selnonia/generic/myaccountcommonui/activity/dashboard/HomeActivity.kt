package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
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
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.GsonBuilder
import com.madme.mobile.sdk.MadmeService
import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.SpiceRequest
import com.octo.android.robospice.request.listener.RequestListener
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DataPair
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.NavigationState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuDestination
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuEvent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportNavigationEvent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.SnackBarUiMessage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants.PaymentFlowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.reorderGroupDeviceList
import com.pelvatix.theme.SelnoniaAppTheme
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import com.selnonia.generic.myaccountcommonui.activity.GenericWebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.changeplanwebview.ChangePlanWebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.UrbanAirshipDeepLinkActivity
import com.selnonia.generic.myaccountcommonui.activity.launch.MaintenanceActivity
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity
import com.selnonia.generic.myaccountcommonui.activity.rpe.FCCZipCodeEntryDialog
import com.selnonia.generic.myaccountcommonui.activity.rpe.ViewBroadBandFactsActivity
import com.selnonia.generic.myaccountcommonui.braintree.BrainTreeClientTokenResponse
import com.selnonia.generic.myaccountcommonui.madmeapi.OpaqueIdDetailsRequest
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity
import com.selnonia.generic.myaccountcommonui.models.madmeapi.PartnerAccountResponse
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment.CustomDialogFragmentListener
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents
import com.selnonia.generic.myaccountcommonui.urban.UrbanNotificationUtilities
import com.selnonia.generic.myaccountcommonui.widget.MyAccountWidget
import com.selnonia.generic.myaccountlibrary.AESHelper
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.TagDetails
import com.selnonia.generic.myaccountlibrary.apicall.CommonBBFactRxRequest
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.ResponseError
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAWS
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.MarketingSegmentResponse
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.ResponseFeeByLocation
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.selnonia.generic.myaccountlibrary.restrequest.DeleteDeviceRequest
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest
import com.selnonia.generic.myaccountlibrary.restrequest.MarkDefaultDeviceRequest
import com.selnonia.generic.myaccountlibrary.restrequest.MarketingSegmentRequest
import com.selnonia.generic.myaccountlibrary.restrequest.OTAPendingRequest
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest
import com.selnonia.generic.myaccountlibrary.restrequest.SetPushNotificationPreferenceRequest
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest
import com.selnonia.generic.myaccountlibrary.restrequest.ZipCodeFeeRequest
import com.selnonia.generic.myaccountlibrary.restsyncrequest.AWSRequest
import com.selnonia.generic.myaccountlibrary.restsyncrequest.BrainTreeClientTokenRequest
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager
import com.urbanairship.UAirship
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ComposeBackStack

/**
 * Hilt generates Hilt_HomeActivity on top of BaseUIActivity, and its onCreate performs the field
 * injection. Injected fields such as navigationState can therefore be used only after
 * super.onCreate returns. The ViewPager page-change interface is implemented with callbacks that
 * do nothing.
 */
@AndroidEntryPoint(BaseUIActivity::class)
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {

    private var pd: CustomProgressView? = null

    /**
     * Created in onCreate and then shown or hidden only by the values the view model's
     * progressDialog flow emits, collected in progressBarUpdates. JvmField exposes it to Java
     * callers as a plain field.
     */
    @JvmField
    internal var progressDialog: CustomProgressView? = null

    /**
     * Obtained through the activity's ViewModelStore, so the same instance outlives configuration
     * changes such as rotation. Its LiveData and flows carry routes, account results and snack bar
     * requests back to the observers registered in onCreate.
     */
    val dashboardViewModel: DashboardViewModel by viewModels()

    /**
     * Read in onStart. When true, a logged-in user whose stored email verification value is "N"
     * still gets an account details request instead of the credential and device fallback.
     */
    var isComingFromWebActivation = false
    /**
     * Set from account details, or from a validated device response. launchRewardsFlow opens the
     * rewards dashboard when it is true and the enrollment landing page otherwise. The add-device
     * flows forward it as an extra.
     */
    var isLoyaltyRewardsEnrolled = false

    /**
     * Holds the last response handed to onAccountDetailsSuccess. In the non-success response
     * branch, onAccountDetailsFailure reads its common response code and description from here.
     */
    var accountDetailsResponse: ResponseAccountDetails? = null
    /**
     * Filled by RewardTokenRetrievalListener on a successful token response. Its access token goes
     * straight into the rewards intent.
     */
    private var rewardTokenRetrievalResponse: ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse? = null
    private var billingAccount: BillingAccountMultiLine? = null
    /**
     * Loyalty rewards data from the account details response. Device validation resets it to null.
     * Because of the private setter, only this class writes it.
     */
    var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
        private set
    /**
     * Assigned only by setTabViews. The page-change callbacks of this class are empty, so its
     * pages drive no behavior here.
     */
    private var viewPager: CustomViewPager? = null
    private var homeTabLayout: TabLayout? = null
    private var includeBannerveteransDiscounts: View? = null
    private var ivCloseVeteranBanner: ImageView? = null
    private var tvLearnMoreVeteranBanner: TextViewCustomFont? = null
    private var tvApplyVeteransDiscount: TextViewCustomFont? = null
    private var cvLearMore: View? = null
    private var frameLayout: View? = null

    /**
     * Hilt-injected holder. After any finished activity, onActivityResult reads its resultCode to
     * pick which payment or auto pay message to queue, then clears its transaction flow.
     */
    @Inject
    lateinit var navigationState: NavigationState
    /**
     * lateinit: handleBottomNavClick and extractPaymentBundleAndNavigate read it. It must
     * therefore be assigned before either one runs; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavHostController
    /**
     * Created once in onCreate and reused for every generic web view launch, so extras accumulate
     * across launches. A "Min" extra put for one flow is still on the intent for later launches
     * unless it is overwritten. "flow" and "pageTitle" are replaced on each call.
     */
    lateinit var webViewIntent: Intent

    private var pd2: CustomProgressView? = null
    private var argBundleTab0: Bundle? = null
    private var argBundleTab1: Bundle? = null
    /**
     * Made visible while account or device data loads and hidden when account details or a device
     * validation succeed. Every access is null-guarded.
     */
    private var splash: ImageView? = null
    @JvmField
    internal val TAG: String = javaClass.name

    /**
     * Each Rx subscription started in this class adds its Disposable in onSubscribe, and the
     * broadband facts request is handed the same container. onDestroy disposes the whole set, so
     * late results are not delivered to a destroyed activity.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Set to this in onCreate. Listeners and navigation helpers dereference it with !!, so none of
     * them may run before onCreate.
     */
    private var context: Context? = null
    private var qualtricsDataHelper: QualtricsDataHelper? = null

    /**
     * Pending deep link, taken from the "deep_link" parcelable extra in onCreate and onNewIntent.
     * Once handled it is replaced with an empty DeepLink, so the same link does not run twice.
     */
    private var deepLink: DeepLink = DeepLink()
    /**
     * Written asynchronously by the dynamic link success listener in extractDeepLinkfromDynamic,
     * after that method has already returned.
     */
    var dynamicDeepLink: Uri? = null

    /**
     * -1 means the billing account reported no active line count. redirectToAddDeviceFlow checks
     * whether the total line limit is at most this value. With 5 allowed lines, 5 active shows the
     * limit dialog, while 4 or -1 continues to verification.
     */
    var totalActiveDevices = -1
        private set
    /**
     * Available line count from the billing account extension, or -1 when the extension or its
     * value is absent. Other classes can only read it, because its setter is private.
     */
    var availableLines = -1
        private set

    /**
     * Set in onResume's login-refresh branch. When it is true and the user is not logged in, the
     * payment methods entry shows a snack bar instead of starting login.
     */
    var isActivityLogin = false

    // Smart Lock
    private lateinit var credentialManager: CredentialManager
    /**
     * Starts false, so the first onResume only flips it to true. Later resumes run the
     * login-refresh block only when the application also flags that a refresh is needed.
     * onActivityResult sets it back to false, so the resume right after a returning activity skips
     * that block once.
     */
    private var skipResumeStuffOnLoginSenario = false

    /**
     * Last days-remaining value computed for the event device by setDefaultDeviceForAirShipEvent.
     */
    private var daysRemaining = -1

    /**
     * Account payload from the last successful account response. The notification preference list,
     * the default device selection and the event device code all index into its devices.
     */
    var serviceAccountDetails: ResponseAccountDetails.AccountDetails? = null

    // Compose-based More menu
    internal val supportViewModel: SupportViewModel by viewModels()
    /**
     * Both menu view models are collected from onCreate, through observeSupportViewModelEvents and
     * observeViewModelEvents.
     */
    internal val moreMenuViewModel: MoreMenuViewModel by viewModels()
    /**
     * Compose snapshot state: any write recomposes whatever reads it. onBackPressed checks it
     * first, so an open More overlay absorbs one back press.
     */
    internal var isMoreMenuVisible by mutableStateOf(false)
    internal var toolbarTitle by mutableStateOf("")
        /**
         * The private setter leaves setToolbarTitle as the only way for other code to change the
         * title.
         */
        private set

    internal fun setToolbarTitle(title: String) {
        toolbarTitle = title
    }

    private fun setMoreMenuVisible(visible: Boolean) {
        isMoreMenuVisible = visible
    }

    /**
     * The positive button opens the line lock dashboard with FLAG_ACTIVITY_CLEAR_TOP, clearing
     * activities above an existing instance in the task; it does not dismiss the dialog itself. It
     * is attached to device deletion errors for locked lines and lines that are unlocking.
     */
    private val lineLockListener: CustomDialogFragmentListener =
        object : CustomDialogFragmentListener {
            override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
                dialogFrag.dismiss()
            }
            override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                val intent = Intent(context, LineLockDashboardActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }

    // Listener for error dialogs whose buttons need no extra action
    private val doNothingErrorListener: CustomDialogFragmentListener = DoNothingErrorListener()
    /**
     * The left button retries the account details request for the current account id, then
     * dismisses; the right button only dismisses. Used by DeleteDeviceListener for request
     * failures, null or unparsable bodies, and device- or group-not-found codes.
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
     * Pairs with dialogs built with retry and log-off texts. The left button retries account
     * details; the right button turns smart lock off before logoff, so the next start does not ask
     * the Credential Manager for saved passwords.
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
     * Used for the account-not-found response, whose dialog cannot be cancelled: the left button
     * logs off and the right button dismisses.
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

    /**
     * The left button dismisses, then opens AddDeviceActivity with the caller's class name and the
     * loyalty extras; the right button only dismisses. Besides the no-device dialogs,
     * showGenericErrorDialog attaches it to every error code the view model emits.
     */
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
                // context must already be set by onCreate, or this !! throws.
                intent.putExtra("PARENT_CLASS", context!!::class.java.name)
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
        // Read before the observers are registered, so the deep link executor observer finds the
        // pending link when it first fires.
        intent.getParcelableExtra<DeepLink>("deep_link")?.let { deepLink = it }
        // Must run before any navigateToGenericWebViewActivity call, because that method writes
        // into this lateinit intent.
        initWebViewIntent()
        context = this
        val title = getString(R.string.dashboard)
        setToolbarTitle(title)
        // Created here because requestCredentials can run as early as the first onStart.
        credentialManager = CredentialManager.create(context!!)

        // HomeActivityContent receives this activity, and the composable it returns is invoked
        // inside the app theme.
        setContent {
            SelnoniaAppTheme {
                HomeActivityContent(
                    activity = this@HomeActivity
                )()
            }
        }


        // Built before the progress observer starts, so the collector always has a dialog to show
        // or hide.
        progressDialog = CustomProgressView(this, false)
        observeProgressBarUpdates()
        observeViewModelEvents()
        observeSupportViewModelEvents()
        observeAccountDetailsResponse()
        observeChangePlanFlowResponse()
        observeNavigateToLegacyScreens()
        observeUBIResponse()
        observeCaptureResponseResult()
        // With the SSO feature on, rewards open through an SSO intent and need no token, so the
        // token LiveData is observed only when SSO is off.
        if (!GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
            observeRewardAccessToken()
        }
        // One-shot flag: cleared first, so the restart dialog and the success snack bar appear
        // once per successful plan change. The payment-success-for-consent flag is then raised and
        // logged.
        if (GlobalOauthValues.getIsChangePlanSuccess()) {
            GlobalOauthValues.setIsChangePlanSuccess(false)
            dashboardViewModel.showRestartPlanDialog()
            dashboardViewModel.showChangePlanSuccessSnackBarUiMessage.value = true
            GlobalOauthValues.setIsPaymentSuccessForConsent(true)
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

        // The verified flag is consumed right after the activation snack bar is raised, so a
        // recreated activity does not show it again.
        if (CommonUIGlobalValues.getIsAccountVerified()) {
            dashboardViewModel.showActivationSuccessSnackBar.value = true
            CommonUIGlobalValues.setIsAccountVerified(false)
        }
    }

    //Error events observed by flow and shown as error dialogs
    private fun observeErrorEvents() {
        // repeatOnLifecycle cancels the collection when the activity falls below STARTED and
        // restarts it on the next start. Error codes are therefore turned into dialogs only while
        // the activity is started.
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
        // Only an OK text is supplied. The dialog uses addDeviceErrorListener, whose left button
        // opens add device, and it is committed under the "no devices" tag whatever the code is.
        val genericErrorDialogFragment = GenericErrorDialogFragment(
            errorCode, null, null, resources.getString(R.string.ok)
        )
        genericErrorDialogFragment.setCustomDialogFragmentListener(addDeviceErrorListener)
        genericErrorDialogCommit(genericErrorDialogFragment, "no devices")
    }

    /**
     * Reads the web flow result flags once, from onCreate. Each flag that is set raises the
     * matching view model snack bar flag, and a successful payment also starts survey setup. A
     * flag that becomes set after onCreate is seen only when the activity is created again.
     */
    private fun observerGenericWebViewCallbacks() {
        val hasPaymentSuccessful = GlobalLibraryValues.hasPaymentSuccessful()
        if (hasPaymentSuccessful) {
            dashboardViewModel.showPaymentSuccessfulSnackBarUiMessage.value = true
            try {
                // Survey setup runs only after a payment result; any exception from it is
                // swallowed, so the snack bar flag set above still takes effect.
                QualtricsDataHelper(this).initQualtricsSurveysV2()
            } catch (e: Exception) {
                // Survey setup failures are ignored
            }
        }
        // The remaining flags follow the same pattern as the payment one, but none of them starts
        // a survey.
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
        // Collected only while started, so a Support event never starts an activity while this one
        // is stopped.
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
        // Two child coroutines let both flows be collected at the same time. collect does not
        // return while its flow stays open, so a second collect placed after the first would never
        // start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { moreMenuViewModel.navigationEvent.collect { handleNavigationEvent(it) } }
                launch { moreMenuViewModel.closeMenuEvent.collect { setMoreMenuVisible(false) } }
            }
        }
    }

    /**
     * Maps each Support event to exactly one navigation helper, with nothing else done here.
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

    /**
     * Destinations that stay inside the Compose host close the overlay first. Those that open
     * another activity leave it open, so it is still showing when the user comes back. PROFILE
     * passes false and ADD_A_PLAN passes true to navigateToGenericWebViewActivity, which decides
     * from that flag whether the selected device MIN is attached.
     */
    internal fun handleNavigationEvent(event: MoreMenuEvent) {
        when (event) {
            is MoreMenuEvent.NavigateToDashboard -> {
                setMoreMenuVisible(false)
            }

            is MoreMenuEvent.NavigateTo -> {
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
                        // Reuses the bottom navigation path, which also sets the title and hides
                        // the overlay.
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
                        // Opens the offers URL outside the app, through the view model helper.
                        dashboardViewModel.openUrlInBrowser(
                            GlobalLibraryValues.getMyOffersURL(),
                            this
                        )
                    }

                    MoreMenuDestination.REFILL_NOW -> {
                        setMoreMenuVisible(false)
                        // The overlay closes before the view model starts refill navigation, so
                        // the refill screen is not drawn under it.
                        dashboardViewModel.startPayNowNavigation()
                    }

                    MoreMenuDestination.AUTO_PAY -> {
                        setMoreMenuVisible(false)
                        // A user already enrolled in auto renew gets the manage screen; everyone
                        // else gets the enrollment flow.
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
                        // The store locator needs the coarse location permission, so the
                        // permission check runs first and decides which screen follows.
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
                // Logging out clears the session and restarts this activity at login; see logoff.
                logoff()
            }

            is MoreMenuEvent.ShowFeedback -> {
                // A fresh survey helper is built for each feedback request.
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

    private fun navigateToChatWebView() {
        MyAccountFirebaseLogs.setEventLogs("Viewed_Chat", "", "", "")
        // WebViewActivity gets the chat link for the support context, the chat title and a flag
        // asking for its action bar.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("Title", resources.getString(R.string.actionbar_chat))
        intent.putExtra("web view url", CommonUIGlobalValues.getChatLink("support"))
        intent.putExtra("WEBVIEW_ACTIONBAR", true)
        // The start is skipped when resolveActivity finds no matching activity, so an unresolved
        // intent is never passed to startActivity.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun observeWebActivation() {
        // Runs once, from onCreate. An activation finished in a web flow is reported the next time
        // this activity is created.
        if (GlobalLibraryValues.hasActivationCompleted()) {
            showActivationSuccessSnackbar()
        }
    }

    private fun showActivationSuccessSnackbar() {
        dashboardViewModel.showActivationSuccessSnackBar.value = true
        try {
            // Survey setup failures are swallowed, so the snack bar flag set just before still
            // takes effect.
            QualtricsDataHelper(this).initQualtricsSurveys()
        } catch (e: Exception) {
            // Survey setup failures are ignored
        }
    }

    /**
     * my_plans and support navigate the Compose NavHost. launchSingleTop stops a tap on the
     * current tab from stacking a duplicate, and restoreState brings a tab back with its saved
     * state. more only shows the overlay, and any other route goes to the view model, whose route
     * LiveData is handled in observeNavigateToLegacyScreens.
     */
    internal fun handleBottomNavClick(route: String) {
        when (route) {
            "my_plans" -> {
                setToolbarTitle(resources.getString(R.string.my_plans))
                setMoreMenuVisible(false)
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
                // Hands an empty route back to the view model; the route observer has no branch
                // for an empty string, so nothing more happens.
                dashboardViewModel.navigateTo("")
            }

            "more" -> {
                setMoreMenuVisible(true)
            }

            else -> {
                setMoreMenuVisible(false)
                dashboardViewModel.navigateTo(route)
            }
        }
    }

    /**
     * Only the deep link is refreshed. setIntent is not called, so getIntent() still returns the
     * original launch intent for the START_ON_LOGIN and dynamic link reads.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getParcelableExtra<DeepLink>("deep_link")?.let { deepLink = it }
    }

    protected override fun onStart() {
        super.onStart()
        // Epoch milliseconds. The stored maintenance bounds below are compared in the same unit.
        var currentTime = Calendar.getInstance().getTimeInMillis()
        var startTime = CommonUIGlobalValues.getMaintenanceStartTime()
        var endTime = CommonUIGlobalValues.getMaintenanceEndTime()

        val message = CommonUIGlobalValues.getMaintenanceMessage()

        tfLogger.add(
            javaClass.toString(),
            "FCM message Home check:  ",
            "start: $startTime current: $currentTime end: $endTime"
        )

        // Strict comparisons: with start 1000 and end 2000, a current time of 1500 opens
        // maintenance, while exactly 1000 or 2000 does not.
        if ((currentTime > startTime) && (currentTime < endTime)) {
            tfLogger.add(javaClass.toString(), "FCM message Home:  ", "Start")
            // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
            // END_TIME always travels as an extra; MESSAGE travels only when it is non-null and
            // non-empty.
            val maintenanceIntent = Intent(getApplicationContext(), MaintenanceActivity::class.java)
            maintenanceIntent.putExtra("action", 20200)
            maintenanceIntent.putExtra("END_TIME", endTime)
            if (message != null) {
                if (message.isNotEmpty()) {
                    maintenanceIntent.putExtra("MESSAGE", message)
                }
            }
            maintenanceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(maintenanceIntent)
        } else {
            // A window that has fully passed, such as now 2500 with start 1000 and end 2000, is
            // reset to zeros and an empty message. After the reset, any positive current time
            // enters this branch again and writes the same values.
            if ((currentTime > startTime) && (currentTime > endTime)) {
                CommonUIGlobalValues.setMaintenanceStartTime(0L)
                CommonUIGlobalValues.setMaintenanceEndTime(0L)
                CommonUIGlobalValues.setMaintenanceMessage("")
            }
            // Runs on every start outside maintenance, so the kill switch is refreshed from cache
            // or network each time.
            performAWSImpervaKillSwitch()

            // Account details are requested when the user is logged in and either the stored email
            // verification value is not "N" in any letter case, or the user came from web
            // activation. A logged-in user with "n" stored goes to the else branch unless
            // isComingFromWebActivation is true.
            if (((GlobalOauthValues.isLoggedIn())
                        && ((!(GlobalOauthValues.getAccountVerifiedByEmail(
                    GlobalOauthValues.getOauthEmail()
                ).equals("N", ignoreCase = true)))
                        || (isComingFromWebActivation)))
            ) {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                // Marks the session as not a guest before the account load starts.
                GlobalOauthValues.isGuestUser(false)
                val accountId = GlobalOauthValues.getAccountId()
                performAccountDetailsRequest(accountId)

            } else {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                // Stored credentials are wiped first, so smartLockLoginFLow only sees credentials
                // retrieved during this start.
                CommonUIGlobalValues.setCredentials("")
                // With smart lock on, the Credential Manager is asked for a saved password and
                // smartLockLoginFLow runs from its callback; with it off, smartLockLoginFLow runs
                // now.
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
        // The companion lists are static, so the inner lists of the current objects are emptied
        // before the saved copies replace them. getParcelable returns null for a missing key,
        // which leaves that list null.
        val multilineList = groupDeviceListMultilineOnly
        if (multilineList != null) {
            multilineList.getGroupOrDeviceList()?.clear()
        }
        val sharedOrOtherList = groupDeviceListSharedOrOther
        if (sharedOrOtherList != null) {
            sharedOrOtherList.getGroupOrDeviceList()?.clear()
        }

        groupDeviceListMultilineOnly = savedInstanceState.getParcelable("groupDeviceListMultiline")
        groupDeviceListSharedOrOther = savedInstanceState.getParcelable("groupDeviceListSharedOther")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Companion fields are lost with the process, so both lists go into the saved state and
        // come back in onRestoreInstanceState. The complete list is not saved.
        super.onSaveInstanceState(outState)

        outState.putParcelable("groupDeviceListMultiline", groupDeviceListMultilineOnly)
        outState.putParcelable("groupDeviceListSharedOther", groupDeviceListSharedOrOther)
    }

    /**
     * The Credential Manager calls back on a new single-thread executor. Both outcomes are posted
     * to the main looper, because smartLockLoginFLow changes views and starts activities.
     */
    private fun requestCredentials() {
        val logInWithPasswordOption = GetPasswordOption()
        val getCredRequest = GetCredentialRequest.Builder()
            .addCredentialOption(logInWithPasswordOption)
            .build()
        val executor = Executors.newSingleThreadExecutor()
        credentialManager.getCredentialAsync(this@HomeActivity,
            getCredRequest,
            null,
            executor,
            object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    Handler(Looper.getMainLooper()).post(Runnable {
                        val credential = result.credential
                        // Only a password credential fills the shared credentials, stored as the
                        // id and the password joined by one space. Any other credential type
                        // leaves them empty, and the fallback continues without them.
                        if (credential is PasswordCredential) {
                            val usernameCredential = credential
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
                            // A finishing activity skips the fallback, so no login screen is
                            // started from it.
                            if (isFinishing) {
                                return
                            }
                            smartLockLoginFLow()
                        }
                    }
                    Handler(Looper.getMainLooper()).post(errorRunnable)
                }
            })
    }

    /**
     * With credentials present, or with nothing stored at all, full-screen login opens. Otherwise
     * a stored MIN or ESN validates with both values, though a MIN without an ESN returns with
     * nothing started. Next a SIM serial validates with the SIM MDN and serial, and last the MDN
     * alone is validated. Example: MIN "5551234" with ESN "" returns at once, while MIN "" with
     * ESN "A1" validates with both values.
     */
    protected fun smartLockLoginFLow() {
        if (splash != null) {
            splash!!.visibility = View.VISIBLE
        }

        if (CommonUIGlobalValues.getCredentials().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty() && CommonUIGlobalValues.getSimSerialNumber().isEmpty() && CommonUIGlobalValues.getSimMdn().isEmpty()) {
            fullScreenLoginClearStack()
        } else if (CommonUIGlobalValues.getCredentials().isNotEmpty()) {
            fullScreenLoginClearStack()
        } else {
            if (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isNotEmpty() || CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isNotEmpty()) {
                if ((CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())) {
                    return
                }
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn(),
                    null
                )
            } else if (CommonUIGlobalValues.getSimSerialNumber().isNotEmpty()) {
                // A stored SIM serial is used only when no MIN or ESN exists; the serial then
                // takes over from the ESN in the request.
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getSimMdn(),
                    null,
                    CommonUIGlobalValues.getSimSerialNumber()
                )
            } else {
                // Last resort: the SIM MDN alone is validated, and it may be empty.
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
        // The refresh block runs only when the application asks for a login refresh and this is
        // not the first resume (see skipResumeStuffOnLoginSenario). The request flag is cleared
        // first, so each refresh request is handled once.
        if (MyApplication.isLoginRefreshRequired() && skipResumeStuffOnLoginSenario) {
            MyApplication.isLoginRefreshRequired(false)
            // Logged in: the splash is hidden and account details reload. Not logged in: the
            // splash stays visible and the stored default device is validated, or the method
            // returns when neither a MIN nor an ESN is stored.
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
        // Without the coarse location permission, "DENIED" is recorded and an explanation dialog
        // appears before any system prompt. With it granted, the view model chooses between the
        // web store locator and the native map.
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
        // Tapping outside does not dismiss this dialog. Accept dismisses it and asks the system
        // for the permission, and the answer arrives in onRequestPermissionsResult.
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
        dialog.commitDialog(this, "PreLaunchPermission")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the code used in showPermissionPopuup is handled here. An empty grantResults array,
        // which the system delivers when the request is interrupted, counts as a denial.
        if (requestCode == 568) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                // Same destination choice as in checkPermissionForMaps, now that access was just
                // granted.
                if (dashboardViewModel.isStoreLocatorWebEnabled()) {
                    navigateToStoreLocatorWeb()
                } else {
                    navigateToMappingStoreMapActivity()
                }
            } else {
                // On denial the dialog offers the app settings page through its left button and
                // closes on the right button. The right button label is set to the cancel text.
                val dialog = ScrollTextDialog()
                dialog.init()
                dialog.setCancelable(false)
                dialog.setFields(
                    resources.getString(R.string.location_permission_required),
                    resources.getString(R.string.permission_settings_explanation)
                )
                dialog.setTwoButtons()
                dialog.setRightButtonText(this@HomeActivity.resources.getString(R.string.cancel))
                dialog.setCustomDialogRightButtonClickListener { dialogView -> dialogView.dismiss() }
                dialog.setCustomDialogLeftButtonClickListener { dialogView ->
                    CommonUIUtilities.takeUserToSettingsPage(this.applicationContext)
                    dialogView.dismiss()
                }
                dialog.commitDialog(this, "HomeActivity")
            }
        } else {
            // Other request codes go to super, so fragments still receive their own results.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true keeps the options menu displayable.
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reset here, so the onResume that follows a returning activity skips the login-refresh
        // block once.
        skipResumeStuffOnLoginSenario = false
        // Request code 1 is the one used by initiateLogin and by the rewards login in
        // redirectToDeepLinkFlow.
        if (requestCode == 1) {
            onActivityResultR02(resultCode, data)
        }

        // The code is read before the transaction flow is cleared, so the switch sees the value
        // left by the finished transaction. Codes without a branch below do nothing.
        val navigationResultCode = navigationState.resultCode
        navigationState.setTransactionCompletedFlow(null)
        when (navigationResultCode) {
            // refill payment succeeded
            818 -> {
                // The consent flag is set before the snack bar and the native refill toast are
                // queued and the survey starts.
                GlobalOauthValues.setIsPaymentSuccessForConsent(true)

                val paymentSuccessMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.payment_success_message)
                val paymentDetailMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.payment_detail)
                val paymentDescriptionMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.payment_description)

                // Auto-dismissing. Tapping its button dismisses it and routes to
                // paymentHistoryFlow, which the route observer opens as the transaction history
                // web view.
                val onClickOnSnackBar = SnackBarUiMessage(
                    shouldAutoDismiss = true,
                    snackBarButtonText = paymentDetailMessage,
                    snackBarTitle = paymentSuccessMessage,
                    snackBarDescription = paymentDescriptionMessage,
                    onClickSnack = {
                        dashboardViewModel.dismissSnackBar()
                        dashboardViewModel.navigateTo("paymentHistoryFlow")
                    })
                // The survey setup reads the default device from the complete group list; see
                // setQualtricsSurvey.
                setQualtricsSurvey(818)
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
                dashboardViewModel.queueNativeRefillSuccessToast()
            }

            // enrolled in auto pay
            820 -> {
                val paymentSuccessMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.enroll_in_auto_pay_success_message)
                val paymentDetailMessage = getString(com.selnonia.generic.myaccountcommonui.R.string.manage_auto_pay)
                // Tapping this message's button opens manage auto pay, since the account is now
                // enrolled.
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
                // An empty button text is passed; a tap still dismisses the message and starts
                // enrollment again.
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

                // Not auto-dismissing, so the failure message stays until the user acts; its
                // button opens manage auto pay.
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
                // One Compose back stack entry is popped when there is one, and then the dashboard
                // route is forced before the message is queued.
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
                dashboardViewModel.forceRedirectToDashboardScreen()
                dashboardViewModel.onQueueToDisplaySnackBarMessage(onClickOnSnackBar)
            }
        }
    }

    private fun setQualtricsSurvey(transactionType: Int) {
        // Takes the first device of the first group in the complete list as the default. When that
        // list exists, its group and device lists must be non-empty, because these get(0) calls
        // sit outside the try blocks. Each global write is wrapped separately, so one failure does
        // not stop the rest.
        qualtricsDataHelper = QualtricsDataHelper(this)
        val defaultDevice = groupDeviceListComplete?.groupOrDeviceList?.get(0)?.deviceList?.get(0)
        if (defaultDevice != null) {
            try {
                CommonUIGlobalValues.setAutoRefillStatus(defaultDevice.autoRefill)
            } catch (e: Exception) {
                CommonUIGlobalValues.setAutoRefillStatus(false)
            }
        }
        try {
            // With no default device, the safe call yields null, and toString() turns that into
            // the text "null".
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
            // A missing SIM object gives an empty string; a SIM with a null ICCID passes null.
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
        // Survey setup starts only after all the metadata above has been written.
        qualtricsDataHelper?.initQualtricsSurveysV2()
    }

    override fun onBackPressed() {
        // Back closes the More overlay first, then pops the Compose back stack, and only then
        // looks at fragments.
        if (isMoreMenuVisible) {
            isMoreMenuVisible = false
        } else if (ComposeBackStack.backStackEntryPresent()) {
            ComposeBackStack.popBackStack()
        } else {
            // Pending fragment transactions run first, so the entry count is current. With no
            // entries, the home screen is brought forward instead of finishing, and this activity
            // stays in the background.
            supportFragmentManager.executePendingTransactions()
            if (supportFragmentManager.backStackEntryCount < 1) {
                val i = Intent()
                i.action = Intent.ACTION_MAIN
                i.addCategory(Intent.CATEGORY_HOME)
                startActivity(i)
            } else { // otherwise drop down to super which handles basic fragment backstack and then finish
                super.onBackPressed()
            }
        }
    }

    override fun logoff() {
        // Turns smart lock off and clears the session and stored ids. Then HomeActivity is
        // relaunched with START_ON_LOGIN, which fullScreenLoginClearStack forwards to the login
        // screen, and this instance finishes.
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
        // Only a usage response labelled with the default MIN or ESN refreshes the widget. The
        // broadcast names a permission, so only receivers holding that permission get it.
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

    private fun determineAccountDefaultId(accountDetails: ResponseAccountDetails.AccountDetails?) {
        // The first pass refreshes offers for each device up to and including the first flagged
        // default, then stops. For [A, B(default), C] it refreshes A and B and picks index 1.
        // Without a flagged default, the first DEVICE_ACTIVE device is picked, else index 0. Index
        // 0 is read at the end, so the list must not be empty; the caller only runs this when
        // devices exist.
        var accountDefaultDevice = -1
        for (i in 0 until accountDetails!!.devices.size) {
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
        // The group id is copied only for a device that is in a group; otherwise DeviceIds keeps
        // its own default.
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
        // Fire-and-forget: priority 100, no retry policy and a null listener, so nothing in this
        // class reacts to the result.
        val request = MarkDefaultDeviceRequest(deviceIds.deviceMin,
            deviceIds.deviceEsn,
            GlobalOauthValues.getAccountId())
        request.priority = 100
        request.setRetryPolicy(null)
        MyApplication.getInstance().spiceManager.execute(request, null)
    }

    fun fullScreenLogin() {
        // Opens the login popup full screen without asking for a result and leaves this activity
        // in place.
        val intent = Intent(context, LoginPopupActivityNew::class.java)
        intent.putExtra("Login_Full_Screen", true)
        intent.putExtra("Retrun_result", false)
        startActivity(intent)
    }

    fun fullScreenLoginClearStack() {
        // Like fullScreenLogin, but START_ON_LOGIN is forwarded only when this activity's intent
        // carried it as true. The intent starts with NEW_TASK and CLEAR_TOP, and this activity
        // finishes, so back from login does not return to the dashboard.
        val intent = Intent(context, LoginPopupActivityNew::class.java)
        intent.putExtra("Login_Full_Screen", true)
        intent.putExtra("Retrun_result", false)
        this.intent.getBooleanExtra("START_ON_LOGIN", true)
        if (this.intent.getBooleanExtra("START_ON_LOGIN", false)) {
            intent.putExtra("START_ON_LOGIN", true)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun setTabViews() {
        // Looks up the tab layout and the view pager; both stay null when the current content has
        // no such ids.
        homeTabLayout = findViewById(com.selnonia.generic.myaccountcommonui.R.id.tab_layout_home)
        viewPager = findViewById(com.selnonia.generic.myaccountcommonui.R.id.view_pager_tab_home)
    }

    public val lprData: LoyaltyRewardsInfo?
        get() = loyaltyRewardsInfo

    fun performAccountDetailsRequest(accountId: String) {
        // Requires a valid token of either kind; without one, login replaces the dashboard. The
        // two cache validity flags go to the view model with the account id.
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

    private fun onAccountDetailsFailure(e: Exception?, isResultEmpty: Boolean, ex: Exception?, isNoDevice: Boolean, isServerMessage: Boolean) {
        // The branches are checked in order, and only the first match shows a dialog: transport
        // exception, empty response, parse exception, no devices, then a non-success response
        // type. In the transport case, a check result of -10 or lower shows nothing, -1 becomes
        // the server-failure code 90015, and any other value is shown as it is.
        if (e != null) {
            var exceptionErrorCode: Int = requestFailureExceptionCheck(e.cause, e.toString())
            if (exceptionErrorCode > -10) {
                if (exceptionErrorCode == -1) exceptionErrorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE
                val positiveButtonText = resources.getString(R.string.retry)
                val negativeButtonText = resources.getString(R.string.logoff_dialog_logoff_button)
                val genericErrorDF = GenericErrorDialogFragment(exceptionErrorCode, null, positiveButtonText, negativeButtonText)
                genericErrorDF.setCustomDialogFragmentListener(errorListenerWithLogoff)
                genericErrorDialogCommit(genericErrorDF, "Request Failed")
            }
        } else if (isResultEmpty) {
            val positiveButtonText = resources.getString(R.string.retry)
            val negativeButtonText = resources.getString(R.string.logoff_dialog_logoff_button)
            val genericErrorDF = GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, positiveButtonText, negativeButtonText)
            genericErrorDF.setCustomDialogFragmentListener(errorListenerWithLogoff)
            genericErrorDialogCommit(genericErrorDF, "Response Result null")
        } else if (ex != null) {
            val positiveButtonText = resources.getString(R.string.retry)
            val negativeButtonText = resources.getString(R.string.logoff_dialog_logoff_button)
            val genericErrorDF = GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, positiveButtonText, negativeButtonText)
            genericErrorDF.setCustomDialogFragmentListener(errorListenerWithLogoff)
            genericErrorDialogCommit(genericErrorDF, "Invalid Response")
        } else if (isNoDevice) {
            // Every brand but one gets an add-device button with error 90090; that one brand gets
            // only OK, with 90091. Both use addDeviceErrorListener, whose left button opens add
            // device.
            val positiveButtonText: String?
            val negativeButtonText: String?
            val genericErrorDF: GenericErrorDialogFragment?
            if (GlobalLibraryValues.getBrand() != "TOTAL_WIRELESS") {
                positiveButtonText = resources.getString(R.string.addDevice_dialog_button)
                negativeButtonText = resources.getString(R.string.ok)
                genericErrorDF = GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90090_ACCOUNT_HAS_NO_DEVICES, null, positiveButtonText, negativeButtonText)
            } else {
                negativeButtonText = resources.getString(R.string.ok)
                genericErrorDF = GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90091_ACCOUNT_HAS_NO_DEVICES_NO_ADD, null, null, negativeButtonText)
            }
            genericErrorDF.setCustomDialogFragmentListener(addDeviceErrorListener)
            genericErrorDialogCommit(genericErrorDF, "no devices")
        } else if (isServerMessage) {
            // The account cache is invalidated so a retry goes to the network. The code comes from
            // accountDetailsResponse, and when that response, its common block or its code is
            // null, no dialog appears. The code is a numeric string, since toInt() throws on
            // anything else. Code 10200 uses errorLogoffListener; other codes offer retry and
            // log-off. Neither dialog can be cancelled.
            CommonUIGlobalValues.isAccountCacheValid(false)
            val responseCode: Int?
            responseCode = if (accountDetailsResponse != null && accountDetailsResponse!!.common != null && accountDetailsResponse!!.common!!.responseCode != null)
                accountDetailsResponse!!.common!!.responseCode!!.toInt()
            else
                null
            if (responseCode != null) {
                if (responseCode == GenericErrorDialogFragment.ERROR_10200_ACCOUNT_NOT_FOUND) {
                    val positiveButtonText = resources.getString(R.string.ok)
                    var genericErrorDF =
                        GenericErrorDialogFragment(responseCode, accountDetailsResponse?.common?.responseDescription, positiveButtonText, null)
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
        // Fills process-wide state in order: payment client token refresh, zip code and
        // notification reset. Only when the account has devices do the lists, billing counts,
        // favorite and default devices, event tags, notification preferences and multiline flags
        // follow. With an empty device list only the steps before the size check run, and the
        // splash keeps its current visibility.
        accountDetailsResponse = response
        UAirship.shared().analytics.trackScreen("Dashboard_Screen")

        if (CommonUIGlobalValues.isBraintreePaypal()) {
            // Requested only when the payment client token option is enabled.
            performBTClientTokenRequest()
        }

        // getOrNull avoids an exception when the device list is empty, in which case the zip
        // becomes null.
        CommonUIGlobalValues.setZipcode(accountDetailsResponse?.response?.devices?.getOrNull(0)?.zipcode)

        // One-shot: stored notifications are deleted and the flag is cleared.
        if (GlobalLibraryValues.isResetNotifications()) {
            UrbanNotificationUtilities.deleteNotifications()
            GlobalLibraryValues.setResetNotifications(false)
        }
        if (accountDetailsResponse?.response?.devices?.size!! > 0) {
            // Marks the account cache valid, so the next account request may be served from the
            // cache.
            CommonUIGlobalValues.isAccountCacheValid(true)
            serviceAccountDetails = accountDetailsResponse?.response
            groupDeviceListComplete = GroupDeviceList(serviceAccountDetails)

            // Reorder device list to put default device first
            groupDeviceListComplete = reorderGroupDeviceList(groupDeviceListComplete!!, CommonUIGlobalValues.getDefaultDisplayIds().deviceEsn)

            // The usable devices value is logged as text with the dashboard view event.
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
            // Active and available line counts arrive as strings and are converted with toInt(); a
            // missing value gives -1.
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
            // The multiline billing account id is stored only when the response carries one, so a
            // previous id stays when it is absent.
            if (accountDetailsResponse?.response?.billingAccountMultiLine != null && accountDetailsResponse?.response?.billingAccountMultiLine?.id != null) {
                CommonUIGlobalValues.setMultiLineBillingAccountId(accountDetailsResponse?.response?.billingAccountMultiLine?.id)
            }
            // An account with exactly one device makes that device the favorite, replacing any
            // earlier favorite.
            if (serviceAccountDetails?.devices != null && serviceAccountDetails?.devices?.size == 1) {
                val device = serviceAccountDetails!!.devices!![0]
                val ids = CommonUIGlobalValues.DeviceIds()
                ids.deviceMin = device.deviceMin
                ids.deviceEsn = device.deviceEsn
                ids.setDeviceNickName(device.deviceNickName)
                CommonUIGlobalValues.setFavoriteDevice(ids)
            }


            val defaultIds: CommonUIGlobalValues.DeviceIds
            // An empty favorite MIN means no favorite was chosen, so the stored account default
            // ids are used instead.
            defaultIds = if (CommonUIGlobalValues.getFavoriteDevice().deviceMin.isEmpty()) {
                CommonUIGlobalValues.getAccountDefaultIds() //if favorite device was not set
            } else {
                CommonUIGlobalValues.getFavoriteDevice()  //if favorite device was set
            }


            // Every device whose MIN matches is kept, so the last match wins, and with no match
            // the first device is used. With MINs [1, 2, 2] and default 2, index 2 is picked.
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
            // The event goes out only for a non-negative count that differs from the stored one.
            // With 5 stored and 4 now, it is sent and 4 is stored; 4 again sends nothing.
            if (daysRemainingCalc >= 0 && CommonUIGlobalValues.getAirshipDaysRemaining() != daysRemainingCalc) {
                CommonUIGlobalValues.setAirshipDaysRemaining(daysRemainingCalc)
                setDefaultDeviceForAirShipEvent(foundDevice)
            }

            splash?.visibility = View.GONE

            // Recomputes the account default ids; the favorite check above read them before this
            // step.
            determineAccountDefaultId(serviceAccountDetails)

            CommonUIGlobalValues.setUAirshipAccountId(GlobalOauthValues.getAccountId())

            val version = GlobalLibraryValues.getClientAppVersion()
            val attribVN = "VERSION_NUMBER_$version"
            // Both tags are removed on every account load, and they are added below only when the
            // sent-analytics flag has not been set yet.
            com.urbanairship.UAirship.shared().channel.editTags().removeTag("MULTI_DEVICE").apply()
            com.urbanairship.UAirship.shared().channel.editTags().removeTag(attribVN).apply()

            // The mark-default request needs an ESN, so it is not sent for a display id without
            // one.
            if (CommonUIGlobalValues.getDefaultDisplayIds().deviceEsn.isNotEmpty()) {
                performMarkDefaultDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds())
            }
            val devicesSize = accountDetailsResponse?.response!!.devices?.size!!
            // Sent once for an account with more than one device; the flag stops later loads from
            // adding the tags again.
            if (devicesSize > 1 && !CommonUIGlobalValues.isSentDeviceAnalytics()) {
                CommonUIGlobalValues.setSentDeviceAnalytics(true)
                com.urbanairship.UAirship.shared().channel.editTags().addTag("MULTI_DEVICE").apply()
                com.urbanairship.UAirship.shared().channel.editTags().addTag(attribVN).apply()
            }

            populatePreferenceList()

            // Account shape flags derived from the complete list. The single-line flag receives
            // the raw device count.
            MultilineSharedUtilities.setIsMixedAccount(groupDeviceListComplete)
            MultilineSharedUtilities.setSingleLineShared(groupDeviceListComplete)
            MultilineSharedUtilities.setMultilineOnly(groupDeviceListComplete)
            MultilineSharedUtilities.setIsSingleLineAccount(serviceAccountDetails?.devices?.size!!, false)
            CommonUIGlobalValues.setOauthAccountID(GlobalOauthValues.getAccountId())
        }
    }

    private fun setDefaultDeviceForAirShipEvent(selectedDevice: Device) {
        // Requires serviceAccountDetails to be set. The computed days are written into the device
        // object itself before the event is built from it.
        if (serviceAccountDetails!!.devices != null && !selectedDevice.deviceMin.isEmpty()) {
            tfLogger.add(javaClass.simpleName, "air-service-end-date: ", selectedDevice.lastDayService)
            daysRemaining = CommonUIUtilities.getDaysRemainingCalculate(selectedDevice.lastDayService)
            selectedDevice.daysRemaining = daysRemaining.toString()
            tfLogger.add(javaClass.simpleName, "air-daysremaining:  ", daysRemaining.toString())
            AirshipCustomEvents.createAirshipEventDevice(selectedDevice)
        }
    }

    /**
     * A SIM serial takes precedence over the MIN and ESN. The cache key is "VALIDATE_DEVICE" plus
     * the SIM, or else the ESN, or else the MIN, so MIN "5551234" with an empty ESN gives
     * "VALIDATE_DEVICE5551234". The listener's key comes from the request's own createCacheKey,
     * not from this key.
     */
    fun performValidateDeviceRequest(min: String, esn: String?, sim: String?) {
        tfLogger.add(TAG, "performValidateDeviceRequest", "min: $min esn: $esn")
        pd?.startCustomProgressDialog()
        ValidateDeviceRequest(min, esn).setPriority(SpiceRequest.PRIORITY_HIGH)
        val validateDeviceRequest: ValidateDeviceRequest
        val requestCacheKey: String
        if (!sim.isNullOrEmpty()) {
            validateDeviceRequest = ValidateDeviceRequest(sim)
            requestCacheKey = "VALIDATE_DEVICE$sim"
        } else {
            validateDeviceRequest = ValidateDeviceRequest(min, esn)
            requestCacheKey = if (!esn.isNullOrEmpty()) "VALIDATE_DEVICE$esn" else "VALIDATE_DEVICE$min"
        }
        // No retry policy: one failed attempt goes straight to the listener's failure path.
        validateDeviceRequest.setRetryPolicy(null)
        // With a valid account cache, a stored result within the validated-device duration may be
        // returned, and the method stops here.
        if (CommonUIGlobalValues.isAccountCacheValid()) {
            MyApplication.getInstance().getSpiceManager().execute(
                validateDeviceRequest,
                requestCacheKey,
                RestConstants.VALIDATED_DEVICE_CACHE_DURATION.toLong(),
                ValidateDeviceListener(validateDeviceRequest.createCacheKey())
            )
            return
        }
        // Without a valid cache, -1 is passed as the expiry, and then the whole spice cache is
        // cleared after the request has been queued.
        MyApplication.getInstance().getSpiceManager().execute(
            validateDeviceRequest,
            requestCacheKey,
            -1L,
            ValidateDeviceListener(validateDeviceRequest.createCacheKey())
        )
        MyApplication.getInstance().getSpiceManager().removeAllDataFromCache()
    }

    fun performDeleteDeviceRequest(esn: String, accountId: String?, iRemoveFromGroupPresent: Boolean) {
        tfLogger.add(javaClass.toString(), "performDeleteDeviceRequest", "esn: $esn")
        pd2?.startCustomProgressDialog()
        // Normal priority, no retries and no caching. DeleteDeviceListener shows every outcome
        // dialog.
        val deleteDeviceRequest =
            DeleteDeviceRequest(esn, accountId, iRemoveFromGroupPresent, "App_RemoveLine_Security")
        deleteDeviceRequest.setPriority(SpiceRequest.PRIORITY_NORMAL)
        deleteDeviceRequest.setRetryPolicy(null)
        MyApplication.getInstance().getSpiceManager()
            .execute(deleteDeviceRequest, DeleteDeviceListener())
    }

    fun performOTAPendingRequest(min: String, esn: String) {
        tfLogger.add(javaClass.toString(), "performOTAPendingRequest", "min: $min esn: $esn")
        // The check is cached under the request's own key for the OTA duration. OTAPendingListener
        // removes that entry on failed outcomes, so a repeated call reaches the network.
        val otaPendingRequest = OTAPendingRequest(min, esn)
        otaPendingRequest.setPriority(SpiceRequest.PRIORITY_NORMAL)
        otaPendingRequest.setRetryPolicy(null)
        MyApplication.getInstance().getSpiceManager().execute(
            otaPendingRequest,
            otaPendingRequest.createCacheKey(),
            RestConstants.OTA_CACHE_DURATION.toLong(),
            OTAPendingListener(otaPendingRequest.createCacheKey())
        )
    }

    public override fun onPause() {
        // Progress dialogs are dismissed before the window pauses, so none is left attached.
        if (pd?.isShowing == true) {
            pd?.dismiss()
        }
        if (pd2?.isShowing == true) {
            pd2?.dismiss()
        }
        super.onPause()
    }

    override fun onStop() {
        // When the payment success flag is set, the payment, plan change and two one-click offer
        // event flags are cleared as the activity stops, before super.onStop.
        if (GlobalOauthValues.paymentSuccessFlag) {
            if (GlobalOauthValues.getIsPaymentSuccess()) {
                GlobalOauthValues.setIsPaymentSuccess(false)
            }
            if (GlobalOauthValues.getIsChangePlanSuccess()) {
                GlobalOauthValues.setIsChangePlanSuccess(false)
            }
            val oneClickPegaEvent = GlobalOauthValues.getOneClickPegaEvent()
            if (oneClickPegaEvent == "accept-offer" || oneClickPegaEvent == "cancel-trial") {
                GlobalOauthValues.setOneClickPegaEvent("")
            }
        }
        super.onStop()
        pd?.stopCustomProgressDialog()
        pd2?.stopCustomProgressDialog()
    }

    private fun populatePreferenceList() {
        // Each device ESN gets a key in NOTIFICATION_PREFERENCES: a stored value is kept, a new
        // ESN is written as true, and keys for ESNs no longer on the account are removed. Stored
        // {E1:false, E9:true} with devices E1 and E2 gives E1 false and E2 true and removes E9.
        // That change triggers a send. The list is also kept as JSON under pref_list.
        val prefList = ArrayList<TagDetails>()
        val deviceMap = HashMap<String, Boolean>()
        val sharedPreferences = GlobalLibraryValues.getAppContext()
            .getSharedPreferences("NOTIFICATION_PREFERENCES", 0)
        var preferencesChanged = false
        val size = serviceAccountDetails!!.devices.size
        for (index in 0 until size) {
            val deviceEsn: String = serviceAccountDetails!!.devices[index].deviceEsn
            val details = TagDetails()
            details.setMin(serviceAccountDetails!!.devices[index].deviceMin)
            details.setEsn(serviceAccountDetails!!.devices[index].deviceEsn)
            details.setNickName(serviceAccountDetails!!.devices[index].deviceNickName)
            details.setPreference(true)
            if (sharedPreferences.contains(deviceEsn)) {
                details.setPreference(sharedPreferences.getBoolean(deviceEsn, true))
            } else {
                val editor = sharedPreferences.edit()
                editor.putBoolean(deviceEsn, true)
                // commit() writes synchronously, so the new key exists before the clean-up loop
                // below reads all entries.
                editor.commit()
                preferencesChanged = true
            }
            prefList.add(details)
            deviceMap[deviceEsn] = true
        }
        // Drop preferences of devices that are no longer on the account
        for (entry in sharedPreferences.all.entries) {
            // deviceMap holds every ESN on the account, so any other key is stale and is removed.
            if (!deviceMap.containsKey(entry.key)) {
                sharedPreferences.edit().remove(entry.key).apply()
                preferencesChanged = true
            }
        }
        // The in-memory preference list is replaced even when nothing changed.
        CommonUIGlobalValues.setPrefMap(prefList)
        val notificationListPreferences = GlobalLibraryValues.getAppContext()
            .getSharedPreferences("NOTIFICATION_LIST", 0)
        notificationListPreferences.edit().clear()
        // Gson serializes the TagDetails list, and the JSON is applied asynchronously under
        // pref_list.
        val prefListJson = GsonBuilder().create().toJson(prefList)
        notificationListPreferences.edit().putString("pref_list", prefListJson).apply()
        // Preferences are sent only when a key was added or removed. The account id comes from the
        // ID token and must parse as an Int, or nothing is sent. Any exception is logged as an
        // event instead of propagating.
        if (preferencesChanged) {
            try {
                val accountId = com.selnonia.generic.myaccountnsa.Utils
                    .getAccountId(ForgeRockManager.getInstance().getIdToken())?.toIntOrNull()
                if (accountId != null) {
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
        // Normal priority without retries; the listener only logs the outcome.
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
        // The landing page travels inside the listener and is used when the token comes back.
        val rewardTokenRetrievalRequest = RewardTokenRetrievalRequest()
        rewardTokenRetrievalRequest.setPriority(SpiceRequest.PRIORITY_NORMAL)
        rewardTokenRetrievalRequest.setRetryPolicy(null)
        MyApplication.getInstance().getSpiceManager()
            .execute(rewardTokenRetrievalRequest, RewardTokenRetrievalListener(landingPage))
    }

    // Loads the Imperva kill switch (from cache or network) and applies the value for the current brand
    fun performAWSImpervaKillSwitch() {
        // The callable checks the cache within the AWS duration first, else it loads from the
        // network. An exception leaves an empty result with source 3, which the success path
        // ignores.
        tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch", "start")

        val impervaRequest =
            AWSRequest(
                CommonUIGlobalValues.getImpervaKillSwitchsUrl(),
                "KILL_SWITCH"
            )

        val singleSource = Single.fromCallable {
            var result = ""
            // Source type: 1 = cache, 2 = network, 3 = failure
            var sourceType = 3

            try {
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
        // The load runs on the IO scheduler, and the result is parsed on the main thread.
        singleSource.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ResponseWithSourceType> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(responseWithSourceType: ResponseWithSourceType) {
                    val result: String? = responseWithSourceType.result
                    tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch", " result: $result")

                    if (result != null && !TextUtils.isEmpty(result)) {
                        val objectMapper: ObjectMapper = ObjectMapper()
                        objectMapper
                            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val responseAWS = objectMapper.readValue(result, ResponseAWS::class.java)
                            if (responseAWS.status.responseType == ResponseStatus.SUCCESS) {
                                // Only a successful response fetched from the network is saved, so
                                // failed responses and copies already read from the cache are not
                                // written.
                                if (responseWithSourceType.sourceType == 2) {
                                    MyAccountCacheManager.saveDataToCache(
                                        result,
                                        impervaRequest.cacheKey()
                                    )
                                }
                                val featureList  = responseAWS.response.impervaFeatureEnable
                                // The switch is set from the flag for the current brand when that
                                // flag is present. An unknown brand or a missing flag leaves the
                                // previous value in place.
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
                            // A parse failure is logged, and the previous switch value stays. The
                            // error text goes to the crash log in encrypted form.
                            val spiceException: SpiceException = SpiceException(error)
                            tfLogger.add(this.javaClass.toString(), " performAWSImpervaKillSwitch onRequestFailure", spiceException.message)
                            MyAccountFirebaseLogs.crashlyticsSetString(this.javaClass.toString(), error.toString())
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(error.toString()))
                            MyAccountFirebaseLogs.crashlyticsLogException(error)
                        }
                    }
                }

                // The callable catches its own exceptions, so this path covers failures raised
                // outside it.
                override fun onError(e: Throwable) {
                    val spiceException = SpiceException(e)
                    tfLogger.add(this.javaClass.toString(), "performAWSImpervaKillSwitch onRequestFailure", spiceException.message)
                    MyAccountFirebaseLogs.crashlyticsSetString(this.javaClass.toString(), e.toString())
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.message))
                    MyAccountFirebaseLogs.crashlyticsLogException(Exception(e))
                }
            })
    }

    fun performBTClientTokenRequest() {
        // When the stored token is not flagged valid, -1 is passed as the allowed cache age
        // instead of the token duration. A successful parse caches the response, stores the
        // trimmed token and marks it valid. A failed status, a blank result or a parse error
        // removes the cache entry, and only a parse error shows the invalid-response dialog.
        tfLogger!!.add(this.javaClass.toString(),
            "performBTClientTokenRequest", "")
        val btClientTokenReq = BrainTreeClientTokenRequest()
        var expiryDays = -1L

        if (CommonUIGlobalValues.isBrainTreeTokenValid()) {
            expiryDays =
                RestConstants.BRAINTREE_TOKEN_CACHE_DURATION.toLong()
        }

        Single.fromCallable {
            var result: String?
            var sourceType: Int
            try {
                if (MyAccountCacheManager.isDataInCache(
                        btClientTokenReq.cacheKey(),
                        expiryDays
                    )
                ) {
                    // load from cache
                    result = MyAccountCacheManager.loadDataFromCache(
                        btClientTokenReq.cacheKey(),
                        expiryDays
                    )
                    sourceType = SOURCE_CACHE
                } else {
                    // load from server
                    result = btClientTokenReq.loadDataFromNetwork()
                    sourceType = SOURCE_NETWORK
                }
            } catch (e: Exception) {
                tfLogger!!.add(
                    this.javaClass.toString(),
                    "BrainTree-ClientToken loadData", "  Exception: $e"
                )
                MyAccountFirebaseLogs.crashlyticsSetString(
                    this.javaClass.toString(),
                    e.toString()
                )
                MyAccountFirebaseLogs.crashlyticsLogException(e)
                result = ""
                // A load failure yields an empty result with the failed source, which onSuccess
                // treats as blank.
                sourceType = SOURCE_LOAD_FAILED
            }

            ResponseWithSourceType(
                result = result,
                sourceType = sourceType
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ResponseWithSourceType> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    tfLogger!!.add(
                        this.javaClass.toString(), "BrainTree-ClientToken onError",
                        e.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsSetString(
                        javaClass.toString(),
                        e.toString()
                    )
                    MyAccountFirebaseLogs.crashlyticsLog(
                        AESHelper.encrypt(
                            e.message
                        )
                    )
                    MyAccountFirebaseLogs.crashlyticsLogException(Exception(e))
                }

                override fun onSuccess(
                    responseWithSourceType: ResponseWithSourceType
                ) {
                    val result: String? = responseWithSourceType.result
                    val sourceType = responseWithSourceType.sourceType
                    // The source is only used to label the log line.
                    val sourceLoc: String = when (sourceType) {
                        SOURCE_CACHE -> "Cache"
                        SOURCE_NETWORK -> "Network"
                        else -> "Unknown"
                    }
                    tfLogger.add(
                        this.javaClass.toString(), "BrainTree-ClientToken",
                        "  Result($sourceLoc) = $result"
                    )
                    // trim { it <= ' ' } strips spaces and control characters, so a
                    // whitespace-only result counts as empty.
                    if (result == null || result.trim { it <= ' ' }.isEmpty()) {
                        tfLogger.add(
                            this.javaClass.toString(), "BrainTree-ClientToken onRequestSuccess",
                            "BrainTree-Client  = null/empty"
                        )
                        MyAccountCacheManager.removeDataFromCache(btClientTokenReq.cacheKey())
                    } else {
                        val mapper = ObjectMapper()
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val BrainTreeClientTokenResponse =
                                mapper.readValue(result, BrainTreeClientTokenResponse::class.java)
                            if (BrainTreeClientTokenResponse.status.responseType == ResponseStatus.SUCCESS) {
                                // The response is saved even when it came from the cache, which
                                // rewrites the same entry.
                                MyAccountCacheManager.saveDataToCache(
                                    result,
                                    btClientTokenReq.cacheKey()
                                )
                                CommonUIGlobalValues.setBrainTreeClientToken(BrainTreeClientTokenResponse.token.trim { it <= ' ' })
                                CommonUIGlobalValues.setIsBrainTreeTokenValid(true)
                            } else {
                                MyAccountCacheManager.removeDataFromCache(btClientTokenReq.cacheKey())
                                // The failure code is only logged; no dialog appears for a failed
                                // status.
                                val responseFailCode: Int = BrainTreeClientTokenResponse.status.responseCode.toInt()
                                tfLogger.add(
                                    this.javaClass.toString(), "BrainTree-ClientToken onRequestSuccess",
                                    "Service Response Failure Code = " + responseFailCode.toString()
                                )
                            }
                        } catch (e: Exception) {
                            MyAccountCacheManager.removeDataFromCache(btClientTokenReq.cacheKey())
                            tfLogger.add(
                                this.javaClass.toString(), "BrainTree-ClientToken onRequestSuccess",
                                e.toString()
                            )
                            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE)
                            MyAccountFirebaseLogs.crashlyticsSetString(
                                this.javaClass.toString(),
                                e.toString()
                            )
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result))
                            MyAccountFirebaseLogs.crashlyticsLogException(e)
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        // Disposing before super stops pending Rx callbacks from reaching this activity.
        mCompositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Returns whatever dynamicDeepLink holds when called. The lookup finishes later, and only then
     * updates the field and opens the deep link activity. Listeners registered with this activity
     * are removed when it stops, so a lookup that finishes after onStop does nothing.
     */
    fun extractDeepLinkfromDynamic(): Uri? {
        // Obtain deepLink
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                if (pendingDynamicLinkData != null) {
                    dynamicDeepLink = pendingDynamicLinkData.link
                    tfLogger!!.add(this.javaClass.simpleName, "deeplink-in-dynamic: ", "${pendingDynamicLinkData.link}")

                    // Redirect to deep link activity
                    val intentToLaunch =
                        Intent(this@HomeActivity, UrbanAirshipDeepLinkActivity::class.java)
                    // CLEAR_TOP brings back an existing deep link activity in the task and clears
                    // those above it; the link travels as the intent data.
                    intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intentToLaunch.data = pendingDynamicLinkData.link
                    startActivity(intentToLaunch)

                }
            }
            .addOnFailureListener(this) { e ->
                tfLogger!!.add(
                    this.javaClass.toString(), "getDynamicLink onFailure",
                    e.toString()
                )
            }
        return dynamicDeepLink
    }

    fun showAddDeviceRedirect(){
        // Shows a redirect dialog built from a fixed key; redirectErrorListener handles its
        // buttons.
        val dialogFragment =  RedirectDialogFragment("redirect_dialog_add_device_error_pop_up")
        dialogFragment.setRedirectDialogFragmentListener(redirectErrorListener)
        dialogFragment.show(supportFragmentManager,  "redirect")
    }

    private fun showDeletionSuccessfulDialog(mContext: Context, fragmentManager: FragmentManager, title: String,
                                             message: String) {
        val successResponseDialog = CustomDialogFragment(
            title,
            message,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            null,
            mContext.resources.getString(R.string.ok),
            null,
            null,
            -1
        )
        // The dialog cannot be cancelled, so its OK button, which refreshes everything through
        // performNetworkUpdateForNextRequest, is the only way out. The left callback is empty.
        successResponseDialog.isCancelable = false
        successResponseDialog.setCustomDialogFragmentListener(object :
            CustomDialogFragment.CustomDialogFragmentListener {
            override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {

            }

            override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                dialogFrag.dismiss()
                performNetworkUpdateForNextRequest()
            }
        })

        successResponseDialog.show(fragmentManager, "Success Response")
    }

    /**
     * Once all the handling of success response is done, invoke a network update for next request
     */
    private fun performNetworkUpdateForNextRequest() {
        // Every account cache is invalidated, HomeActivity is relaunched with CLEAR_TOP and this
        // instance finishes. The new instance's onStart therefore loads account data again instead
        // of reading stale caches.
        CommonUIGlobalValues.setAllAccountCachesInvalid()
        val intent = Intent(
            context,
            HomeActivity::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish() //finishing activity

    }

    private fun redirectToAddDeviceFlow() {
        // One brand gets the redirect dialog instead of the flow. Multiline accounts at or over
        // the line limit see the limit dialog. Every other case opens two-step verification with
        // the complete list and, when known, the loyalty extras.
        if(GlobalLibraryValues.getBrand()  == "TOTAL_WIRELESS"){
            showAddDeviceRedirect()
        }
        else {
            if (CommonUIGlobalValues.isMultiLine()) {
                // Limit check: 5 allowed lines with 5 active shows the dialog, while 4 active, or
                // an unknown -1, continues to verification.
                if (CommonUIGlobalValues.getTotalNumberLines() <= totalActiveDevices) {
                    val title = context!!.resources.getString(
                        R.string.error_90500_title
                    )
                    val message = context!!.resources.getString(
                        R.string.error_90500_body
                    )
                    val buttonTextRight = context!!.resources.getString(
                        R.string.ok
                    )
                    val ldf = CustomDialogFragment(
                        title, null, message,
                        false, null, null, null, null, null,
                        false, null, null, null,
                        buttonTextRight,
                        null, null, null,
                        -1
                    )
                    // This dialog can be cancelled, and its only button dismisses it.
                    ldf.isCancelable = true
                    ldf.setCustomDialogFragmentListener(object :
                        CustomDialogFragment.CustomDialogFragmentListener {
                        override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {

                        }

                        override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
                            dialogFrag.dismiss()
                        }
                    })
                    ldf.show(
                        this@HomeActivity.supportFragmentManager,
                        null
                    )
                } else {
                    val twoStepInt = Intent(
                        context,
                        CommonTwoStepVerification::class.java
                    )
                    twoStepInt.putExtra("IsFilteredByQualifiedLines", true)
                    // The complete group list rides along so the verification screen can filter it
                    // by qualified lines.
                    twoStepInt.putExtra("groupordevice", groupDeviceListComplete)
                    twoStepInt.putExtra(
                        "TwoFactorAuthActivity",
                        "AddDeviceActivity"
                    )
                    twoStepInt.putExtra("TWO_FA_FLOW", "app_MyAccount_Security")
                    if (loyaltyRewardsInfo != null) {
                        twoStepInt.putExtra("loyaltyRewardsInfo", loyaltyRewardsInfo)
                        twoStepInt.putExtra(
                            "isLoyaltyRewardsEnrolled",
                            isLoyaltyRewardsEnrolled
                        )
                    }
                    context!!.startActivity(twoStepInt)
                }
            } else {
                val twoStepInt = Intent(
                    context,
                    CommonTwoStepVerification::class.java
                )
                twoStepInt.putExtra("IsFilteredByQualifiedLines", true)
                twoStepInt.putExtra("groupordevice", groupDeviceListComplete)
                twoStepInt.putExtra(
                    "TwoFactorAuthActivity",
                    "AddDeviceActivity"
                )
                twoStepInt.putExtra("TWO_FA_FLOW", "app_MyAccount_Security")
                if (loyaltyRewardsInfo != null) {
                    twoStepInt.putExtra("loyaltyRewardsInfo", loyaltyRewardsInfo)
                    twoStepInt.putExtra(
                        "isLoyaltyRewardsEnrolled",
                        isLoyaltyRewardsEnrolled
                    )
                }
                context!!.startActivity(twoStepInt)
            }
        }
    }

    private fun observeAccountDetailsResponse(){
        // On success, account data is applied first, then the consent check runs, then the opaque
        // id request. On failure, the error flags are passed in the positional order
        // onAccountDetailsFailure expects, and it picks one dialog.
        dashboardViewModel.accountDetails.observe(this) {uiResult ->
            when (uiResult) {
                is UISuccess-> {
                    onAccountDetailsSuccess(uiResult.response)
                    displayQMConsentOnAppUpdate()
                    checkAndRequestForOpaqueId()
                }
                is UIFailure-> {
                    onAccountDetailsFailure(
                        uiResult.error.httpClientException,
                        uiResult.error.isStringServiceResponseNull,
                        uiResult.error.jsonParsingException,
                        uiResult.error.accountNoDevicesAssociated,
                        uiResult.error.isNotSuccessResponseType
                    )
                }
            }
        }
    }

    private fun observeChangePlanFlowResponse() {
        // Success pops one Compose entry, queues the plan change snack bar, forces the dashboard
        // and reloads account details so the new plan shows. Failure uses the separate change plan
        // snack bar instead of the shared queue.
        dashboardViewModel.uiChangePlanFlowResult.observe(this) {
            when (it) {
                is UISuccess -> {

                    // An empty formatted renewal date switches to the fallback text without a
                    // date.
                    val formattedRenewableDate = dashboardViewModel.getFormattedRenewableDate()
                    val description = if (formattedRenewableDate.isNotEmpty())
                        getString(
                            com.selnonia.generic.myaccountcommonui.R
                                .string.msg_your_new_plan_will_be_active_on_renewable_date,
                            formattedRenewableDate
                        ) else getString(
                        com.selnonia.generic.myaccountcommonui.R
                            .string.fallback_msg_your_new_plan_will_be_active_on_renewable_date
                    )

                    val requestDescription =
                        getString(com.selnonia.generic.myaccountcommonui.R
                            .string.msg_you_successfully_changed_your_plan)

                    //Create snack bar message
                    val snackBarUiMessage = SnackBarUiMessage(
                        shouldShowSuccessSnackBar = true,
                        successTitle = "",
                        successMessage = requestDescription,
                        successDescription = description,
                    ) {
                        dashboardViewModel.dismissSnackBar()
                    }
                    if (ComposeBackStack.backStackEntryPresent()) {
                        ComposeBackStack.popBackStack(false)
                    }

                    dashboardViewModel.onQueueToDisplaySnackBarMessage(snackBarUiMessage)

                    //Redirect to dashboard screen (forced)
                    dashboardViewModel.forceRedirectToDashboardScreen()

                    // Reloaded after the redirect, so the dashboard picks up the changed plan
                    // data.
                    performAccountDetailsRequest(GlobalOauthValues.getAccountId())

                }
                is UIFailure -> {
                    val requestErrorDescription =
                        getString(
                            com.selnonia.generic.myaccountcommonui.R
                                .string.error_msg_looks_like_something_went_wrong
                        )

                    //Create snack bar message
                    val snackBarUiMessage = SnackBarUiMessage(
                        shouldShowErrorSnackBar = true,
                        shouldShowSuccessSnackBar = false,
                        successTitle = "",
                        successMessage = "",
                        errorMessage = requestErrorDescription,
                    ) {
                        dashboardViewModel.dismissChangePlanSnackBar()
                    }
                    dashboardViewModel.showChangePlanSnackBarMessage(snackBarUiMessage)
                }
            }
        }
    }

    private fun observeUBIResponse(){
        // Only success matters: the response label decides whether the widget refreshes, and
        // failures are ignored.
        dashboardViewModel.responseUBI.observe(this) {
            when (it) {
                is UISuccess -> {
                    onUpdateMyAccountWidgetAfterUBIResponse(it.response)
                }
                is UIFailure -> {

                }
            }
        }
    }

    private fun observeNavigateToLegacyScreens() {
        dashboardViewModel.route.observe(this@HomeActivity) { route ->
            val shouldShowAppReimagine = dashboardViewModel.shouldShowAppReimagine()
            // Most branches hand an empty route back through navigateTo(""), which matches no
            // branch here. After recreation, LiveData delivers its latest value to the new
            // observer, and a route that was reset to empty then does nothing.
            route?.let {
                when (it) {
                    "dashboard" -> {
                        setToolbarTitle(resources.getString(R.string.dashboard))
                        dashboardViewModel.navigateTo("")
                    }

                    "upgradePhoneFlow" -> {
                        // The account balance feature chooses between two upgrade phone
                        // implementations.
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
                        // The change plan redirection decides between the plan change web view and
                        // the legacy flow from the line count.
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
                        // Opens the enrollment landing page for users not in the rewards program.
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
                        // Opens the upgrade URL outside the app through the view model helper.
                        dashboardViewModel.openUrlInBrowser(upgradePhoneUrlRL, this)
                    }

                    "payNow" -> {
                        // Native refill starts the payment flow with any bundle left on the
                        // current back stack entry; otherwise the pay web view opens.
                        if (dashboardViewModel.isNativeRefillEnabled) {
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
                        // Without native refill, only a past-due account with a MIN gets the pay
                        // web view, with that MIN attached; otherwise nothing opens.
                        if (dashboardViewModel.isNativeRefillEnabled) {
                            extractPaymentBundleAndNavigate(PaymentFlowType.RefillAndPurchaseFlow)
                        } else if (dashboardViewModel.isPastDueWithMin()) {
                            dashboardViewModel.navigateToGenericWebViewActivity(
                                "pay",
                                true,
                                getString(R.string.icon_label_refill),
                                this
                            )
                        }

                    }

                    "reActivateNowFlow" -> {
                        navigateToReActivateNowFlow()
                        dashboardViewModel.navigateTo("")
                    }

                    "enrollInAutoRenewFlow" -> {
                        // Native auto pay starts the enrollment payment flow; otherwise the auto
                        // pay web view opens without a MIN.
                        if (dashboardViewModel.isNativeAutoPayEnabled) {
                            extractPaymentBundleAndNavigate(PaymentFlowType.EnrollInAutoPayFlow)
                        } else {
                            dashboardViewModel.navigateToGenericWebViewActivity(
                                "manageAutoPay",
                                false,
                                getString(R.string.auto_pay_title),
                                this
                            )
                        }
                        dashboardViewModel.navigateTo("")
                    }

                    "legacyRedirectModalFlow" -> {
                        // true and false select the optional and the forced version of the
                        // redirect modal.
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
                        // Under the reimagined UI, a transaction already in progress blocks a new
                        // payment with the pending-transaction dialog; otherwise the payment flow
                        // starts. Without the reimagined UI, the legacy pay now flow runs.
                        if (shouldShowAppReimagine) {
                            if (dashboardViewModel.isTransactionInProgress()) {
                                val errorTransactionProhibited = GenericErrorDialogFragment(
                                    GenericErrorDialogFragment.ERROR_90580_PENDING_TRANSACTION_PAY_REUP,
                                    null,
                                    null,
                                    resources.getString(R.string.ok)
                                )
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
                        // Outside the reimagined UI this route only resets.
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
                        // Sends the offer click action for the selected device, or the first
                        // device when none is selected.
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
                        // Both video setting routes only ask the view model to load or update the
                        // data optimizer state.
                        dashboardViewModel.dataOptimiserStatus()
                    }

                    "videosetting_update" -> {
                        dashboardViewModel.getDataOptimizerUpdate()
                    }

                    "navigateurl" -> {
                        // Opens a fixed external support page through ACTION_VIEW.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://support.brand.example/en/brands/Nokia/STNKN1374DG/tutorial/1683458/")
                            )
                        )
                    }

                    "change_plan_device_plan" -> {
                        // Uses the pending deep link's data for a device-level plan change.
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

    private fun handleManageAutoPayNavigation() {
        // Native auto pay starts the manage payment flow with the back stack bundle; otherwise the
        // manage auto pay web view opens. The route is reset in both cases.
        if (dashboardViewModel.isNativeAutoPayEnabled) {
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

    private fun extractPaymentBundleAndNavigate(paymentFlowType: PaymentFlowType) {
        val navController = this.navController
        var billingPlanType: String? = null
        var orderItemsRequest: ArrayList<OrderItemsRequest>? = null
        val backStackEntry = navController.currentBackStackEntry
        val savedStateHandle = backStackEntry?.savedStateHandle
        var paymentBundle: Bundle? = null
        if (backStackEntry != null && savedStateHandle != null) {
            // remove() takes the bundle out of the current entry's SavedStateHandle, so one bundle
            // feeds one navigation.
            paymentBundle = savedStateHandle.remove<Bundle>("PAYMENT_BUNDLE")
        }
        paymentBundle?.let { bundle ->
            billingPlanType = bundle.getString("BILLING_PLAN_TYPE")
            // Android 13 and later use the typed getParcelableArrayList; older versions use the
            // deprecated untyped call.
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
        // Without a bundle, both the plan type and the order items stay null and are passed as
        // null.
        navigateToPaymentFlowV2(paymentFlowType, billingPlanType, orderItemsRequest)
    }

    private fun callToLegacyChangePlanFlow() {
        // Without the account balance feature the edit action runs, and one brand also sets the
        // change plan toolbar title; the route is reset afterwards.
        if (!GlobalLibraryValues.isFeatureAccountBalance()) editAction()
        if (ConstantsUILibV2.isTotal()) setActionBarToolBar(resources.getString(R.string.change_plan_cta))
        dashboardViewModel.navigateTo("")
    }

    private fun observeProgressBarUpdates() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collected only while started; the collection ends when the activity stops.
                progressBarUpdates()
            }
        }
    }

    private suspend fun progressBarUpdates() {
        // true shows the progress dialog and false hides it, with no counting of overlapping
        // requests.
        dashboardViewModel.progressDialog.collect { value ->
            if (value) progressDialog?.startCustomProgressDialog()
            else progressDialog?.stopCustomProgressDialog()
        }
    }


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
     * Set by viewBroadbandfactsflow. The fallback redirects in the marketing segment and fee
     * callbacks read this field instead of their device parameter, so it must be set before those
     * requests finish.
     */
    lateinit var fccDevice: Device

    fun viewBroadbandfactsflow(
        device: Device
    ) {
        fccDevice = device
        // When set, the purchase zip must equal the broadband zip; otherwise, or when the
        // broadband zip is empty or expired, the zip dialog opens. Purchase "33101" with a stored,
        // unexpired "33101" requests facts for 33101, while a stored "10001" opens the dialog.
        // Without a purchase zip, only an empty or expired stored zip opens the dialog.
        val zipCodeExpired = CommonUIUtilities.isZipCodeExpired()
        val purchase_zipCode = CommonUIGlobalValues.getPurchaseFCCZipCode()
        val fccZipCode = CommonUIGlobalValues.getFCCZipCode()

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
        // The dialog's listener gets both the dialog and this activity.
        dialog.FCCZipCodeEntryDialog(HomeActivityShowZipCodeListener(dialog, this))
        dialog.show(supportFragmentManager, null)
    }

    /*   Start - Logic for Broadband Facts All Brands    */
    fun performBBFactsListRequest(device: Device, zipCode: String) {
        // A card already stored for the plan part number skips the list request: with a zip code
        // the marketing segment lookup runs next, and with an empty one the facts open directly.
        // Otherwise the list is fetched with priority 50 and no retry, and BBFactsListener
        // continues with the same device and zip.
        val selectedFccCard =
            CommonUIGlobalValues.getSelectedFccCardByPlanPartNumber(device.planPartNumber)
        if (selectedFccCard != null) {
            if (!zipCode.equals("", ignoreCase = true)) {
                performMarketingSegmentRequest(device, selectedFccCard, zipCode)
            } else {
                redirectToBroadbandFacts(device, selectedFccCard)
            }
            return
        }
        if (pd2 != null) {
            pd2!!.startCustomProgressDialog()
        }
        tfLogger.add(javaClass.toString(), "performPlanListRequest", "")
        val request = FccListRequest(device.planPartNumber)
        request.priority = 50
        request.retryPolicy = null
        // The shared CompositeDisposable goes to the request, so onDestroy also disposes this
        // load.
        CommonBBFactRxRequest(true, request, mCompositeDisposable, BBFactsListener(device, zipCode))
    }

    private fun redirectToBroadbandFacts(fccDevice: Device, selectedFccCard: FccCardsItem) {
        val intent = Intent(this@HomeActivity, ViewBroadBandFactsActivity::class.java)
        intent.putExtra("ViewFccFactsDevice", fccDevice)
        intent.putExtra("SelectedBBFCC", selectedFccCard)
        intent.putExtra(
            "ScreenHeading",
            this@HomeActivity.resources.getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title)
        )
        startActivity(intent)
    }

    private fun performMarketingSegmentRequest(
        selectedDevice: Device,
        selectedFccCard: FccCardsItem,
        zipCode: String
    ) {
        tfLogger.add(javaClass.toString(), "MarketingSegmentsRequest", "")
        // Network only: source 2 on success, and 3 with an empty result on failure. A state that
        // passes isZipCodeExist continues to the fee request, which closes the progress dialog
        // itself. Otherwise the zip is stored as both the broadband and the purchase zip, and the
        // facts open without location fees.
        val myRequest = MarketingSegmentRequest(zipCode)
        if (pd2 != null) {
            pd2!!.startCustomProgressDialog()
        }
        Single.fromCallable(object : Callable<ResponseWithSourceType?> {
            override fun call(): ResponseWithSourceType {
                var dataFromNetwork = ""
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
                    if (result != null && result.trim { it <= ' ' }.length != 0) {
                        val gson = ObjectMapper()
                        gson.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val marketingSegmentResponse =
                                gson.readValue(result, MarketingSegmentResponse::class.java)
                            val marketingSegmentResponseResult = marketingSegmentResponse
                            val state = marketingSegmentResponseResult.location.state
                            // The state from the zip lookup decides whether location fees are
                            // requested at all.
                            if (CommonUIUtilities.isZipCodeExist(state)) {
                                performZipCodeFeesRequest(
                                    selectedDevice,
                                    selectedFccCard,
                                    zipCode,
                                    state
                                )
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
                    // Blank results reach this line and open the facts without fees; parse
                    // failures returned above after dismissing the progress dialog.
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
                    // Network errors also open the facts without fees after dismissing the
                    // progress dialog.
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
        // Dollar signs are stripped from the monthly price, so "$40.00" becomes "40.00". It is
        // sent with the card's part number as a single plan detail.
        val planPriceStripped =
            selectedFccCard.planDescription.monthlyPlanPriceValue.replace("\\$".toRegex(), "")
        val planDetail = PlanDetail()
        planDetail.price = planPriceStripped
        planDetail.partNumber = selectedFccCard.clfyPartNumber
        val planDetails = ArrayList<PlanDetail>()
        planDetails.add(planDetail)
        // The request carries the billing zip, the looked-up state and the one-item plan list;
        // priority 50, no retry.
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
                    // The progress dialog is dismissed on every success callback before the result
                    // is examined.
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
                            // Success is matched on the response message, ignoring case, and only
                            // then are both zip codes stored.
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
                                // On success with no fee entries, broadband facts opens without location fees.
                                if (response.planFeesByLocation != null && response.planFeesByLocation.size > 0) {
                                    //here to show plan fee and labels
                                    val intent =
                                        Intent(this@HomeActivity, ViewBroadBandFactsActivity::class.java)
                                    intent.putExtra(
                                        "ViewFccFactsDevice",
                                        selectedDevice
                                    )
                                    intent.putExtra(
                                        "SelectedBBFCC",
                                        selectedFccCard
                                    )
                                    intent.putExtra(
                                        "ScreenHeading",
                                        this@HomeActivity.resources.getString(com.selnonia.generic.myaccountcommonui.R.string.home_activity_title)
                                    )
                                    // Only the first fee entry is passed, together with the
                                    // labels, which must be present because of the !!.
                                    intent.putExtra(
                                        "PlanFeesByLocation",
                                        response.planFeesByLocation.get(0)!!
                                    )
                                    intent.putExtra(
                                        "PlanLabelsByLocation",
                                        response.labels!!
                                    )
                                    startActivity(intent)
                                } else {
                                    // No fee entries, a failed status, a parse error, a blank body
                                    // or an error all open the facts without location fees.
                                    redirectToBroadbandFacts(fccDevice, selectedFccCard)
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
                        redirectToBroadbandFacts(fccDevice, selectedFccCard)
                        tfLogger.add(
                            javaClass.toString(), "performZipCodeFeesRequest() onRequestSuccess",
                            "Client  = null/empty"
                        )
                    }
                }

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
        // The source type is fixed at 2. A failed load leaves an empty result, which onSuccess
        // only logs.
        tfLogger.add(javaClass.toString(), "performOpaqueIdRequest", " ")
        val request = OpaqueIdDetailsRequest()
        request.priority = 50

        Single.fromCallable(object : Callable<ResponseWithSourceType?> {
            override fun call(): ResponseWithSourceType {
                var dataFromNetwork = ""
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
                            // Requires a success status message. A missing customer, reference,
                            // extension or value stops without any message.
                            if (partnerAccountResponse != null && partnerAccountResponse.status.message.equals(
                                    ResponseStatus.SUCCESS,
                                    ignoreCase = true
                                )
                            ) {
                                // The opaque ID is the value of the first extension of the first external reference
                                val customer = partnerAccountResponse.customer
                                if (customer != null) {
                                    val externalReference =
                                        customer.externalReferences?.firstOrNull()
                                    if (externalReference != null) {
                                        val extention1 =
                                            externalReference.getExtension()?.firstOrNull()
                                        if (extention1 != null) {
                                            val opaqueId =
                                                extention1.getValue()
                                            if (opaqueId != null) {
                                                val length = opaqueId.length
                                                var enOpaqueId: String? = null
                                                // An empty value is not stored. A non-empty one is
                                                // saved and then the SDK is told to update.
                                                if (length > 0) {
                                                    enOpaqueId = opaqueId
                                                }
                                                if (enOpaqueId != null) {
                                                    CommonUIGlobalValues.setMadMeOpaqueId(
                                                        enOpaqueId
                                                    )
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
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.message))
                    MyAccountFirebaseLogs.crashlyticsLogException(Exception(e))
                }
            })
    }

    private fun redirectToDeepLinkFlow() {
        // Only a deep link with a non-empty action is handled. Without a login the user goes to
        // login, except for the rewards web action while SSO is off, which continues and, without
        // a token, opens login for result code 1. After a handled action the route resets and the
        // deep link is emptied, so it runs once; an unrecognized action is reset the same way.
        deepLink?.let {
            if (!it.action.isNullOrEmpty()) {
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
                            // true marks a single-line purchase link, so the change plan
                            // redirection takes the device id from the deep link.
                            changePlanFlowRedirection(true)
                        }
                        "deep_link_ua_action_augeo_web" -> {
                            // With SSO on, the rewards site opens directly with the link's URL.
                            // With SSO off, a token is requested first, or login opens for result
                            // when no token is present.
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
                                        startActivityForResult(loginIntent, 1)
                                    }
                                }
                            }
                        }
                        "deep_link_ua_action_enroll" -> {
                            if (GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
                                val showReimagine = dashboardViewModel.shouldShowAppReimagine()
                                // Under SSO, an account already enrolled in auto renew goes to
                                // manage auto pay and others to enrollment, through the new
                                // payment flow when the reimagined UI is on. Without SSO the
                                // legacy enrollment flow runs.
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
                            // Asks the view model to force the My Plans screen.
                            dashboardViewModel.forceRedirectToMyPlans()
                        }
                    }
                    dashboardViewModel.navigateTo("")
                    deepLink = DeepLink()
                }
            }
        }
    }

    private fun checkAndRequestForOpaqueId() {
        // Requested only while no opaque id is stored, so once one is saved, later account loads
        // skip the request.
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
        // The selected device's MIN wins, and the deviceMin argument is the fallback; with
        // neither, nothing opens. The offer flags and the interaction id are forwarded unchanged.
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
        // Falls back to the first device, so the device list must not be empty when no device is
        // selected.
        val min = if (dashboardViewModel.selectedDevice != null && dashboardViewModel.selectedDevice?.deviceMin != null) {
            dashboardViewModel.selectedDevice?.deviceMin ?: dashboardViewModel.devices[0].deviceMin
        } else {
            dashboardViewModel.devices[0].deviceMin
        }
        dashboardViewModel.performPegaAction(min!!, "Action_Click_Pega_Offer")
    }

    private fun observeCaptureResponseResult() {
        // The success payload must be a DataPair: its value becomes the interaction id and its key
        // the device MIN. UIFailure is ignored.
        dashboardViewModel.captureResponseState.observe(
            this,
            Observer {
                when (it) {
                    is UISuccess -> {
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
        // Success opens the rewards web view with the token as text; failure shows a dialog only
        // when the error carries a numeric status code.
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
        // Clears any pending deep link before leaving for the rewards site.
        deepLink = DeepLink()
        startActivity(CommonUIUtilities.getAugeoIntent(context, accessToken, augeoLandingPage))
    }

    private fun rewardAccessTokenApiFailure(error: NetworkError) {
        // Builds a dialog only when the error data is a ResponseError whose status code parses as
        // an Int. "4001" shows one with the status message, while "abc" or null data shows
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
        // Each true emission runs the deep link handler, which consumes the pending deep link;
        // false does nothing.
        dashboardViewModel.executeDeepLink.observe(
            this,
            Observer {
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
        // Single-line deep links and accounts with at most one device use the plan change web view
        // when it is enabled, with the deep link's device id or the first device's MIN. They do
        // nothing when the device list is empty. Otherwise, or with the web view disabled, the
        // legacy flow runs.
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

    fun initWebViewIntent() {
        // One shared intent for all generic web view launches; see webViewIntent.
        webViewIntent = Intent(this, GenericWebViewActivity::class.java)
    }

    fun navigateToGenericWebViewActivity(flow: String, changePlanWebViewTF: Boolean, pageTitle: String) {
        // With changePlanWebViewTF, the selected device MIN is added, and it stays on the shared
        // intent for later launches.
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
        // Not logged in: nothing happens. Enrolled users get the rewards dashboard, through SSO or
        // a token request; everyone else gets the enrollment page.
        if (GlobalOauthValues.isLoggedIn()) {
            //if loyalty rewards is enrolled redirect to rewards dashboard else redirect to enrollment flow
            if (isLoyaltyRewardsEnrolled) {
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
        // CLEAR_TOP returns to an existing line lock dashboard in the task instead of stacking
        // another one.
        val lineLockDashboardIntent = Intent(context, LineLockDashboardActivity::class.java)
        lineLockDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(lineLockDashboardIntent)
    }

    private fun launchPaymentMethodsFlow() {
        // Logged in: opens the payment method list. PAYMENT_SOURCE_ID comes from the first device
        // of the relevant group list, and only when that device has auto refill. Not logged in: a
        // snack bar appears if the last refreshing resume flagged a login activity, or login opens
        // for result.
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
            // Any failure here, such as a null list or an empty group, is
            // swallowed. The payment screen still opens, just without PAYMENT_SOURCE_ID.
            try {
                // A single line account preselects no payment source
                if (CommonUIGlobalValues.isMultiLine() || MultilineSharedUtilities.isMultilineGroupDeviceList(groupDeviceListComplete!!.groupOrDeviceList)) {
                    // A multiline account reads the multiline-only list; a multiline group list on
                    // an account not flagged multiline reads the shared-or-other list.
                    if (CommonUIGlobalValues.isMultiLine()) {
                        if (groupDeviceListMultilineOnly!!.groupOrDeviceList[0].deviceList[0].autoRefill) {
                            paymentMethodListIntent.putExtra(
                                "PAYMENT_SOURCE_ID",
                                groupDeviceListMultilineOnly!!.groupOrDeviceList[0].deviceList[0].accountDetailsDevicePaymentSourceId
                            )
                        }
                    } else {
                        if (groupDeviceListSharedOrOther!!.groupOrDeviceList[0].deviceList[0].autoRefill) {
                            paymentMethodListIntent.putExtra(
                                "PAYMENT_SOURCE_ID",
                                groupDeviceListSharedOrOther!!.groupOrDeviceList[0].deviceList[0].accountDetailsDevicePaymentSourceId
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
            startActivity(paymentMethodListIntent)
        } else {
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
        // Result code 1 routes the answer to onActivityResult's login handling.
        val myaccountLoginIntent = Intent(this, LoginPopupActivityNew::class.java)
        myaccountLoginIntent.putExtra("Login_Full_Screen", true)
        startActivityForResult(myaccountLoginIntent, 1)
    }

    /**
     * Opens this app's page in the Play Store.
     */
    private fun openPlayStore() {
        // The market scheme opens the store page for this package name, and NEW_TASK is added to
        // the intent.
        val appPackageName = packageName
        val browserIntent: Intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("market://details?id=$appPackageName")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Start the activity
        startActivity(browserIntent)
    }

    /**
     * The three page-change callbacks are required by ViewPager.OnPageChangeListener and do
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

    /**
     * Failure: a check result above -10 shows a dialog with errorListener's retry, with -1 mapped
     * to 90015. Success: a null body gives the invalid-response dialog, and SUCCESS or INFO shows
     * the deletion dialog. Any other status maps its numeric code to a dialog, sending line lock
     * codes to the line lock dashboard.
     */
    private inner class DeleteDeviceListener : RequestListener<String?> {

        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(
                javaClass.toString(),
                "onRequestFailure",
                spiceException.toString())
            pd2?.stopCustomProgressDialog()
            val errorId = requestFailureExceptionCheck(spiceException)
            if(errorId > -10){
                var finalErrorId = errorId
                if(errorId == -1){
                    finalErrorId = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE
                }
                val frag = GenericErrorDialogFragment(finalErrorId, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(errorListener)
                genericErrorDialogCommit(frag, "Request Failed")
            }
        }

        @Suppress("DEPRECATION")
        override fun onRequestSuccess(result: String?) {
            pd2?.stopCustomProgressDialog()

            if (result == null) {
                tfLogger.add(
                        javaClass.toString(),
                        "onRequestSuccess",
                        "\n  Service Response = null"
                )
                val frag = GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(errorListener)
                genericErrorDialogCommit(frag, "Response Result null")

                return
            }

            //Parse the return
            tfLogger.add(
                    javaClass.toString(),
                    "onRequestSuccess",
                    "\n  Service Response = $result"
            )
            val mapper = ObjectMapper()
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES) //Prevents fail if extra properties sent
            try {
                val response = mapper.readValue(result, ResponseEmpty::class.java)
                if (response.status.responseType == ResponseStatus.SUCCESS || response.status.responseType == ResponseStatus.INFO) {
                    showDeletionSuccessfulDialog(
                            this@HomeActivity,
                            supportFragmentManager,
                            resources.getString(R.string.success_title_heading),
                            resources.getString(R.string.device_deleted_message)
                    )
                } else {
                    // Integer.valueOf throws on a non-numeric code, and the catch below turns that
                    // into the invalid-response dialog and a crash log.
                    val resultCode = Integer.valueOf(response.status.responseCode)
                    val errorDescription = response.status.responseDescription
                    var diagFrag: GenericErrorDialogFragment?
                    if(resultCode == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND || resultCode == GenericErrorDialogFragment.ERROR_14000_GROUP_NOT_FOUND) {
                        diagFrag = GenericErrorDialogFragment(resultCode, errorDescription, resources.getString(R.string.ok), null)
                        diagFrag.setCustomDialogFragmentListener(errorListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else if(resultCode == 10500 || resultCode == 10501){ // line unlocking in progress
                        // Both unlocking codes, and the device-unlocking code below, use the
                        // unlocking text; the locked code uses the locked text. All of them offer
                        // the line lock button.
                        diagFrag = GenericErrorDialogFragment(resultCode, resources.getString(R.string.remove_device_line_unlocking), null, resources.getString(R.string.cta_linelock))
                        diagFrag.setCustomDialogFragmentListener(lineLockListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else if(resultCode == GenericErrorDialogFragment.ERROR_20222_Device_locked){ // line locked
                        diagFrag = GenericErrorDialogFragment(resultCode, resources.getString(R.string.remove_device_line_locked), null, resources.getString(R.string.cta_linelock))
                        diagFrag.setCustomDialogFragmentListener(lineLockListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else if(resultCode == GenericErrorDialogFragment.ERROR_20223_Device_Unlocking) {
                        diagFrag = GenericErrorDialogFragment(resultCode, resources.getString(R.string.remove_device_line_unlocking), null, resources.getString(R.string.cta_linelock))
                        diagFrag.setCustomDialogFragmentListener(lineLockListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }else {
                        diagFrag = GenericErrorDialogFragment(resultCode, errorDescription, resources.getString(R.string.ok), null)
                        diagFrag.setCustomDialogFragmentListener(doNothingErrorListener)
                        genericErrorDialogCommit(diagFrag, "Failure")
                    }

                }
            } catch (exc: Exception) {
                val frag = GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(errorListener)
                genericErrorDialogCommit(frag, "Invalid Response")
                writeToCrashlytics(result, exc)
            }

        }
    }

    /**
     * This class handles service requests coming back from the spice manager upon completion of
     * the service request.
     */
    private inner class OTAPendingListener(private val cacheKey: String) : RequestListener<String?> {
        /**
         * Every failing outcome shows the same OTA failure snack bar, and success only invalidates
         * all account caches so the next load is fresh.
         */
        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(
                javaClass.toString(),
                "onRequestFailure",
                spiceException.toString())
            CustomSnackBar.setSnackBar(
                    context as Activity?,
                    resources.getString(R.string.ota_pending_failed),
                    true
            )
            requestFailureExceptionCheck(spiceException)
        }
    
        override fun onRequestSuccess(result: String?) {
    
            // A null body removes the cached entry so the next OTA call reaches the network.
            if (result == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                tfLogger.add(
                        javaClass.toString(),
                        "onRequestSuccess",
                        "\n  Service Response = null"
                )
                CustomSnackBar.setSnackBar(
                        context as Activity?,
                        resources.getString(R.string.ota_pending_failed),
                        true
                )
                return
            }
    
            //Parse the return
            tfLogger.add(
                    javaClass.toString(),
                    "onRequestSuccess",
                    "\n  Service Response = $result"
            )
            val mapper = ObjectMapper()
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES) //Prevents fail if extra properties sent
            try {
                val response = mapper.readValue(result, ResponseEmpty::class.java)
                if (response.status.responseType == ResponseStatus.SUCCESS) {
                    CommonUIGlobalValues.setAllAccountCachesInvalid()
                } else {
                    // A failed status removes the cached entry before the snack bar appears,
                    // whatever the code is.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                    val resultCode = Integer.valueOf(response.status.responseCode)
                    if(resultCode == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND || resultCode == GenericErrorDialogFragment.ERROR_13500_CLEAR_OTA_NOT_COMPLETED) {
                        CustomSnackBar.setSnackBar(
                                context as Activity?,
                                resources.getString(R.string.ota_pending_failed),
                                true
                        )
                    }else {
                        CustomSnackBar.setSnackBar(
                                context as Activity?,
                                resources.getString(R.string.ota_pending_failed),
                                true
                        )
                    }

                }
            } catch (exc: Exception) {
                // A parse failure also drops the cache entry and writes the body and exception to
                // the crash log.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                CustomSnackBar.setSnackBar(
                        context as Activity?,
                        resources.getString(R.string.ota_pending_failed),
                        true
                )
                writeToCrashlytics(result, exc)
            }

        }
    }

    /**
     * Two ways to build it: with a device and zip code, as performBBFactsListRequest does, or with
     * only a cache key, which leaves the device and zip null.
     */
    inner class BBFactsListener : RequestListener<String?> {

        private var selectedDevice: Device? = null
        private var zipCodeInput: String? = null
        private var cacheKey: String? = null

        constructor(device: Device?, zipCode: String?) {
            this.selectedDevice = device
            this.zipCodeInput = zipCode
        }

        constructor(cacheKey: String?) {
            this.cacheKey = cacheKey
        }

        /**
         * Failures show a dialog that cannot be cancelled, through goHomeErrorListener, when the
         * check result is above -10; -1 is mapped to 90015.
         */
        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(javaClass.toString(), "onRequestFailure", spiceException.toString())
            pd2?.stopCustomProgressDialog()
            var errorId = requestFailureExceptionCheck(spiceException)
            if (errorId > -10) {
                if (errorId == -1) {
                    errorId = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE
                }
                val dialogErrorCode = errorId
                val frag = GenericErrorDialogFragment(dialogErrorCode, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(goHomeErrorListener)
                frag.isCancelable = false
                genericErrorDialogCommit(frag, "Request Failed")
            }
        }

        override fun onRequestSuccess(result: String?) {
            pd2?.stopCustomProgressDialog()
            if (result == null) {
                // A null body removes the entry under the stored cache key, which is null unless
                // the cache key constructor was used.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
                tfLogger.add(javaClass.toString(), "onRequestSuccess", "\n  Service Response = null")
                val frag = GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, resources.getString(R.string.ok), null)
                frag.setCustomDialogFragmentListener(goHomeErrorListener)
                frag.isCancelable = false
                genericErrorDialogCommit(frag, "Response Result null")
                return
            }

            //Parse the return
            tfLogger.add(javaClass.toString(), "onRequestSuccess", "\n  Service Response = $result")
            val mapper = ObjectMapper()
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES) //Prevents fail if extra properties sent
            try {
                val fccResponse = mapper.readValue(result, FccCardResponse::class.java)
                var selectedFCCCard: FccCardsItem? = null
                // Among cards without an error, the last one whose part number matches the device
                // plan, ignoring case, is chosen; if none matches, a content-not-available dialog
                // opens.
                for (fccCard in fccResponse.fccCards) {
                    if (fccCard != null && fccCard.error == null) {
                        if (fccCard.clfyPartNumber.equals(selectedDevice!!.planPartNumber, ignoreCase = true)) selectedFCCCard = fccCard
                    }
                }
                if (selectedFCCCard == null) {
                    val frag = CustomDialogFragment(resources.getString(R.string.warning_title), resources.getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, resources.getString(R.string.close_str), null, null, null, -1)
                    frag.setCustomDialogFragmentListener(noRecordsDialogListener)
                    frag.show(supportFragmentManager, "noRecordsonFCC")
                    return
                }
                // With a zip code the marketing segment is requested first
                if (!zipCodeInput.equals("", ignoreCase = true)) {
                    selectedDevice?.let { device -> zipCodeInput?.let { zipCode -> performMarketingSegmentRequest(device, selectedFCCCard!!, zipCode) } }
                } else {
                    selectedDevice?.let { device -> redirectToBroadbandFacts(device, selectedFCCCard!!) }
                }
            } catch (ex: Exception) {
                tfLogger.add(javaClass.toString(), "onRequestSuccess", ex.toString())
                val frag = CustomDialogFragment(resources.getString(R.string.warning_title), resources.getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, resources.getString(R.string.close_str), null, null, null, -1)
                frag.setCustomDialogFragmentListener(noRecordsDialogListener)
                frag.show(supportFragmentManager, "noRecordsonFCC")
                MyAccountFirebaseLogs.crashlyticsSetString(javaClass.toString(), ex.toString())
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result))
                MyAccountFirebaseLogs.crashlyticsLogException(ex)
                // The cached list is removed only when this listener was built with a cache key.
                if (cacheKey != null) MyApplication.getInstance().getSpiceManager().removeDataFromCache(String::class.java, cacheKey)
            }
        }
    }

    private inner class RewardTokenRetrievalListener(var augeoLandingPage: String) :
        RequestListener<String> {
        override fun onRequestFailure(spiceException: SpiceException) {
            pd2?.stopCustomProgressDialog()
            tfLogger.add(
                javaClass.toString(),
                "onRequestFailure",
                spiceException.toString()
            )
            // A check result above -10 shows an OK dialog, with -1 shown as 90015 and any other
            // value as itself.
            val responseCode = requestFailureExceptionCheck(spiceException)
            if (responseCode > -10) {
                val customDialogFragment: GenericErrorDialogFragment = if (responseCode == -1) {
                    GenericErrorDialogFragment(
                        GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE,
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
            // A null body shows the invalid-response dialog with the OK text in the last position.
            if (serviceResponse == null) {
                tfLogger.add(
                    javaClass.toString(), "onRequestSuccess",
                    "\n  Service Response = null"
                )
                val customDialogFragment = GenericErrorDialogFragment(
                    GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE,
                    null,
                    null, resources.getString(R.string.ok)
                )
                customDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener)
                genericErrorDialogCommit(customDialogFragment, "Response Result null")
            } else {
                // The response carries the reward access token, so its body is not logged
                tfLogger.add(
                    javaClass.toString(), "onRequestSuccess",
                    "\n  Service Response received"
                )
                val objectMapper = ObjectMapper()
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                try {
                    val responseRewardTokenRetrieval = objectMapper.readValue(
                        serviceResponse,
                        ResponseRewardTokenRetrieval::class.java
                    )
                    // On success the token response is kept, the pending deep link cleared and the
                    // rewards site opened on this listener's landing page. A failed status shows
                    // its own code and description.
                    if (responseRewardTokenRetrieval.status.responseType == ResponseStatus.SUCCESS) {
                        rewardTokenRetrievalResponse =
                            responseRewardTokenRetrieval.rewardTokenRetrievalResponse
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
                        GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE,
                        null,
                        null, resources.getString(R.string.ok)
                    )
                    customDialogFragment.setCustomDialogFragmentListener(doNothingErrorListener)
                    genericErrorDialogCommit(customDialogFragment, "Error on Response")
                    // The unparsable body is written to the crash log along with the exception.
                    writeToCrashlytics(serviceResponse, e)
                }
            }
        }
    }

    private inner class SendNotificationPreferenceListener : RequestListener<String> {
        /**
         * Preference sync results are only logged; no retry or dialog follows.
         */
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
        /**
         * Any failure or unusable response invalidates the account cache and opens login. Only a
         * successful response for an inactive device fills the dashboard state.
         */
        override fun onRequestFailure(spiceException: SpiceException) {
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString())
            pd?.stopCustomProgressDialog()
            CommonUIGlobalValues.isAccountCacheValid(false)
            fullScreenLoginClearStack()
        }

        override fun onRequestSuccess(serviceResponse: String?) {
            pd?.stopCustomProgressDialog()
            if (serviceResponse == null) {
                MyApplication.getInstance().spiceManager.removeDataFromCache(
                    String::class.java,
                    cacheKey
                )
                tfLogger.add(
                    javaClass.toString(), "onRequestSuccess",
                    "\n  Service Response = null"
                )
                // A null body is logged as a dashboard view event, and an event is sent before
                // login opens.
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
                        // Only DEVICE_INACTIVE continues here; any other device status opens
                        // login.
                        if (responseValidatedDevice.response.deviceStatus == "DEVICE_INACTIVE") {
                            UAirship.shared().analytics.trackScreen("Dashboard_Screen")
                            if (CommonUIGlobalValues.isBraintreePaypal())
                                // The payment client token is refreshed only when that payment
                                // option is enabled, as in the account path.
                                performBTClientTokenRequest()
                            responseValidatedDevice.validateValidatedDevice()
                            val deviceIds: CommonUIGlobalValues.DeviceIds =
                                CommonUIGlobalValues.DeviceIds()
                            deviceIds.setDeviceMin(responseValidatedDevice.response.deviceMin)
                            deviceIds.setDeviceEsn(responseValidatedDevice.response.deviceEsn)
                            deviceIds.setDeviceNickName(responseValidatedDevice.response.deviceNickName)
                            if (responseValidatedDevice.response.isInGroup)
                                deviceIds.setDeviceGroupId(responseValidatedDevice.response.group.groupId)
                            // The validated ids become the display ids, and the view model
                            // receives the default display ESN.
                            CommonUIGlobalValues.setValidatedIds(deviceIds)
                            dashboardViewModel.setDefaultDisplayEsn(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn())

                            // No loyalty data comes with a validated device, so it is cleared; the
                            // enrollment flag comes from the response.
                            loyaltyRewardsInfo = null
                            isLoyaltyRewardsEnrolled = responseValidatedDevice.response.isValidateDeviceLoyaltyRewardsEnrolled

                            groupDeviceListComplete =
                                GroupDeviceList(responseValidatedDevice.response)
                            // Plan mix 0, or any value without a branch, keeps the complete list
                            // as the shared-or-other list. Mix 2 fills the multiline-only list
                            // from it, and mix 3 narrows shared-or-other to the shared groups.
                            groupDeviceListSharedOrOther = groupDeviceListComplete
                            // Split the complete list by the account's plan mix
                            when (groupDeviceListComplete!!.accountPlanMix) {
                                0 -> groupDeviceListSharedOrOther =
                                    groupDeviceListComplete
                                2 -> groupDeviceListMultilineOnly =
                                    MultilineSharedUtilities.getMultilineGroupDeviceList(
                                        groupDeviceListComplete
                                    )
                                3 -> groupDeviceListSharedOrOther =
                                    MultilineSharedUtilities.getSharedGroupDeviceList(
                                        groupDeviceListComplete
                                    )
                            }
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

                            // A validated device always counts as a single-line account.
                            MultilineSharedUtilities.setIsSingleLineAccount(
                                1,
                                true
                            )
                            // An empty deep link device id applies to any device, so the link is
                            // kept.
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
                        MyApplication.getInstance().spiceManager.removeDataFromCache(
                            String::class.java,
                            cacheKey
                        )
                        tfLogger.add(
                            TAG, " performValidateDeviceRequest: onRequestSuccess",
                            "Response Type: " + responseValidatedDevice.common.responseType
                        )
                        CommonUIGlobalValues.isAccountCacheValid(false)
                        // Device-not-found and every other code take the same path: the cache
                        // entry is dropped and login opens.
                        val responseCode =
                            responseValidatedDevice.common.responseCode.toInt()
                        if (responseCode == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND) {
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
                    // A response that cannot be mapped is logged with the exception, and the user
                    // is sent to login.
                    writeToCrashlytics(serviceResponse, e)
                    fullScreenLoginClearStack()
                }
            }
        }
    }

    /**
     * The SOURCE values tag where a ResponseWithSourceType result came from: 1 cache, 2 network, 3
     * failed load. The kill switch and broadband facts code use the same numbers as literals.
     */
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
        const val SOURCE_CACHE = 1
        const val SOURCE_NETWORK = 2
        const val SOURCE_LOAD_FAILED = 3

        /**
         * Companion state lives for the whole process and is shared by every HomeActivity
         * instance. Account loads and device validation replace it, but only the multiline and
         * shared lists are kept in instance state.
         */
        var groupDeviceListComplete: GroupDeviceList? = null
        /**
         * The multiline and shared lists start empty, and the complete list stays null until a
         * device validation succeeds.
         */
        var groupDeviceListMultilineOnly: GroupDeviceList? = GroupDeviceList()
        /**
         * Starts as an empty list object rather than null; onRestoreInstanceState may set it to
         * null when the saved key is missing.
         */
        var groupDeviceListSharedOrOther: GroupDeviceList? = GroupDeviceList()
    }

}
