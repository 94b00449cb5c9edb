/*
 * Shows the rewards web content in a Compose screen and turns route events into app navigation.
 * onCreate wires the injected RewardsViewModel, in order, to a progress bar manager, a web view
 * model built in setupRewardsViewModel and a RewardsRouteManager. The route manager's listener
 * maps route names to opening a URL, going home, going to the login screen or starting auto-refill
 * enrollment through a deep link. The progress bar is dismissed on pause, stop and destroy, and
 * the system back button does nothing.
 */
package com.selnonia.generic.myaccountcommonui.activity.rewards

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.View
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.activity.CommonWebView
import com.selnonia.generic.myaccountcommonui.activity.ProgressbarManager
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteListener
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.RewardsRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebJSInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.WebViewHeader
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.rewards.RewardsActivityScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards.RewardsViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards.RewardsWebViewClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards.RewardsWebViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseUIActivity::class)
class RewardsWebViewActivity: Hilt_RewardsWebViewActivity(){
    /**
     * Created in onCreate and used in onPause, onStop and onDestroy, so those rely on onCreate
     * having run first.
     */
    private lateinit var progressBarManager: ProgressbarManager
    @Inject
    lateinit var rewardsViewModel: RewardsViewModel

    @Inject
    lateinit var generalNavigator: GeneralNavigator
    /**
     * Used by the context menu and by the home, login and enrollment navigation helpers.
     */
    lateinit var commonWebView: CommonWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.WHITE)
        // Reset before the screen is composed or any route is handled.
        generalNavigator.reset()
        progressBarManager = ProgressbarManager(this, rewardsViewModel.progressBar)
        // init runs before observeProgressBarUpdates, so the manager is set up before updates from
        // the view model's progress bar arrive.
        progressBarManager.init()
        progressBarManager.observeProgressBarUpdates()
        commonWebView = CommonWebView(this)
        // A missing extras bundle and a missing key both give "", and that value is passed on
        // unchanged.
        val urlExtra = (intent.extras?.getString("web view url") ?: "")
        rewardsViewModel.setAugeoRedirectUrl(urlExtra)

        // Must run before setContent, because the header reads _nsaWebView,
        // and that field is only set inside setupRewardsViewModel.
        setupRewardsViewModel(rewardsViewModel)

        setContent {
            RewardsActivityScreen(
                model = rewardsViewModel,
                navigator = generalNavigator,
                header = {
                    WebViewHeader(
                        wvModel = rewardsViewModel._nsaWebView,
                        title = this.resources.getString(R.string.webview_rewards_title),
                        navigateBackToDefaultEntry = { finish() }
                    )
                }
            )
        }
        // Route names not listed in the when are ignored. "Close" and "dashboard" both go home and
        // finish this activity.
        val routeManager = RewardsRouteManager(this, object : IRouteListener {
            override fun onRoute(route: NavigatorDest) {
                when (route.route) {
                    "navigateurl" -> {
                        // A blank extraData skips the launch. Otherwise the string is parsed as a
                        // URI and opened with ACTION_VIEW by whichever app handles it.
                        if (route.extraData.isNotBlank()) {
                            val intentLaunch = Intent(Intent.ACTION_VIEW)
                            intentLaunch.data = Uri.parse(route.extraData)
                            startActivity(intentLaunch)
                        }
                    }
                    "Close" -> navigateBack()
                    "dashboard" -> navigateBack()
                    "login" -> navigateToLoginScreen()
                    "rewardswebview_enroll_auto_refill" -> navigateToEnrollAutoRefill()
                }
            }
        })
        // The view model is given the route manager before route updates are observed and before
        // the rewards view starts.
        rewardsViewModel.setRouteManager(routeManager)
        routeManager.observeRouteUpdate()
        rewardsViewModel.startRewardsView()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is forwarded to onActivityResultR02. Other codes are handled only by
        // super.
        if (requestCode == 1) {
            onActivityResultR02(resultCode, data)
        }
    }

    private fun navigateToRewardsEntrypoint() {
        // Passed as the callback to the web view context menu.
        generalNavigator.navigate(NavigatorDest("rewardswebview"))
    }

    private fun setupRewardsViewModel(rewardsViewModel: RewardsViewModel) {
        // Set up viewModel first to attach the viewModel to the dialogNavigator
        rewardsViewModel.dialogNavigator.setViewModel(rewardsViewModel)

        // ViewModelProvider(this) scopes this web view model to the activity, so the same instance
        // survives configuration changes. The setters below run again on each onCreate.
        val webViewModel = ViewModelProvider(this)[RewardsWebViewModel::class.java]
        // These steps link the two view models both ways. The web view model gets its JS
        // interface, a client backed by rewardsViewModel, and rewardsViewModel itself.
        // rewardsViewModel then stores the web view model as _nsaWebView.
        webViewModel.setWebJSInterface(WebJSInterface(webViewModel))
        webViewModel.setWebViewClient(RewardsWebViewClient(this, rewardsViewModel))
        webViewModel.setWebViewModel(rewardsViewModel)
        rewardsViewModel.setNSAWebView(webViewModel)
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        commonWebView.showContextMenu(v, menu) { navigateToRewardsEntrypoint() }
    }

    override fun onPause() {
        // Dismisses only when showing here, while onStop and onDestroy dismiss unconditionally.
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
    /**
     * The empty body never calls super, so the system back press does nothing.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
    }

    /**
     * Navigate to the home activity.
     */
    private fun navigateBack() {
        commonWebView.navigateToHomeActivity()
        finish()
    }

    /**
     * Navigate to the Login screen.
     */
    private fun navigateToLoginScreen() {
        // Credentials are cleared before opening the login screen.
        CommonUIGlobalValues.setCredentials("")
        commonWebView.navigateToLoginScreen("rewardswebview")
        finish()
    }
    /**
     * Unlike navigateBack and navigateToLoginScreen, this helper does not call finish after
     * navigating.
     */
    private fun navigateToEnrollAutoRefill() {
        val deepLink = DeepLink()
        deepLink.setAction("deep_link_ua_action_enroll")
        commonWebView.navigateToHomeActivity(deepLink)
    }
}
