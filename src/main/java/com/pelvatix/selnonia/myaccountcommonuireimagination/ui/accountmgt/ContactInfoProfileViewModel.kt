/*
 * The activity hands in a ContactInfoProfileRouteManager and a ContactInfoViewModel before
 * startProfile runs. The web model then gets the token repository, and the screen's routes go out
 * through that route manager. startProfile either sets the cookie and loads the profile page or
 * routes to login, while close routes "Close". Errors from the page arrive through showDialog.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.webProfileUrl
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.ContactInfoProfileRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.RouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebDialogNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The contact-info profile web screen: opens the profile page with the web-token cookie and passes
 * its routes to the activity.
 */
class ContactInfoProfileViewModel @Inject constructor(
    private val selnoniaLogger: SelnoniaLogger,
    private val globalLibraryValues: GlobalLibraryValuesV2Interface,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val tokenServiceRepository: ITokenServiceRepository,
    val navigator: GeneralNavigator
) : ViewModel(), IViewModel {

    /**
     * Set only through setRouteManager; startProfile, close and getRouteManager throw
     * UninitializedPropertyAccessException if it was never set.
     */
    private lateinit var profileRouteManager: RouteManager

    private val _progressBar = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar

    val dialogNavigator = WebDialogNavigator<ContactInfoProfileViewModel>()

    /**
     * Compose state, so the screen recomposes when updateCurrentNavDestination changes the route;
     * the private setter keeps writes inside this class.
     */
    var currentNavDestination: String by mutableStateOf("contactinfoprofileview")
        private set

    var _nsaWebView: ContactInfoViewModel by mutableStateOf(ContactInfoViewModel())
        private set

    /**
     * The new web model is given the injected token repository as soon as it becomes current.
     */
    fun setNSAWebView(wv: ContactInfoViewModel) {
        _nsaWebView = wv
        _nsaWebView.setTokenServiceRepository(tokenServiceRepository)
    }

    fun updateCurrentNavDestination(route: String) {
        currentNavDestination = route
    }

    /** Signed-in users need both tokens for more than 10 minutes, or they go to login first. */
    fun startProfile() {
        selnoniaLogger.add(javaClass.toString(), "startProfile", webProfileUrl)
        // Both checks must pass, the one on the app token and the one on the web RO token, or the
        // user is routed to login. If the web model's client is not a WebViewCommonClient nothing
        // loads, and the page loads only when the cookie callback reports true.
        if (GlobalOauthValues.isTokenRemainingGreaterThan(10) && GlobalOauthValues.isTokenRemainingGreaterThanForWebAuthRO(10)) {
            (_nsaWebView._webViewClient as? WebViewCommonClient)?.setCookiesByApp(webProfileUrl) { urlShouldBeLoaded ->
                if (urlShouldBeLoaded) _nsaWebView.setUrl(webProfileUrl)
            }
        } else {
            // The second argument names this screen, the same value as currentNavDestination's
            // initial route.
            profileRouteManager.navigateTo(NavigatorDest("login", "contactinfoprofileview"))
        }
    }

    fun close() {
        profileRouteManager.navigateTo(NavigatorDest("Close"))
    }

    override fun showDialog(title: String?, text: String?) {
        // A dialog already on screen is kept, so the first error stays until dismissed and later
        // ones are dropped. A null title or text falls back to the generic wording.
        if (!dialogNavigator.dialogState.value.showDialog) {
            dialogNavigator.onShowDialog(title ?: "Looks like something went wrong", text ?: "Please try again.")
        }
    }

    override fun setRouteManager(routeManager: RouteManager) {
        // Any other RouteManager type is ignored, which leaves an earlier manager, or none, in
        // place.
        if (routeManager is ContactInfoProfileRouteManager) {
            profileRouteManager = routeManager
        }
    }

    override fun getRouteManager(): RouteManager = profileRouteManager

    override fun getGeneralNavigator(): GeneralNavigator = navigator
}
