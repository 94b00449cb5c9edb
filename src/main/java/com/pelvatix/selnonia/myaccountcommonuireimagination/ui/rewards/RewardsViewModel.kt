/*
 * Drives the rewards web screen. The host must call setRouteManager with a RewardsRouteManager
 * before any close or navigate call, and should set the redirect URL before the page asks for its
 * cookie. RewardsWebViewClient reads the redirect URL through augeoRedirectUrl when it builds the
 * cookie payload. startRewardsView checks the tokens, has the current RewardsWebViewModel's client
 * set its cookies, and then loads the rewards link. Error dialogs go through dialogNavigator,
 * whose state an alert dialog composable collects.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository
import com.selnonia.generic.myaccountlibrary.augeoRewardsLink
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.RewardsRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.RouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebDialogNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The rewards web screen: opens the rewards site (at the page the "web view url" extra names) with
 * the web-token cookie and passes its routes to the activity.
 */
class RewardsViewModel @Inject constructor(
    private val tokenServiceRepository: ITokenServiceRepository,
    val navigator: GeneralNavigator
) : ViewModel(), IViewModel {

    /**
     * Assigned only when setRouteManager receives a RewardsRouteManager. Until then,
     * getRouteManager and every navigation method throw UninitializedPropertyAccessException.
     */
    private lateinit var rewardsRouteManager: RouteManager

    private val _progressBar = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar

    /**
     * Its state flow holds the current dialog. showDialog below writes to it, and the alert dialog
     * composable reads it.
     */
    val dialogNavigator = WebDialogNavigator<RewardsViewModel>()

    /**
     * Held in Compose state so readers recompose on updates. It starts at the web view's own
     * route.
     */
    var currentNavDestination: String by mutableStateOf("rewardswebview")
        private set

    /**
     * Empty until setAugeoRedirectUrl is called, and the cookie payload carries whatever value it
     * holds at that moment.
     */
    private var redirectUrl = ""

    /** The rewards page to open once signed in to the rewards site ("web view url" extra). */
    val augeoRedirectUrl: String
        get() = redirectUrl

    /**
     * Starts as a default instance. Being Compose state, replacing it through setNSAWebView
     * recomposes whatever reads it.
     */
    var _nsaWebView: RewardsWebViewModel by mutableStateOf(RewardsWebViewModel())
        private set

    /**
     * Each new instance gets the token repository, so a replacement keeps token access.
     */
    fun setNSAWebView(wv: RewardsWebViewModel) {
        _nsaWebView = wv
        _nsaWebView.setTokenServiceRepository(tokenServiceRepository)
    }

    fun setAugeoRedirectUrl(url: String) {
        redirectUrl = url
    }

    fun updateCurrentNavDestination(route: String) {
        currentNavDestination = route
    }

    /** Signed-in users need both tokens for more than 10 minutes, or they go to login first. */
    fun startRewardsView() {
        // Guest users skip the token checks. For signed-in users both checks must pass, so 12 and
        // 8 go to login. If the client is not a WebViewCommonClient, the safe cast yields null and
        // nothing loads, with no error. The link loads only when setCookiesByApp reports true.
        if (GlobalOauthValues.isGuestUser() || (GlobalOauthValues.isTokenRemainingGreaterThan(10) &&
                    GlobalOauthValues.isTokenRemainingGreaterThanForWebAuthRO(10))
        ) {
            (_nsaWebView._webViewClient as? WebViewCommonClient)?.setCookiesByApp(augeoRewardsLink) { urlShouldBeLoaded ->
                if (urlShouldBeLoaded) _nsaWebView.setUrl(augeoRewardsLink)
            }
        } else {
            // Passes this screen's route as the second argument of the login destination.
            navigateToLoginScreen()
        }
    }

    fun close() {
        rewardsRouteManager.navigateTo(NavigatorDest("Close"))
    }

    override fun showDialog(title: String?, text: String?) {
        // A request that arrives while a dialog is showing is dropped, so the first message stays.
        // A null title or text gets the generic fallback.
        if (!dialogNavigator.dialogState.value.showDialog) {
            dialogNavigator.onShowDialog(title ?: "Looks like something went wrong", text ?: "Please try again.")
        }
    }

    override fun setRouteManager(routeManager: RouteManager) {
        // Any other kind of route manager is ignored, leaving the previous one, or none, in place.
        if (routeManager is RewardsRouteManager) {
            rewardsRouteManager = routeManager
        }
    }

    override fun getRouteManager(): RouteManager = rewardsRouteManager

    override fun getGeneralNavigator(): GeneralNavigator = navigator

    fun navigateToLoginScreen() {
        rewardsRouteManager.navigateTo(NavigatorDest("login", "rewardswebview"))
    }

    fun navigateToEnrollAutoRefill() {
        rewardsRouteManager.navigateTo(NavigatorDest("rewardswebview_enroll_auto_refill"))
    }

    /**
     * The full URL is passed as the destination's second argument.
     */
    fun navigateToUrl(url: String) {
        rewardsRouteManager.navigateTo(NavigatorDest("navigateurl", url))
    }
}
