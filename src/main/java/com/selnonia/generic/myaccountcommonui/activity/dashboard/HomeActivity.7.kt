package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.UrbanAirshipDeepLinkActivity
import com.selnonia.generic.myaccountcommonui.braintree.BrainTreeClientTokenResponse
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification
import com.selnonia.generic.myaccountlibrary.AESHelper
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType
import com.selnonia.generic.myaccountlibrary.restsyncrequest.BrainTreeClientTokenRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.SnackBarUiMessage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UIFailure
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.UISuccess

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import unnamed.ComposeBackStack

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity, ViewPager.OnPageChangeListener{

    constructor() : super()

    private var context: Context? = null
    private var totalActiveDevices: Int = 0
    private var dynamicDeepLink: Uri? = null
    private var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
    private var isLoyaltyRewardsEnrolled: Boolean = false

    private val mCompositeDisposable = CompositeDisposable()

    private val redirectErrorListener = object :
         RedirectDialogFragment.RedirectDialogFragmentListener {
         override fun onDialogLeftNegativeClick() {
         }

         override fun onDialogRightPositiveClick(message: String) {
             // Only the positive button acts, opening the live chat link in an external app; the
             // other buttons do nothing.
             val chatURL = GlobalLibraryValues.getLiveChatLink()
             val browserIntent = Intent(
                 Intent.ACTION_VIEW, Uri.parse(chatURL)
             )
             startActivity(browserIntent)
         }

         override fun onDialogCancelButtonClick() {
         }
    }

    /**
     * Fetches the Braintree client token, from cache or network, and stores it in
     * CommonUIGlobalValues only when the response status is SUCCESS.
     */
    fun performBTClientTokenRequest() {
        tfLogger!!.add(this.javaClass.toString(),
            "performBTClientTokenRequest", "")
        val btClientTokenReq = BrainTreeClientTokenRequest()
        // Stays -1 unless a valid token is already flagged, in which case the cache lookup is
        // given BRAINTREE_TOKEN_CACHE_DURATION as its expiry.
        var expiryDays = -1L

        if (CommonUIGlobalValues.isBrainTreeTokenValid()) {
            expiryDays =
                RestConstants.BRAINTREE_TOKEN_CACHE_DURATION.toLong()
        }

        Single.fromCallable {
            var result: String?
            var sourceType: Int
            // Load exceptions are caught here, so a failed load still reaches onSuccess with an
            // empty result and SOURCE_LOAD_FAILED; onError only sees errors thrown outside this
            // block.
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
                    // Tracked so onDestroy can dispose the subscription and stop callbacks from
                    // reaching a destroyed activity.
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
                    // SOURCE_LOAD_FAILED falls to "Unknown" here; its empty result is then handled
                    // by the null/empty branch below.
                    val sourceLoc: String = when (sourceType) {
                        SOURCE_CACHE -> "Cache"
                        SOURCE_NETWORK -> "Network"
                        else -> "Unknown"
                    }
                    tfLogger.add(
                        this.javaClass.toString(), "BrainTree-ClientToken",
                        "  Result($sourceLoc) = $result"
                    )
                    // A blank result, including the "" set on a load failure, drops the cached
                    // entry so the next call goes to the network.
                    if (result == null || result.trim { it <= ' ' }.isEmpty()) {
                        tfLogger.add(
                            this.javaClass.toString(), "BrainTree-ClientToken onRequestSuccess",
                            "BrainTree-Client  = null/empty"
                        )
                        MyAccountCacheManager.removeDataFromCache(btClientTokenReq.cacheKey())
                    } else {
                        val mapper = ObjectMapper()
                        // Lets the response carry fields that BrainTreeClientTokenResponse does
                        // not declare without failing the parse.
                        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        try {
                            val BrainTreeClientTokenResponse =
                                mapper.readValue(result, BrainTreeClientTokenResponse::class.java)
                            // Only a SUCCESS response is cached and marks the token valid; the
                            // next call then passes the cache duration as expiry.
                            if (BrainTreeClientTokenResponse.status.responseType == ResponseStatus.SUCCESS) {
                                MyAccountCacheManager.saveDataToCache(
                                    result,
                                    btClientTokenReq.cacheKey()
                                )
                                // The token is trimmed of whitespace and control characters before
                                // it is stored.
                                CommonUIGlobalValues.setBrainTreeClientToken(BrainTreeClientTokenResponse.token.trim { it <= ' ' })
                                CommonUIGlobalValues.setIsBrainTreeTokenValid(true)
                            } else {
                                // A non-success status removes the cached copy and is only logged;
                                // no dialog is shown on this path.
                                MyAccountCacheManager.removeDataFromCache(btClientTokenReq.cacheKey())
                                val responseFailCode: Int = BrainTreeClientTokenResponse.status.responseCode.toInt()
                                tfLogger.add(
                                    this.javaClass.toString(), "BrainTree-ClientToken onRequestSuccess",
                                    "Service Response Failure Code = " + responseFailCode.toString()
                                )
                            }
                        } catch (e: Exception) {
                            // A response that cannot be parsed is removed from cache and, unlike a
                            // non-success status, shows an error dialog.
                            MyAccountCacheManager.removeDataFromCache(btClientTokenReq.cacheKey())
                            tfLogger.add(
                                this.javaClass.toString(), "BrainTree-ClientToken onRequestSuccess",
                                e.toString()
                            )
                            doNothingErrorDialog(90014)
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
        // Disposed before super.onDestroy() so pending token callbacks are cut off while the
        // activity is still intact.
        mCompositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * The lookup is asynchronous: the returned value is whatever an earlier lookup stored (or
     * null), not this call's result.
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
                    // Clears activities above an existing UrbanAirshipDeepLinkActivity instead of
                    // stacking a second copy.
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
        // Usually still null on the first call, because the success listener has not run yet.
        return dynamicDeepLink
    }

    fun showAddDeviceRedirect(){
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
        // Not cancelable, so the only way out is OK, which always refreshes and restarts this
        // screen.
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
        // Caches are invalidated before the restart so the new HomeActivity loads fresh account
        // data.
        CommonUIGlobalValues.setAllAccountCachesInvalid()
        val intent = Intent(
            context,
            HomeActivity::class.java
        )
        // Clears activities above HomeActivity; finish() then closes this instance so only the
        // relaunched one remains.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish() //finishing activity

    }

    /**
     * Requires context to be set; every branch except the TOTAL_WIRELESS one dereferences it with
     * !!.
     */
    private fun redirectToAddDeviceFlow() {
        // TOTAL_WIRELESS never enters the add-device flow here and only sees the redirect dialog.
        if(GlobalLibraryValues.getBrand()  == "TOTAL_WIRELESS"){
            showAddDeviceRedirect()
        }
        else {
            if (CommonUIGlobalValues.isMultiLine()) {
                // Blocks adding a device once active devices reach the line count, e.g. 5 lines
                // and 5 active devices shows the 90500 error.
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
                    // Extras read by CommonTwoStepVerification, which is told to continue into
                    // AddDeviceActivity after verification.
                    twoStepInt.putExtra("IsFilteredByQualifiedLines", true)
                    twoStepInt.putExtra("groupordevice", groupDeviceListComplete)
                    twoStepInt.putExtra(
                        "TwoFactorAuthActivity",
                        "AddDeviceActivity"
                    )
                    twoStepInt.putExtra("TWO_FA_FLOW", "app_MyAccount_Security")
                    // Loyalty extras are sent only when rewards info has been loaded; otherwise
                    // neither key is set.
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
                // Single-line accounts skip the line-capacity check and go straight to
                // verification with the same extras.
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
        dashboardViewModel.getAccountDetails().observe(this) {uiResult ->
            when (uiResult) {
                is UISuccess-> {
                    // Order on success: apply the account details, then the consent prompt, then
                    // the opaque-id check.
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
        dashboardViewModel.getUiChangePlanFlowResult().observe(this) {
            when (it) {
                is UISuccess -> {

                    val formattedRenewableDate = dashboardViewModel.getFormattedRenewableDate()
                    // Falls back to the generic message when no renewal date could be formatted.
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
                    // Pops the top Compose entry, if any, before the snackbar is queued and the
                    // dashboard is forced.
                    if (ComposeBackStack.backStackEntryPresent()) {
                        ComposeBackStack.popBackStack(false)
                    }

                    dashboardViewModel.onQueueToDisplaySnackBarMessage(snackBarUiMessage)

                    //Redirect to dashboard screen (forced)
                    dashboardViewModel.forceRedirectToDashboardScreen()

                    // Refreshes account details so the dashboard shows the changed plan.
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
                    // Failures use the change-plan snackbar path, shown directly rather than
                    // queued like the success message.
                    dashboardViewModel.showChangePlanSnackBarMessage(snackBarUiMessage)
                }
            }
        }
    }

    private fun observeUBIResponse(){
        // A UBI failure is ignored and leaves the widget as it was.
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

    companion object {
        /**
         * Shared across instances and passed to two-step verification as the "groupordevice"
         * extra; may be null.
         */
        var groupDeviceListComplete: GroupDeviceList? = null
        /**
         * Source codes carried in ResponseWithSourceType; only used to label the log line and to
         * tell a failed load apart.
         */
        const val SOURCE_CACHE = 1
        const val SOURCE_NETWORK = 2
        const val SOURCE_LOAD_FAILED = 3
    }
}
