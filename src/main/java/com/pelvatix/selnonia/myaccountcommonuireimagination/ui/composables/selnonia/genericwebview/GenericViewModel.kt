/*
 * Holds the state and navigation for a rewards web view screen. The device MIN, change-plan flag,
 * current destination, held GenericWebViewModel and redirect URL are Compose state that only this
 * class's setters can write. GenericWebViewClient reads the redirect URL and device MIN when it
 * builds its cookie payload. startRewardsView checks the user's token state, has a
 * WebViewCommonClient set cookies and then loads the URL, or else sends the user to login. Every
 * navigation call goes through rewardsRouteManager, so setRouteManager must assign it first, or
 * the lateinit access throws UninitializedPropertyAccessException.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GenericRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.RouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebDialogNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class GenericViewModel @Inject constructor(
    private val tokenServiceRepository: ITokenServiceRepository,
    val navigator: GeneralNavigator,
    private val selnoniaLogger: SelnoniaLogger
) : ViewModel(), IViewModel {

    lateinit var rewardsRouteManager: RouteManager
    /**
     * The mutable flow stays private, and observers collect progressBar as a read-only StateFlow.
     */
    private val _progressBar = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar

    private fun showProgressBar() {
        _progressBar.update { true }
    }

    private fun dismissProgressBar() {
        _progressBar.update { false }
    }



    var deviceMin: String by mutableStateOf("")
        private set

    var isChangePlanFlow: Boolean by mutableStateOf(false)
        private set

    val dialogNavigator = WebDialogNavigator<GenericViewModel>()

    var currentNavDestination: String by mutableStateOf("rewardswebview")
        private set

    /**
     * This starts as a new instance built with the logger, and only setNSAWebView passes the token
     * repository to the held instance.
     */
    var _nsaWebView: GenericWebViewModel by mutableStateOf(GenericWebViewModel(selnoniaLogger))
        private set

    var _RedirectUrl: String by mutableStateOf("")
        private set

    /**
     * A blank or whitespace-only value is stored as "", so "  " becomes "" and "5551234" is kept
     * as it is.
     */
    fun updateDeviceMin(min: String) {
        if (!min.isNullOrBlank()) {
            deviceMin = min
        } else {
            deviceMin = ""
        }
    }

    fun setIsChangePlanFlow(value: Boolean) {
        isChangePlanFlow = value
    }

    fun updateCurrentNavDestination(route: String) {
        currentNavDestination = route
    }

    fun setNSAWebView(wv: GenericWebViewModel) {
        // The field is assigned before the repository is attached, so the repository goes to the
        // new instance and not the old one.
        this._nsaWebView = wv
        _nsaWebView.setTokenServiceRepository(tokenServiceRepository)
    }

    fun setGenericRedirectURL(url: String) {
        _RedirectUrl = url
    }


    /**
     * A blank URL does nothing. A guest passes straight through, and anyone else needs both token
     * checks above 10 to pass, or they are sent to login. The URL loads only if the client is a
     * WebViewCommonClient and its cookie callback reports true.
     */
    fun startRewardsView(targetUrl: String) {
        val nsaWebView = _nsaWebView
        if (!targetUrl.isBlank()) {
            if (GlobalOauthValues.isGuestUser() || (GlobalOauthValues.isTokenRemainingGreaterThan(10) && GlobalOauthValues.isTokenRemainingGreaterThanForWebAuthRO(
                    10
                ))
            ) {
                when (nsaWebView._webViewClient) {
                    is WebViewCommonClient -> {
                        ((nsaWebView._webViewClient) as WebViewCommonClient).setCookiesByApp(
                            targetUrl
                        ) { urlShouldBeLoaded ->
                            if (urlShouldBeLoaded) {
                                // This reads _nsaWebView again when the callback runs instead of
                                // using the local nsaWebView, so if setNSAWebView ran in between,
                                // the new instance loads the URL.
                                _nsaWebView.setUrl(targetUrl)
                            }
                        }
                    }
                }
            } else {
                navigateToLoginScreen()
            }
        }

    }

    fun close() {
        rewardsRouteManager.navigateTo(NavigatorDest(destination = "Close"))
    }

    override fun showDialog(title: String?, text: String?) {
        // While a dialog is already showing, further calls are ignored, so dialogs never stack,
        // and a null title or text falls back to the generic text.
        if (!dialogNavigator.dialogState.value.showDialog) {
            dialogNavigator.onShowDialog(
                title_ = title ?: "Looks like something went wrong",
                text_ = text ?: "Please try again."
            )
        }
    }

    override fun setRouteManager(routeManager: RouteManager) {
        // Any other RouteManager type is silently ignored, which leaves the earlier manager or an
        // uninitialized property in place.
        if (routeManager is GenericRouteManager) {
            rewardsRouteManager = routeManager
        }
    }

    override fun getRouteManager(): RouteManager {
        return rewardsRouteManager
    }

    override fun getGeneralNavigator(): GeneralNavigator {
        return navigator
    }

    fun navigateToDashboard() {
        rewardsRouteManager.navigateTo(NavigatorDest(destination = "dashboard"))
    }

    /**
     * previousScreen tells the login flow which screen started it.
     */
    fun navigateToLoginScreen() {
        rewardsRouteManager.navigateTo(
            NavigatorDest(
                destination = "login",
                previousScreen = "rewardswebview"
            )
        )

    }

    fun navigateToEnrollAutoRefill() {
        rewardsRouteManager.navigateTo(
            NavigatorDest(
                destination = "rewardswebview_enroll_auto_refill"
            )
        )
    }
}
