/*
 * Hosts a web-based change-plan, redeem or one-click offer flow inside a Compose screen, and
 * leaves it when the web page reports a route. onCreate reads the intent extras and picks a URL
 * through setWebViewUrl, falling back to the login screen when that URL is blank.
 * setupInitWebActivation then wires a WebActivationViewModel, its JS interface and a
 * ChangePlanWebViewClient into the injected ChangePlanWebViewViewModel. Route names coming back
 * through DeviceTypeActivateRouteManager send the user home or to login, and both exits finish
 * this activity. Back presses are swallowed, so only those routes close the screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.changeplanwebview

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew
import com.selnonia.generic.myaccountlibrary.changePlanUrl
import com.selnonia.generic.myaccountlibrary.pegaWebviewUrl
import com.selnonia.generic.myaccountlibrary.webViewLandingPageUrl
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.DeviceTypeActivateRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteListener
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.ChangePlanWebViewClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.ChangePlanWebViewViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.WebActivationJSInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.WebActivationViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation.ChangePlanWebViewScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation.WebActivationHeader
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.extractPathFromUrl
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseUIActivity::class)
class ChangePlanWebViewActivity : Hilt_ChangePlanWebViewActivity() {

    @Inject
    lateinit var changePlanWebViewViewModel: ChangePlanWebViewViewModel

    @Inject
    lateinit var generalNavigator: GeneralNavigator

    /**
     * Filled from the "Min" extra; getString returns a nullable value and toString turns a missing
     * key into the text "null", which is then appended to URLs and passed to login.
     */
    private var selectedMin = ""
    private var flowType: String? = null
    private var webViewUrl = ""
    private var headerText = ""

    var fromOneClickPega = false
    private var weeklyPlansFlow = false
    /**
     * Cleared by launchHomeActivity and read only by the "dashboard" route.
     */
    private var flag = true
    /**
     * After onCreate this holds "", "LearnMoreWebView" or "manageTrialWebView"; it is only
     * forwarded to the web view client in the one-click branch.
     */
    private var fromPegaNotificationTile =""
    private var interactionId=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.WHITE)
        intent.extras?.apply {
            selectedMin = getString("Min").toString()
            flowType = getString("Web Redirection Flow Type").toString()
            fromOneClickPega = getBoolean("FromOneClickPega")
            weeklyPlansFlow = getBoolean("FromWeeklyPlans")
            fromPegaNotificationTile = getString("fromPegaNotificationTile").orEmpty()
            interactionId = getString("InteractionID").toString()
            // Normalises the tile source: "LearnMoreWebView" stays as it is, any other non-empty
            // value becomes "manageTrialWebView", and an empty value stays empty.
            if (fromPegaNotificationTile.isNotEmpty()) {
                if (fromPegaNotificationTile != "LearnMoreWebView") {
                    fromPegaNotificationTile = "manageTrialWebView"
                }else {
                    fromPegaNotificationTile = "LearnMoreWebView"
                }
            }
        }
        // The one-click branch uses the URL without a min query and leaves headerText empty.
        if (fromOneClickPega) {
            webViewUrl = setWebViewUrl()
            if (webViewUrl.isBlank()) {
                navigateToLoginScreen("changePlanWebView")
            }
        } else if (weeklyPlansFlow) {
            // No blank check here, so a blank base still yields "?min=" plus the number; with base
            // "B" and min "555" the URL is "B?min=555".
            webViewUrl = setWebViewUrl() + "?min=$selectedMin"
            headerText = getString(R.string.change_plan)
        } else {
            // Redeem uses the landing page URL and asks login to resume with "anniversaryRedeem"
            // rather than "changePlanWebView".
            if (flowType == "Redeem_Now") {
                val urlExists = setWebViewUrl()
                if (urlExists.isBlank()) {
                    navigateToLoginScreen("anniversaryRedeem")
                } else {
                    webViewUrl = "$urlExists?min=$selectedMin"
                }
                headerText = getString(R.string.redeem)
            } else {
                val urlExists = setWebViewUrl()
                if (urlExists.isBlank()) {
                    navigateToLoginScreen("changePlanWebView")
                } else {
                    webViewUrl =
                        "$urlExists?min=$selectedMin"
                }
                headerText = getString(R.string.change_plan)
            }
        }
        // Runs after webViewUrl is final, because the web view client is built from its path, and
        // before the URL is handed to the view model.
        setupInitWebActivation(changePlanWebViewViewModel)
        changePlanWebViewViewModel.navigateToChangePlanUsingWebView(webViewUrl)

        setContent {
            ChangePlanWebViewScreen(changePlanWebViewViewModel,generalNavigator){
                WebActivationHeader(changePlanWebViewViewModel._nsaWebView, headerText, changePlanWebViewViewModel, fromOneClickPega)
            }
        }

        // Route names not listed here are ignored; every handled route except "login" ends in
        // launchHomeActivity.
        val routeListener = object : IRouteListener {
            override fun onRoute(route: NavigatorDest) {
                when (route.route) {
                    "dashboard" -> {
                        // Only launch home once, even if the dashboard route arrives again
                        if (flag) {
                            // Both success flags are set before home starts, so they are already
                            // in place when HomeActivity is launched.
                            GlobalOauthValues.setIsChangePlanSuccess(true)
                            GlobalOauthValues.setIsPaymentSuccess(true)
                            launchHomeActivity()
                        }
                    }
                    "login" -> {
                        // The route's extraData becomes the login screen's next action.
                        navigateToLoginScreen(route.extraData)
                    }
                    "keep-trial" -> {
                        launchHomeActivity()
                    }
                    "pega-dashboard" -> {
                        launchHomeActivity()
                    }

                    "accept-offer" -> {
                        // The offer outcome is stored in GlobalOauthValues before going home;
                        // "reject-offer" records nothing.
                        GlobalOauthValues.setOneClickPegaEvent("accept-offer")
                        launchHomeActivity()
                    }

                    "reject-offer" -> {
                        launchHomeActivity()
                    }
                    "cancel-trial" -> {
                        GlobalOauthValues.setOneClickPegaEvent("cancel-trial")
                        launchHomeActivity()
                    }
                }
            }
        }

        // The manager holds this activity and the listener; the view model gets the manager, and
        // observeRouteUpdate starts delivering routes to onRoute.
        val deviceTypeActivateRouteManager =
            DeviceTypeActivateRouteManager(this, routeListener)
        changePlanWebViewViewModel.setRouteManager(deviceTypeActivateRouteManager)
        deviceTypeActivateRouteManager.observeRouteUpdate()

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // return there, so change-plan events are handled only while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                changePlanWebViewViewModel.changePlanEvent.collectChangePlanState(this@ChangePlanWebViewActivity)
            }
        }
    }

    /**
     * super is not called, so the system back gesture neither finishes the activity nor navigates
     * inside the web view.
     */
    override fun onBackPressed() {
        // Do nothing
    }

    private fun setupInitWebActivation(changePlanWebViewViewModel: ChangePlanWebViewViewModel) {
        changePlanWebViewViewModel.dialogNavigator.setViewModel(changePlanWebViewViewModel)
        // ViewModelProvider(this) scopes the WebActivationViewModel to this activity, so the same
        // instance survives configuration changes.
        val webActivationViewModel = ViewModelProvider(this)[WebActivationViewModel::class.java]
        val webActivationJSInterface = WebActivationJSInterface(webActivationViewModel)
        webActivationViewModel.setWebJSInterface(webActivationJSInterface)
        // The three clients differ only in their extras: one-click passes the tile, interactionId
        // and the fixed event type "pegaTrialManagePlan"; weekly plans pass interactionId with an
        // empty tile and flowType; the default passes empty tile and id with flowType.
        if (fromOneClickPega) {
            var eventType: String? = "pegaTrialManagePlan"
            webActivationViewModel.setWebViewClient(
                ChangePlanWebViewClient(
                    changePlanWebViewViewModel,
                    extractPathFromUrl(webViewUrl),
                    fromOneClickPega,
                    fromPegaNotificationTile,
                    interactionId,
                    weeklyPlansFlow,
                    eventType
                )
            )
        } else if (weeklyPlansFlow) {
            webActivationViewModel.setWebViewClient(
                ChangePlanWebViewClient(
                    changePlanWebViewViewModel,
                    extractPathFromUrl(webViewUrl),
                    fromOneClickPega,
                    "",
                    interactionId,
                    weeklyPlansFlow,
                    flowType
                ),
            )
        } else {
            webActivationViewModel.setWebViewClient(
                ChangePlanWebViewClient(
                    changePlanWebViewViewModel,
                    extractPathFromUrl(webViewUrl),
                    fromOneClickPega,
                    "",
                    "",
                    weeklyPlansFlow,
                    flowType
                )
            )
        }
        // Links the two view models both ways, so each can reach the other.
        webActivationViewModel.setDeviceActivateViewModel(changePlanWebViewViewModel)
        changePlanWebViewViewModel.setNSAWebView(webActivationViewModel)
    }

    /**
     * Navigates to LoginPopupActivityNew and finishes this screen.
     * */
    private fun navigateToLoginScreen(changePlanWebview: String) {
        // The extras reuse the keys onCreate reads, so after login the same flow can be rebuilt
        // with the same number, flow type and flags.
        val intent = Intent(this, LoginPopupActivityNew::class.java)
        intent.putExtra("Retrun_result", false)
        intent.putExtra("Next_Action_Upon_Login", changePlanWebview)
        intent.putExtra("Min", selectedMin)
        intent.putExtra("FromOneClickPega", fromOneClickPega)
        intent.putExtra("FromWeeklyPlans", weeklyPlansFlow)
        intent.putExtra("Web Redirection Flow Type", flowType)
        // NEW_TASK together with CLEAR_TOP starts login in a task and clears activities above an
        // existing login instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Maps the flags to a base URL: one-click gives pegaWebviewUrl, a "Redeem_Now" flow type gives
     * webViewLandingPageUrl, and any other case gives changePlanUrl; callers treat a blank result
     * as a reason to log in first.
     */
    private fun setWebViewUrl(): String {
        return if (fromOneClickPega) {
            pegaWebviewUrl
        } else {
            if (flowType == "Redeem_Now")
                webViewLandingPageUrl
            else
                changePlanUrl
        }
    }

    private fun launchHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        // Cleared after the launch so a repeated "dashboard" route does not start home again or
        // reset the success flags.
        flag = false
        finish()
    }

}
