/*
 * Hosts a web page inside a Compose screen and connects it to the app's navigation. onCreate reads
 * the intent extras and builds the target URL from the landing page URL plus the flow. It then
 * wires the injected GenericViewModel to an activity-scoped GenericWebViewModel, sets the content
 * and registers a route manager that turns route strings into screen changes. The page loads only
 * after ensureWebTokenAvailability reports it may proceed. The progress bar manager is created in
 * onCreate, and the lifecycle methods that dismiss it depend on that.
 */
package com.selnonia.generic.myaccountcommonui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.View

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.lifecycle.ViewModelProvider

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountlibrary.genericWebViewLandingUrlPageUrl
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountnsa.Utils
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GenericRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteListener
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.GenericJSInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.GenericActivityScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.GenericViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.GenericWebViewClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.GenericWebViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.webnav.NavState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.webnav.WebViewNav

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(BaseUIActivity::class)
class GenericWebViewActivity : Hilt_GenericWebViewActivity() {

    /**
     * Assigned in onCreate; the context menu and every navigation helper go through it.
     */
    lateinit var commonWebView: CommonWebView
    @Inject
    lateinit var genericWebViewModel: GenericViewModel

    @Inject
    lateinit var generalNavigator: GeneralNavigator

    /**
     * Each of these is filled from intent extras in onCreate, and a missing extra becomes an empty
     * string.
     */
    private var flow: String = ""
    var pageTitle: String = ""
    private var targetUrl: String = ""
    /**
     * Nullable by type, but onCreate replaces a missing extra with an empty string.
     */
    private var min: String? = ""
    /**
     * onPause, onStop and onDestroy read this without a check, so onCreate must assign it before
     * any of them run.
     */
    private lateinit var progressBarManager: ProgressbarManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.WHITE)
        // Runs after super.onCreate because generalNavigator is only injected there.
        generalNavigator.reset()
        progressBarManager = ProgressbarManager(this, genericWebViewModel.progressBar)
        progressBarManager.init()
        progressBarManager.observeProgressBarUpdates()

        commonWebView = CommonWebView(this)
        flow = intent.extras?.getString("flow") ?: ""
        pageTitle = intent.extras?.getString("pageTitle") ?: ""
        min = intent.extras?.getString("Min") ?: ""
        val isChangePlanFlow = intent.extras?.getBoolean("isChangePlanFlow", false) ?: false
        genericWebViewModel.setIsChangePlanFlow(isChangePlanFlow)
        // The flow is appended with no separator: flow "abc" gives the landing URL followed by
        // "abc". An empty flow leaves the bare landing URL.
        targetUrl = genericWebViewLandingUrlPageUrl + flow
        genericWebViewModel.setGenericRedirectURL(targetUrl)
        tfLogger.add(this::class.java.toString(),": onWebview ","Flow: $flow pageTitle: $pageTitle targetUrl: $targetUrl deviceMin: $min")

        // Must run after min is read, because it passes min to the view model. It must also run
        // before setContent, since the composable reads _nsaWebView.
        setupGenericViewModel(genericWebViewModel)

        this.setContent {
            // Define nestedScrollConnection with `remember` at the composable level
            val isNavBarVisible = remember { mutableStateOf(true) }

            // remember keeps one connection object across recompositions, so the visibility state
            // it writes stays the same.
            val nestedScrollConnection = remember {
                object : NestedScrollConnection {
                    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                        val deltaY = available.y
                        // A negative vertical delta hides the bar. A positive delta shows it again
                        // only when the web view's scrollY is 0, and a missing web view counts as
                        // 0.
                        if(deltaY < 0){ // scrolled down
                            isNavBarVisible.value = false
                        }
                        else if(deltaY > 0){
                            if((genericWebViewModel._nsaWebView._webView?.scrollY ?: 0) == 0){
                                isNavBarVisible.value = true // scrolled up
                            }
                        }
                        // Returning Offset.Zero consumes nothing, so the child still receives the
                        // whole scroll.
                        return Offset.Zero
                    }
                }
            }
            Box(
                modifier = Modifier.fillMaxSize()
                    .nestedScroll(nestedScrollConnection), // Ensure only pre-scroll is used
                contentAlignment = Alignment.TopStart
            ) {
                    GenericActivityScreen(
                        model = genericWebViewModel,
                        navigator = generalNavigator
                    ) {
                        // The header click opens chat support. Close only finishes this activity,
                        // while back press also opens the home activity.
                        WebViewNav(
                            wvModel = genericWebViewModel._nsaWebView,
                            visible = isNavBarVisible.value,
                            title = pageTitle,
                            state = NavState.LONG_FLOW,
                            headerClickFunc = {
                                navigateToChatSupport()
                            },
                            onClose = { finish() }
                        )
                    }

            }
        }

        // Routes match exact, case-sensitive strings. "dashboard" and "Close" both go back, and
        // any other string does nothing.
        val genericRouteManager = GenericRouteManager(this, object : IRouteListener {
            override fun onRoute(route: NavigatorDest) {
                when(route.route){
                    "support" -> navigateToChatSupport()
                    "dashboard" -> navigateBack()
                    "rewardswebview_enroll_auto_refill" -> navigateToEnrollAutoRefill()
                    "Close" -> navigateBack()
                    "login" -> navigateToLoginScreen()
                    "navigateurl"-> if (!route.extraData.isNullOrBlank()) {
                        // A blank or null extraData is ignored; otherwise the URL is handed to an
                        // outside ACTION_VIEW handler.
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(route.extraData)
                        )
                        startActivity(intent)
                    }
                }
            }
        })
        // The manager is handed to the view model before it starts observing route updates.
        genericWebViewModel.setRouteManager(genericRouteManager)
        genericRouteManager.observeRouteUpdate()

        // The page loads only when the callback receives false. A true status leaves the view
        // empty, and nothing here retries.
        this.ensureWebTokenAvailability(object: IWebTokenAvailability {
            override fun shouldTryAgainLater(status: Boolean) {
                if(!status){
                    genericWebViewModel.startRewardsView(targetUrl)
                }
            }
        })
    }

    /**
     * Guest users and users who already hold a token get false at once. Otherwise a token is
     * requested: a non-blank result is stored as the token and reported as false, while a blank or
     * null result is reported as true.
     */
    fun ensureWebTokenAvailability(availableWebToken: IWebTokenAvailability) {
        if(GlobalOauthValues.isGuestUser()){
            availableWebToken.shouldTryAgainLater(false)
            return
        }
        val webToken = GlobalOauthValues.getWebAuthROToken()
        if(webToken.isNullOrBlank()) {
            Utils.getWebToken(ForgeRockManager.getInstance().tokenEndpoint,
                GlobalOauthValues.getOauthEmail(),
                GlobalOauthValues.getAccountId()) { errResp ->
                if (!errResp.isNullOrBlank()) {
                    // Storing the value lets later calls take the existing-token branch without
                    // another request.
                    GlobalOauthValues.setWebAuthROToken(errResp)
                    availableWebToken.shouldTryAgainLater(false)
                } else {
                    availableWebToken.shouldTryAgainLater(true)
                }
            }
        } else {
            availableWebToken.shouldTryAgainLater(false)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled here; other results reach only the superclass.
        if (requestCode == 1) {
            onActivityResultR02(resultCode, data)
        }
    }

    /**
     * Used as the context menu's callback.
     */
    private fun navigateToRewardsEntrypoint(){
        generalNavigator.navigate(NavigatorDest("rewardswebview"))
    }

    private fun setupGenericViewModel(genericWebViewModel: GenericViewModel){
        genericWebViewModel.dialogNavigator.setViewModel(genericWebViewModel)
        genericWebViewModel.updateDeviceMin(min ?: "")
        // ViewModelProvider(this) scopes this model to the activity. The two models are then
        // linked in both directions: this one gets the outer model, and the outer one gets this
        // one through setNSAWebView.
        val genericWebViewModelNSATemp: GenericWebViewModel = ViewModelProvider(this)[GenericWebViewModel::class.java]
        val jsInterface = GenericJSInterface(genericWebViewModelNSATemp)
        // The JS interface and the web view client are attached before the model is handed to the
        // outer view model.
        genericWebViewModelNSATemp.setWebJSInterface(jsInterface)
        val genericWebViewClient = GenericWebViewClient(this, genericWebViewModel)
        genericWebViewModelNSATemp.setWebViewClient(genericWebViewClient)
        genericWebViewModelNSATemp.setWebViewModel(genericWebViewModel)
        genericWebViewModel.setNSAWebView(genericWebViewModelNSATemp)
    }

    /**
     * A status of false means the caller may load the page now.
     */
    interface IWebTokenAvailability {
        fun shouldTryAgainLater(status: Boolean)
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Menu building is handed to commonWebView, whose callback opens the rewards entry point.
        commonWebView.showContextMenu(v, menu){
            navigateToRewardsEntrypoint()
        }
    }

    override fun onPause() {
        // onPause dismisses only a visible bar, while onStop and onDestroy call dismiss without
        // checking.
        if (progressBarManager.isShowing()) progressBarManager.dismiss()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        progressBarManager.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressBarManager.dismiss()
    }

    private fun navigateBack(){
        // Opens the home activity first, then closes this one.
        commonWebView.navigateToHomeActivity()
        finish()
    }

    private fun navigateToLoginScreen() {
        // Stored credentials are cleared before the login screen opens, and "rewardswebview" is
        // passed to it.
        CommonUIGlobalValues.setCredentials("")
        commonWebView.navigateToLoginScreen("rewardswebview")
        finish()
    }

    private fun navigateToEnrollAutoRefill(){
        // Unlike navigateBack, this leaves the web view activity open beneath the home activity.
        val deepLink = DeepLink()
        deepLink.action = "deep_link_ua_action_enroll"
        commonWebView.navigateToHomeActivity(deepLink)
    }

    /**
     * Internal so that both the header click and the "support" route can reach it.
     */
    internal fun navigateToChatSupport() {
        commonWebView.navigateToChatSupport()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back press opens the home activity and never moves back through the web page's history.
        navigateBack()
    }
}
