/*
 * The activity sets the route manager and the web model, then calls
 * navigateToChangePlanUsingWebView, which sets the cookie and then loads the page. requestFinish
 * asks the activity, through changePlanEvent, to finish.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.RouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebDialogNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** What the change-plan screen asks its activity to do. */
enum class ChangePlanEvent { FINISH }

/**
 * The change-plan web screen (change plan, redeem, weekly plans, one-click offers): loads the page
 * with the web-token cookie and passes its routes to the activity.
 */
class ChangePlanWebViewViewModel @Inject constructor(
    private val tokenServiceRepository: ITokenServiceRepository,
    val navigator: GeneralNavigator
) : ViewModel(), IRouteManager {

    /**
     * Must be set through setRouteManager before getRouteManager is used, or it throws
     * UninitializedPropertyAccessException; unlike the contact-info screen, any RouteManager is
     * accepted.
     */
    private lateinit var changePlanRouteManager: RouteManager

    val dialogNavigator = WebDialogNavigator<ChangePlanWebViewViewModel>()

    /**
     * There is no replay, so FINISH reaches only collectors present when it is emitted. The one
     * extra buffer slot lets tryEmit succeed while a collector is still handling an event; a
     * second FINISH while that slot is full is dropped.
     */
    private val _changePlanEvent = MutableSharedFlow<ChangePlanEvent>(extraBufferCapacity = 1)
    val changePlanEvent: SharedFlow<ChangePlanEvent> = _changePlanEvent

    var _nsaWebView: WebActivationViewModel by mutableStateOf(WebActivationViewModel())
        private set

    fun setNSAWebView(wv: WebActivationViewModel) {
        // The new web model gets the injected token repository as soon as it becomes current.
        _nsaWebView = wv
        _nsaWebView.setTokenServiceRepository(tokenServiceRepository)
    }

    fun setRouteManager(routeManager: RouteManager) {
        changePlanRouteManager = routeManager
    }

    override fun getRouteManager(): RouteManager = changePlanRouteManager

    /**
     * Sets the cookie, then loads the page. Runs once the activity's onCreate is over, so a login
     * route raised by the cookie step finds the route manager.
     */
    fun navigateToChangePlanUsingWebView(url: String) {
        // A blank URL, such as "  ", loads nothing and returns here.
        if (url.isBlank()) return
        viewModelScope.launch(Dispatchers.Main) {
            (_nsaWebView._webViewClient as? WebViewCommonClient)?.setCookiesByApp(url) { urlShouldBeLoaded ->
                if (urlShouldBeLoaded) _nsaWebView.setUrl(url)
            }
        }
    }

    fun requestFinish() {
        // tryEmit never suspends, so this can be called from code that is not a coroutine.
        _changePlanEvent.tryEmit(ChangePlanEvent.FINISH)
    }
}
