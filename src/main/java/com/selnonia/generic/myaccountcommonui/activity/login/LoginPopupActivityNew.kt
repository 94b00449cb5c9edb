/*
 * Carries out sign-in on behalf of the Compose login UI. onCreate copies the launch extras into
 * fields, builds the credential manager and the biometric prompt, starts collecting
 * loginViewModel.viewEffect and only then sets the content. Requests go out through the app's
 * spice manager, or through an Rx Single for the device lookup, and every outcome goes back to
 * loginViewModel. loginUsername and loginPassword are shared between the start of a sign-in, the
 * ForgeRock callbacks and TokenListener. A successful sign-in ends in saveCredential and then
 * postLoginFlow.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.listener.RequestListener
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import com.selnonia.generic.myaccountcommonui.activity.GenericWebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity
import com.selnonia.generic.myaccountcommonui.activity.changeplanwebview.ChangePlanWebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.TechnicalSupportActivity
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType
import com.selnonia.generic.myaccountlibrary.restrequest.AccntRecoveryAccountStatusRequest
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationCodeSend
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationValidateCode
import com.selnonia.generic.myaccountlibrary.restsyncrequest.ResourceManagementRequest
import com.selnonia.generic.myaccountlibrary.utils.AccountRecoveryParser
import com.selnonia.generic.myaccountnsa.Utils
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager
import com.selnonia.generic.myaccountnsa.forgeRock.IForgerockCallBack
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * The login screen. It hosts the Compose login (welcome, user, password, one-time code: LoginNavHost)
 * and runs what the LoginViewModel asks for through its effects (handleViewEffect): the account
 * status of the user entered, the sign-in with the password (ForgeRock's direct sign-in, or the
 * password token when ForgeRock is off), the one-time codes, and the screens the flow opens.
 *
 * Extras: Login_Full_Screen (after the sign-in open the dashboard; otherwise return result 11),
 * START_ON_LOGIN or is_jump_to_password (open on the user step, not the welcome page),
 * Next_Action_Upon_Login ("changePlanWebView" opens the change-plan page after the sign-in, with
 * Min, FromOneClickPega, FromWeeklyPlans and Web Redirection Flow Type).
 */
@AndroidEntryPoint(BaseUIActivity::class)
class LoginPopupActivityNew : Hilt_LoginPopupActivityNew(), IForgerockCallBack, ResourceManagementCallback {

    /**
     * The view model is created lazily on first access; its first use is the viewEffect collection
     * in onCreate.
     */
    val loginViewModel: LoginViewModel by ViewModelLazy(
        LoginViewModel::class,
        ViewModelsStoreProducer(this),
        ViewModelsFactoryProducer(this),
        ViewModelsExtrasProducer(null, this)
    )
    val loginDialogClickListener = LoginDialogClickListener()
    private val redirectErrorListener = RedirectErrorListener()

    /** True once the login step is on screen; sign-in results before that are not shown. */
    var isReadyForLoginCallbacks = false
    private var pDialog: CustomProgressView? = null
    /**
     * This field and the ones below are copied from the launch extras once in onCreate and read
     * later by postLoginFlow and goToHome.
     */
    private var isFullScreen = false
    private var nextActionUponLogin: String? = null
    private var min: String? = null
    private var fromOneClickPega = false
    private var weeklyPlansFlow = false
    private var flowType: String? = null

    /** The user and password of the sign-in under way, saved as credentials once it succeeds. */
    private var loginUsername: String = ""
    /**
     * Null for a biometric sign-in, which makes saveCredential skip storing and go straight to
     * postLoginFlow.
     */
    private var loginPassword: String? = null
    private lateinit var credentialManager: CredentialManager
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (GlobalLibraryValues.isFRSupported()) {
            ForgeRockManager.getInstance().setForgeRockListener(this)
        }
        MyAccountFirebaseLogs.setEventLogs("Viewed_Login", "", "", "")
        // A launch without extras is read as an empty bundle, so every field falls back to its
        // default: not full screen, "" for strings and false for flags.
        val extras = intent.extras ?: Bundle()
        isFullScreen = extras.getBoolean("Login_Full_Screen", false)
        nextActionUponLogin = extras.getString("Next_Action_Upon_Login", "")
        min = extras.getString("Min", "")
        fromOneClickPega = extras.getBoolean("FromOneClickPega", false)
        weeklyPlansFlow = extras.getBoolean("FromWeeklyPlans", false)
        flowType = extras.getString("Web Redirection Flow Type", "")
        // The flag is passed to the content as a mutable holder rather than as a copied Boolean.
        val startOnLoginScreen = Ref.BooleanRef()
        startOnLoginScreen.element =
            extras.getBoolean("START_ON_LOGIN", false) || extras.getBoolean("is_jump_to_password", false)

        credentialManager = CredentialManager.create(this)
        // The #BRAND_NAME# placeholder in the title is replaced with the brand_name string before
        // the prompt is built.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.login_title_text).replace("#BRAND_NAME#", getString(R.string.brand_name)))
            .setSubtitle(getString(R.string.touch_the_sensor_to_login))
            .setNegativeButtonText(getString(R.string.cancel))
            .build()
        // Callbacks run on the main executor, so BiometricLoginCallback can work with the view
        // model and start sign-ins directly.
        biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this), BiometricLoginCallback())

        // Collecting starts here, before the screen composes, so no effect is emitted unheard.
        lifecycleScope.launch {
            // lifecycleScope collects on the main thread, so handleViewEffect handles one effect
            // at a time, in the order they were emitted.
            loginViewModel.viewEffect.collect { handleViewEffect(it) }
        }
        setContent { LoginNavHostContent(this, startOnLoginScreen) }
    }

    override fun onDestroy() {
        // A spinner that is still showing is dismissed so it does not outlive the activity window.
        pDialog?.stopCustomProgressDialog()
        super.onDestroy()
    }

    // ------------------------------------------------------------------ account status

    /**
     * Asks whether the phone number, email or (in SIM/serial mode) SIM or serial number has an
     * account. A SIM or serial number is then looked up for its device (ResourceManagementObserver).
     */
    fun performAccountStatusRequest(username: String) {
        // The mode is read from the current UI state at call time, so switching mode between
        // requests changes how the next input is sent.
        val bySerial = loginViewModel.uiState.value.loginMode == LoginMode.SIM_OR_SERIAL
        loginUsername = username
        val request = when {
            bySerial -> AccntRecoveryAccountStatusRequest(null, null, username)
            CommonUIUtilities.isValidEmail(username) -> AccntRecoveryAccountStatusRequest(null, username, null)
            else -> AccntRecoveryAccountStatusRequest(username, null, null)
        }
        // A null retry policy turns off the spice request's automatic retries, so a single failure
        // reaches onLoginRequestFailure at once.
        request.setRetryPolicy(null)
        MyApplication.getInstance().spiceManager.execute(request, object : RequestListener<String> {
            override fun onRequestFailure(e: SpiceException) = onLoginRequestFailure("performAccountStatusRequest", e)

            override fun onRequestSuccess(result: String?) {
                val parsed = try {
                    AccountRecoveryParser.parse(result)
                } catch (e: Exception) {
                    tfLogger.add(javaClass.toString(), "performAccountStatusRequest", e.toString())
                    loginViewModel.onNetworkCallFailed(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE)
                    return
                }
                // A non-success status passes its code on when it is numeric; a code such as
                // "ERR1", or an empty one, falls back to 90014, and the server's description goes
                // along.
                if (parsed.commonStatus.type != ResponseStatus.SUCCESS) {
                    loginViewModel.onNetworkCallFailed(
                        parsed.commonStatus.code.toIntOrNull() ?: GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE,
                        parsed.commonStatus.description
                    )
                } else if (bySerial && parsed.response?.accountStatus == AccountRecoveryParser.AccountStatusType.VALID_ACCOUNT) {
                    performResourceManagementRequest(username, parsed)
                } else {
                    onAccountStatus(parsed)
                }
            }
        })
    }

    /**
     * Single.fromCallable runs the cache check and the network load on the io scheduler, and the
     * observer receives the result on the main thread.
     */
    private fun performResourceManagementRequest(resourceId: String, parsed: AccountRecoveryParser.ParsedResponse) {
        val request = ResourceManagementRequest(resourceId)
        Single.fromCallable {
            // RESOURCE_CACHE_MILLIS is passed to both cache calls. A cache hit is wrapped with
            // source 1; a network load is first saved under the same cache key and then wrapped
            // with source 2.
            if (MyAccountCacheManager.isDataInCache(request.cacheKey(), RESOURCE_CACHE_MILLIS)) {
                ResponseWithSourceType(MyAccountCacheManager.loadDataFromCache(request.cacheKey(), RESOURCE_CACHE_MILLIS), 1)
            } else {
                val result = request.loadDataFromNetwork()
                MyAccountCacheManager.saveDataToCache(result, request.cacheKey())
                ResponseWithSourceType(result, 2)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResourceManagementObserver(this, parsed, request, this))
    }

    override fun onResourceManagementCompleteV2(
        id: String?,
        productSerialNumber: String?,
        productCategory: String?,
        responseRecovery: AccountRecoveryParser.ParsedResponse
    ) {
        // The id from the device lookup becomes the OAuth MIN, which the one-time-code methods
        // below read as the phone number to use.
        GlobalOauthValues.setOauthMin(id)
        onAccountStatus(responseRecovery)
    }

    /**
     * A known (or locked) account goes on to its password; a new account created on this phone to
     * activating a device; anything else to the unrecognised-user card.
     */
    private fun onAccountStatus(parsed: AccountRecoveryParser.ParsedResponse) {
        val status = parsed.response?.accountStatus
        // isAccountNew can be true only for a recognised account, so an unknown account never
        // reports new, whatever GlobalOauthValues holds.
        val recognized = status == AccountRecoveryParser.AccountStatusType.VALID_ACCOUNT ||
                status == AccountRecoveryParser.AccountStatusType.LOCKED_ACCOUNT
        loginViewModel.onAccountStatusSuccess(
            isRecognized = recognized,
            isForgeRockUser = false,
            isDummyAccount = false,
            isAccountNew = recognized && GlobalOauthValues.isNewAccount()
        )
    }

    // ------------------------------------------------------------------ sign-in

    /**
     * Signs in through ForgeRock when it is supported, otherwise with the password token (RONS),
     * or the RO limited token for the one-click flow.
     */
    fun TFAccountLogin(username: String, tf_password: String, oneClickFlow: Boolean) {
        // The user and password are stored before the request, so TokenListener, success() and
        // saveCredential can use them when the answer arrives.
        loginUsername = username
        loginPassword = tf_password
        GlobalLibraryValues.setTempUsername(username)
        showProgress()
        if (GlobalLibraryValues.isFRSupported()) {
            // The ForgeRock outcome arrives through the IForgerockCallBack overrides below:
            // success, error or fatalError.
            ForgeRockManager.getInstance().Zerologin(username, tf_password, false)
        } else {
            val request = OauthTokenRequest(
                username, tf_password,
                if (oneClickFlow) OauthConstants.ROLIMITED_TOKEN else OauthConstants.RONS_TOKEN
            )
            request.setRetryPolicy(null)
            // TokenListener carries the user name so it can be stored once the token arrives.
            MyApplication.getInstance().spiceManager.execute(request, TokenListener(username))
        }
    }

    /** ForgeRock signed in: its tokens become the session's, then the RONS token is fetched. */
    override fun success() {
        val forgeRock = ForgeRockManager.getInstance()
        val accountId = Utils.getAccountId(forgeRock.idToken)
        val email = Utils.getEmail(forgeRock.idToken)
        // The ForgeRock access token, refresh token and expiry are stored as the RO/CCP session
        // before the RONS request is sent.
        GlobalOauthValues.setAuthTokenROorCCP(forgeRock.accessTokenValue)
        GlobalOauthValues.setRefreshTokenROorCCP(forgeRock.refreshToken)
        GlobalOauthValues.setExpiryROorCCP(forgeRock.expiresIn)
        GlobalOauthValues.setAccountId(accountId)
        GlobalOauthValues.setOauthEmail(email)
        // The web token arrives in its own callback and is stored whenever it comes; the RONS
        // request below does not wait for it.
        Utils.getWebToken(forgeRock.tokenEndpoint, email, accountId) { jwtToken ->
            GlobalOauthValues.setWebAuthROToken(jwtToken)
        }
        // This constructor takes only the token type and no password; the listener gets
        // loginUsername, which was kept at the start of the sign-in.
        val request = OauthTokenRequest(OauthConstants.RONS_TOKEN)
        request.setRetryPolicy(null)
        MyApplication.getInstance().spiceManager.execute(request, TokenListener(loginUsername))
    }

    override fun updateUserName(userName: String) {
        GlobalLibraryValues.setUserName(userName)
    }

    override fun error() {
        stopProgress()
        // An empty credential string splits into a single part, so smartLockLogin then returns
        // without trying a sign-in.
        CommonUIGlobalValues.setCredentials("")
        loginViewModel.onNetworkCallFailed(GenericErrorDialogFragment.ERROR_90050_INVALID_NAME_PASSWORD, "Login Failed, Please login with Username & Password")
    }

    override fun fatalError() {
        stopProgress()
        // Unlike error(), this path leaves the kept credentials as they are.
        displayGoToWebDialog(false)
    }

    /**
     * Both password sign-in paths use this listener: the direct token request and the RONS request
     * that follows ForgeRock's success.
     */
    private inner class TokenListener(private val username: String) : RequestListener<String> {
        override fun onRequestFailure(e: SpiceException) {
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "fetch_token")
            CommonUIGlobalValues.setCredentials("")
            onLoginRequestFailure("TFAccountLogin", e)
        }

        override fun onRequestSuccess(result: String?) {
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Success", "", "", "")
            MyApplication.isLoginRefreshRequired(true)
            GlobalLibraryValues.setUserName(username)
            val bioToken = GlobalOauthValues.getBioTokenId()
            // Touch sign-in is enabled when fingerprint login was on from the start, or when a
            // biometric token exists that is not the word "deleted" in any letter case; a token of
            // "Deleted" therefore counts as no token.
            CommonUIGlobalValues.setIsTouchEnable(
                CommonUIGlobalValues.getcheckFingerprintEnableInitially() ||
                        (bioToken.isNotEmpty() && !bioToken.equals("deleted", ignoreCase = true))
            )
            CommonUIGlobalValues.setSmartLockEnable(true)
            // loginPassword is used rather than a parameter, so the password kept by
            // TFAccountLogin is the one saved; after a biometric sign-in it is null.
            saveCredential(username, loginPassword)
        }
    }

    /**
     * Keeps the user and password for the next automatic sign-in (and offers them to the
     * system's password manager when they differ from the kept ones); the login then goes on in
     * postLoginFlow.
     */
    private fun saveCredential(username: String, password: String?) {
        // Nothing is saved when there is no password or when the pair equals the kept one. For
        // example, user "u1" with password "pw1" is kept as "u1 pw1", and a later sign-in with the
        // same pair skips the password manager.
        if (password.isNullOrEmpty() || CommonUIGlobalValues.getCredentials() == "$username $password") {
            postLoginFlow()
            return
        }
        // The pair is kept as the user, one space, then the password. smartLockLogin splits on the
        // first space only, so a password may contain spaces, and everything after the user's
        // first space is read back as the password.
        CommonUIGlobalValues.setCredentials("$username $password")
        // This path does not call postLoginFlow itself; SaveCredentialCallback receives this
        // activity for what follows.
        credentialManager.createCredentialAsync(
            this, CreatePasswordRequest(username, password), null,
            Executors.newSingleThreadExecutor(), SaveCredentialCallback(this)
        )
    }

    /** Full screen: on to the dashboard; otherwise back to the screen that asked, with result 11. */
    fun postLoginFlow() {
        stopProgress()
        if (isFullScreen) {
            goToHome()
            return
        }
        // The comparison ignores case and is null-tolerant, so "ChangePlanWebView" also matches
        // while a null value does not.
        if (nextActionUponLogin.equals("changePlanWebView", ignoreCase = true)) {
            val intent = Intent(this, ChangePlanWebViewActivity::class.java)
            intent.putExtra("Min", min)
            intent.putExtra("FromOneClickPega", fromOneClickPega)
            intent.putExtra("FromWeeklyPlans", weeklyPlansFlow)
            intent.putExtra("Web Redirection Flow Type", flowType)
            startActivity(intent)
        }
        // Result 11 is set whether or not the change-plan page was opened, so the screen that
        // asked always gets the same result after a completed sign-in.
        setResult(11, null)
        finish()
    }

    private fun goToHome() {
        // Before the dashboard opens, the new-account mark is cleared, the stored position is
        // reset to -1 and its device serial to empty.
        GlobalOauthValues.setNewAccountId(false)
        getSharedPreferences("APPWIDEPREFS", 0).edit()
            .putInt("SAVED_POSITION", -1)
            .putString("SAVE_POSITION_ESN", "")
            .apply()
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("Next_Action_Upon_Login", nextActionUponLogin)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /** Signs in with the user and password kept from the last sign-in, if any. */
    fun smartLockLogin() {
        // A kept value of "u1 pw 1" splits into "u1" and "pw 1"; an empty or space-free value
        // gives one part, and the method returns without signing in.
        val parts = CommonUIGlobalValues.getCredentials().trim().split(" ", limit = 2)
        if (parts.size < 2 || parts[0].isEmpty()) {
            return
        }
        GlobalLibraryValues.setUserName(parts[0])
        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "auto")
        TFAccountLogin(parts[0], parts[1], false)
    }

    fun touchIDLoginInit() {
        // Any exception while showing the prompt is only logged, and no sign-in starts.
        try {
            biometricPrompt.authenticate(promptInfo)
        } catch (e: Exception) {
            tfLogger.add(javaClass.toString(), "touchIDLoginInit", e.toString())
        }
    }

    /**
     * A recognised fingerprint signs in with the biometric token of the last password sign-in of
     * the same user, else with the kept credentials, else at ForgeRock's sign-in page.
     */
    private inner class BiometricLoginCallback : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "touch")
            // The user comes from the last stored user name, not from the screen's input.
            val username = GlobalLibraryValues.getUserName()
            loginUsername = username
            // A null password makes saveCredential skip storing after this sign-in.
            loginPassword = null
            // The biometric-token path needs ForgeRock, a non-empty token and the same user the
            // token was enabled for; a different user falls back to the kept credentials.
            if (GlobalLibraryValues.isFRSupported() && GlobalOauthValues.getBioTokenId().isNotEmpty()
                && GlobalOauthValues.getBiometricsEnabledUserId() == username
            ) {
                showProgress()
                ForgeRockManager.getInstance().ZerologinBiometrics(username)
            } else if (CommonUIGlobalValues.getCredentials().isNotBlank()) {
                smartLockLogin()
            } else if (GlobalLibraryValues.isFRSupported() && username.isNotEmpty()) {
                ForgeRockManager.getInstance().centralizeLogin(username)
            }
        }

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            // Errors, including the user cancelling the prompt, are only logged, and the screen
            // stays as it was.
            tfLogger.add(javaClass.toString(), "BiometricPrompt", "AuthenticationError $errorCode")
        }
    }

    // ------------------------------------------------------------------ one-time codes

    /** Sends a code to the phone number the account was found by (GlobalOauthValues' MIN, or the user entered). */
    fun performAccountRecoveryRequest() {
        // An empty OAuth MIN falls back to the trimmed input, so " 0123456789 " is sent as
        // "0123456789". The same number fills two slots of the request.
        val phone = GlobalOauthValues.getOauthMin().ifEmpty { loginViewModel.uiState.value.userInput.trim() }
        sendOtp(RequestTwoStepVerificationCodeSend(null, phone, phone, null), OtpFlowType.PHONE)
    }

    fun performEmailOtpSendRequest(email: String) {
        // The MIN goes along as the account's number even for an email code; it is empty when no
        // lookup has set it.
        sendOtp(RequestTwoStepVerificationCodeSend(email, null, GlobalOauthValues.getOauthMin(), null), OtpFlowType.EMAIL)
    }

    private fun sendOtp(request: RequestTwoStepVerificationCodeSend, flowType: OtpFlowType) {
        // Both kinds of code are sent under the login flow, and flowType goes back to the view
        // model so it knows which code went out.
        request.setFlow("login")
        request.setRetryPolicy(null)
        MyApplication.getInstance().spiceManager.execute(request, object : RequestListener<String> {
            override fun onRequestFailure(e: SpiceException) = onLoginRequestFailure("sendOtp", e)

            override fun onRequestSuccess(result: String?) {
                val status = statusOf(result)
                // Success needs a readable reply with a SUCCESS status; a null status, from an
                // empty or malformed reply, is reported with code 90014.
                if (status?.responseType == ResponseStatus.SUCCESS) {
                    loginViewModel.onOtpSendSuccess(flowType)
                } else {
                    loginViewModel.onNetworkCallFailed(status?.responseCode?.toIntOrNull() ?: GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, status?.responseDescription)
                }
            }
        })
    }

    /**
     * Checks the code against the phone number or email it went to. A right code on the phone
     * moves on to the email step; on the email it confirms the address.
     */
    fun performValidRequest(code: String) {
        val state = loginViewModel.uiState.value
        val byEmail = state.otpFlowType == OtpFlowType.EMAIL
        // The code is checked against the address it was sent to: the new email input for email,
        // otherwise the MIN or the trimmed user input, which is the same fallback
        // performAccountRecoveryRequest uses.
        val target = if (byEmail) state.newEmailInput.trim()
        else GlobalOauthValues.getOauthMin().ifEmpty { state.userInput.trim() }
        val request = RequestTwoStepVerificationValidateCode(
            code, target, GlobalOauthValues.getOauthMin(), null,
            if (byEmail) "EMAIL" else "PHONE", "login"
        )
        request.setRetryPolicy(null)
        MyApplication.getInstance().spiceManager.execute(request, object : RequestListener<String> {
            override fun onRequestFailure(e: SpiceException) = onLoginRequestFailure("performValidRequest", e)

            override fun onRequestSuccess(result: String?) {
                if (statusOf(result)?.responseType != ResponseStatus.SUCCESS) {
                    // Any non-success status, an unreadable reply included, is reported as an
                    // invalid code rather than with the server's code.
                    loginViewModel.onNetworkCallFailed(OtpErrorType.INVALID)
                } else if (byEmail) {
                    // The email is marked verified with "Y" and the pending check cleared. The
                    // account is then reported as recognised and not new, the same report
                    // onAccountStatus gives for a known account.
                    GlobalOauthValues.setAccountVerifiedByEmail(target, "Y")
                    loginViewModel.clearEmailVerificationPending()
                    loginViewModel.onAccountStatusSuccess(true, false, false, false)
                } else {
                    loginViewModel.onOtpVerificationSuccess()
                }
            }
        })
    }

    /** The "status" of a one-time-code reply. */
    private fun statusOf(result: String?): ResponseStatus? = try {
        // Unknown properties are ignored, so extra fields in the reply or in its status object do
        // not make the parse fail.
        val mapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        mapper.treeToValue(mapper.readTree(result ?: "").path("status"), ResponseStatus::class.java)
    } catch (e: Exception) {
        // Any parse failure is logged and gives null, which both callers treat as a failed
        // request.
        tfLogger.add(javaClass.toString(), "statusOf", e.toString())
        null
    }

    // ------------------------------------------------------------------ navigation

    fun navigateToGenericWebViewActivity(flow: String, changePlanWebViewTF: Boolean, pageTitle: String) {
        val intent = Intent(this, GenericWebViewActivity::class.java)
        // The MIN extra is added only for the change-plan case; the flow and the page title are
        // always passed.
        if (changePlanWebViewTF) {
            intent.putExtra("Min", min)
        }
        intent.putExtra("flow", flow)
        intent.putExtra("pageTitle", pageTitle)
        startActivity(intent)
    }

    /** Creates an account for the email: at ForgeRock's page when supported, else in the app. */
    fun navigateToCreate(email: String) {
        if (GlobalLibraryValues.isFRSupported()) {
            // On the ForgeRock path the account is created with an empty attribute map.
            ForgeRockManager.getInstance().createAccount(email, HashMap())
        } else {
            val intent = Intent(this, CreateNewAccountActivity::class.java)
            intent.putExtra("Details Bundle", Bundle().apply { putString("username", email) })
            intent.putExtra("Retrun_result", true)
            // The screen is started for a result with request code 11, the same number this screen
            // returns to its own caller.
            startActivityForResult(intent, 11)
        }
    }

    fun navigateToSupport() {
        val intent = Intent(this, TechnicalSupportActivity::class.java)
        intent.putExtra("PARENT_CLASS", javaClass.name)
        startActivity(intent)
    }

    fun navigateToRewardsEnrollLandingPage() {
        startActivity(Intent(this, RewardsEnrollLandingPageActivity::class.java))
    }

    fun showAddDeviceRedirect() {
        val redirectDialog = RedirectDialogFragment("redirect_dialog_add_device_error_pop_up")
        // redirectErrorListener is a single instance created with the activity and reused for
        // every dialog shown.
        redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener)
        redirectDialog.show(supportFragmentManager, "redirect")
    }

    /** The store locator, on the web page the configuration names. */
    fun checkPermissionForMaps() {
        // This only opens a web page; no permission is requested here.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("web view url", CommonUIGlobalValues.getStoreLocatorWebUrl())
        intent.putExtra("WEBVIEW_ACTIONBAR", true)
        intent.putExtra("SHOULD_USE_CHROME_CLIENT", true)
        startActivity(intent)
    }

    // ------------------------------------------------------------------ helpers

    private fun onLoginRequestFailure(step: String, e: SpiceException) {
        tfLogger.add(javaClass.toString(), step, e.toString())
        stopProgress()
        // The helper's result is read as an array of code and message. Codes -1 and -5 are shown
        // as 90050, the invalid name or password error, and any other code, such as 404, passes
        // through unchanged.
        val errorObject = requestFailureExceptionCheckLoginNoPopUp(e)
        var errorCode = errorObject[0] as Int
        if (errorCode == -1 || errorCode == -5) {
            errorCode = GenericErrorDialogFragment.ERROR_90050_INVALID_NAME_PASSWORD
        }
        loginViewModel.onNetworkCallFailed(errorCode, errorObject[1] as String?)
    }

    private fun showProgress() {
        // One progress view is created on first use and reused for the life of the activity.
        // Starting it is skipped while the activity is finishing, so no dialog is attached to a
        // closing window.
        if (pDialog == null) {
            pDialog = CustomProgressView(this, false)
        }
        if (!isFinishing) {
            pDialog?.startCustomProgressDialog()
        }
    }

    private fun stopProgress() {
        pDialog?.stopCustomProgressDialog()
    }

    private companion object {
        /**
         * 5 × 60 × 1000 = 300000 ms, the value passed to both cache calls in
         * performResourceManagementRequest.
         */
        const val RESOURCE_CACHE_MILLIS = 5 * 60 * 1000L
    }
}
