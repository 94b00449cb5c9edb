package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.credentials.CredentialManager
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavHostController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment.CustomDialogFragmentListener
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.NavigationState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {

    private var pd: CustomProgressView? = null

    @JvmField
    internal var progressDialog: CustomProgressView? = null

    @Inject
    lateinit var dashboardViewModel: DashboardViewModel

    var isComingFromWebActivation = false
    var isLoyaltyRewardsEnrolled = false
    @JvmField
    var fccDevice: Device? = null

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
    private var credentialManager: CredentialManager? = null
    private var skipResumeStuffOnLoginSenario = true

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
        RedirectErrorListener()

    private val noRecordsDialogListener: CustomDialogFragmentListener =
        NoRecordsDialogListener()

    private val errorTransactionProhibited: CustomDialogFragmentListener =
        ErrorTransactionProhibitedListener()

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
