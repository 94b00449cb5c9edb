/*
 * Holds the state behind the device activation screens and chooses how activation starts. Compose
 * state holders keep the current destination, the embedded WebActivationViewModel, a
 * different-device URL and the device holder, and a StateFlow exposes the progress flag.
 * startActivation takes one of two paths based on the global web-activation flag. With the flag
 * on, it loads a URL into the embedded web model and navigates with the injected GeneralNavigator.
 * With the flag off, it navigates through deviceActivateRouteManager. That manager must be
 * supplied through setRouteManager before any method that navigates with it is called.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.DeviceActivateDataHolder
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.DeviceTypeActivateRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.RouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebDialogNavigator
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DeviceActivateViewModel @Inject constructor(
    private val selnoniaLogger: SelnoniaLogger,
    private val globalLibraryValues: GlobalLibraryValuesV2Interface,
    private val commonUIGlobalValues: CommonUIGlobalValuesV2Interface,
    private val tokenServiceRepository: ITokenServiceRepository,
    val navigator: GeneralNavigator
) : ViewModel(), IViewModel {


    /**
     * Only set by setRouteManager, and only when it receives a DeviceTypeActivateRouteManager, so
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var deviceActivateRouteManager: RouteManager

    /**
     * Only showProgressBar and dismissProgressBar write this; observers read it through the
     * read-only progressBar view.
     */
    private val _progressBar: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar


    val dialogNavigator = WebDialogNavigator<DeviceActivateViewModel>()

    /**
     * Starts at "webviewActivation", the same route name used by navigateToWebActivationEntry and
     * passed as the return target to login.
     */
    private val currentNavDestinationState = mutableStateOf("webviewActivation")

    /**
     * True only when both checks pass: the brand equals one fixed brand value and the
     * web-activation feature flag is on. Both are read from the static GlobalLibraryValues, not
     * from the injected globalLibraryValues.
     */
    fun shouldShowNewDeviceTypeActivation() =
        GlobalLibraryValues.getBrand()== "TOTAL_WIRELESS" && GlobalLibraryValues.isWebViewActivationFeature()

    private fun showProgressBar() {
        _progressBar.value = true
    }

    private fun dismissProgressBar() {
        _progressBar.value = false
    }

    private fun setCurrentNavDestination(route:String){
        currentNavDestinationState.value = route
    }

    fun getCurrentNavDestination() = currentNavDestinationState.value

    fun updateCurrentNavDestination(route: String) {
        setCurrentNavDestination(route)
    }

    /**
     * NSA web activation
     */
    private val nsaWebViewState = mutableStateOf(WebActivationViewModel())

    private fun set_nsaWebView(model:WebActivationViewModel){
        nsaWebViewState.value = model
    }

    fun get_nsaWebView() = nsaWebViewState.value

    /**
     * Stores the model first and then gives it the repository, so the repository goes to the
     * instance that was just stored.
     */
    fun setNSAWebView(wv:WebActivationViewModel){
        set_nsaWebView(wv)
        get_nsaWebView().setTokenServiceRepository(tokenServiceRepository)
    }

    /**
     * Starts empty and is replaced only through setUrlActivateDiffDevice.
     */
    private val urlActivateDiffDeviceState = mutableStateOf("")
    private fun set_urlActivateDiffDevice (newStr:String) {
        urlActivateDiffDeviceState.value = newStr
    }
    fun get_urlActivateDiffDevice() = urlActivateDiffDeviceState.value
    fun setUrlActivateDiffDevice(text: String) {
        set_urlActivateDiffDevice(text)
    }

    private val deviceActivateHolderState = mutableStateOf(DeviceActivateDataHolder())
    private fun set_deviceActivateHolder(holder: DeviceActivateDataHolder) {
        deviceActivateHolderState.value = holder
    }
    fun get_deviceActivateHolder() = deviceActivateHolderState.value
    fun setDeviceActivateHolder(holder: DeviceActivateDataHolder){
        // Stores a copy instead of the caller's instance, so a later reassignment on the caller's
        // side does not change what this state holds.
        set_deviceActivateHolder(holder.copy(sim = holder.sim, esn = holder.esn))
    }

    /**
     * Takes one of four paths: feature flag on or off, and url present or null/blank. For example,
     * with the flag off and url "x", it logs the different-device event and sends "navigateurl"
     * with "x" to the route manager.
     */
    fun startActivation(url: String?=null){
        if(GlobalLibraryValues.isWebViewActivationFeature() ){
            if (get_nsaWebView() == null)
                return
            LogInstrumentation.d("WebActivation targetUrl--", "" + url)
            // A non-blank url means activation of a different device, and it skips the token check
            // that the user-initiated path applies.
            if(!url.isNullOrBlank()){
                MyAccountFirebaseLogs.setEventLogs(
                    "Activation_Different_Device_Web_v3",
                    GlobalOauthValues.getOauthEmail(), "", ""
                )
                get_nsaWebView().setUrl(url)
                navigator.navigate(NavigatorDest("launched_webviewactivation"))

            } else {
                val esn = get_deviceActivateHolder().esn
                val targetUrl: String = GlobalLibraryValues.getWebActivationEntryEndpoint()
                LogInstrumentation.d("WebActivation targetUrl--", "" + targetUrl)
                LogInstrumentation.d("WebActivation targetUrl--", "" + GlobalLibraryValues.getWebActivationEntryEndpoint())
                // Guests skip this check. Signed-in users go to login if either token has 10 or
                // less remaining. They return before logging or setting a URL, so the web model
                // keeps its previous URL.
                if(!GlobalOauthValues.isGuestUser()) {
                    if (!(GlobalOauthValues.isTokenRemainingGreaterThan(10)) || !GlobalOauthValues.isTokenRemainingGreaterThanForWebAuthRO(10)) {
                        navigateToLoginScreen()
                        return
                    }
                }
                MyAccountFirebaseLogs.setEventLogs(
                    "Activation_User_Initiated_v3",
                    GlobalOauthValues.getOauthEmail(), "", ""
                )
                // The entry endpoint is loaded before navigation, so the launched web view starts
                // from it.
                get_nsaWebView().setUrl(targetUrl)
                navigator.navigate(NavigatorDest("launched_webviewactivation"))
            }
        } else {
            // if is not webview based activation
            if(!url.isNullOrBlank()) {
                MyAccountFirebaseLogs.setEventLogs(
                    "Activation_Different_Device_Web",
                    GlobalOauthValues.getOauthEmail(), "", "")
                // The URL travels as the destination's second argument, and the route manager
                // decides how to open it.
                deviceActivateRouteManager.navigateTo(NavigatorDest("navigateurl",url))

            }
            else {
                MyAccountFirebaseLogs.setEventLogs("Activation_User_Initiated",GlobalOauthValues.getOauthEmail(),"","")
                // Without a URL, the non-web path goes to the "baunavigationscreen" route instead
                // of a web page.
                deviceActivateRouteManager.navigateTo(NavigatorDest("baunavigationscreen"))
            }
        }
    }

    fun close() {
        deviceActivateRouteManager.navigateTo(NavigatorDest("Close"))
    }

    /**
     * Ignores the request while a dialog is already showing, so the first message stays visible. A
     * null title or text falls back to generic wording.
     */
    override fun showDialog(title: String?, text: String?) {
        if (!dialogNavigator.dialogState.value.showDialog) {
            dialogNavigator.onShowDialog(title ?: "Looks like something went wrong",text ?: "Please try again.")
        }
    }

    /**
     * Any other RouteManager type is silently ignored, and the earlier value, or none, is kept.
     */
    override fun setRouteManager(routeManager: RouteManager) {
        if (routeManager is DeviceTypeActivateRouteManager){
            deviceActivateRouteManager = routeManager
        }
    }

    override fun getRouteManager(): RouteManager {
        return deviceActivateRouteManager
    }

    fun navigateToSimCardInstruction() {
        val pSimInstructUrl = commonUIGlobalValues.getPSimInstructUrl()
        deviceActivateRouteManager.navigateTo(NavigatorDest("navigateurl", pSimInstructUrl))
    }

    fun navigateToDashboard() {
        deviceActivateRouteManager.navigateTo(NavigatorDest("dashboard"))
    }

    fun navigateToWebActivationEntry() {
        navigator.navigate(NavigatorDest("webviewActivation"))
    }

    fun navigateToLoginScreen() {
        // The second argument "webviewActivation" is the same target that WebActivationViewModel
        // sends for the "ro" request.
        deviceActivateRouteManager.navigateTo(NavigatorDest("login", "webviewActivation"))
    }

    override fun getGeneralNavigator(): GeneralNavigator {
        return navigator
    }
}
