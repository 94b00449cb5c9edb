/*
 * Turns taps in the more menu into one-shot events that the screen collects and acts on. Each
 * click handler launches a coroutine in viewModelScope and emits one MoreMenuEvent on
 * navigationEvent. The event is an in-app destination, a web address, the feedback screen, the
 * Play Store or logout. The Home handler also emits on closeMenuEvent after its navigation event.
 * globalLibraryValues supplies the home-internet address and two feature flags, read each time
 * they are asked for. Because neither flow replays, the screen must already be collecting when a
 * click happens.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MoreMenuViewModel @Inject constructor(
    private val globalLibraryValues: GlobalLibraryValuesV2Interface
) : ViewModel() {

    /**
     * Created with no replay and no extra buffer. An emit suspends until every active collector
     * takes the event, and an event emitted while nothing collects is dropped rather than kept for
     * a later subscriber. A screen that resubscribes therefore never sees an old event again.
     */
    private val _navigationEvent = MutableSharedFlow<MoreMenuEvent>()
    /**
     * Exposed read-only so that only this class can emit; collectors cannot push events back into
     * the stream.
     */
    val navigationEvent: SharedFlow<MoreMenuEvent> = _navigationEvent.asSharedFlow()

    /**
     * Event that signals the menu should be closed.
     */
    private val _closeMenuEvent = MutableSharedFlow<Unit>()
    val closeMenuEvent: SharedFlow<Unit> = _closeMenuEvent.asSharedFlow()

    // Navigation Events
    fun onHomeClicked() = viewModelScope.launch {
        // Navigate to the dashboard, then signal that the menu should close.
        _navigationEvent.emit(MoreMenuEvent.NavigateToDashboard)
        // Emitted only after the navigation emit returns, so collectors see NavigateToDashboard
        // before the close signal. Of the handlers here, only this one emits on closeMenuEvent.
        _closeMenuEvent.emit(Unit)
    }

    /**
     * Like every handler below, this returns the launched Job and emits a single event. If the
     * ViewModel is cleared while the emit is still suspended, the coroutine is cancelled and the
     * event is never delivered.
     */
    fun onInboxClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.INBOX))
    }

    fun onTransactionHistoryClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.TRANSACTION_HISTORY))
    }

    fun onMyPlansClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.MY_PLANS))
    }

    fun onAddOnsClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.ADD_ONS))
    }

    fun onAddAPlanClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.ADD_A_PLAN))
    }

    fun onActivateDeviceClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.ACTIVATE_DEVICE))
    }

    fun onLineLockClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.LINE_LOCK))
    }

    fun onSupportClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.SUPPORT))
    }

    fun onChatClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.CHAT))
    }

    fun onGiveFeedbackClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.ShowFeedback)
    }

    fun onLogoutClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.Logout)
    }

    fun onProfileIconClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.PROFILE))
    }

    /**
     * OpenUrl carries the address exactly as given. Every OpenUrl handler uses an address fixed in
     * code, except onFwaShopClicked.
     */
    fun onPrivacyPolicyClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenUrl("https://www.carrier.example/about/privacy/"))
    }

    fun onPrivacyChoicesClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenUrl("https://www.prepaid.example/ccpa/infocollect?reqType=dns&lang=en"))
    }

    fun onPrivacyCentralClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenUrl("https://www.prepaid.example/ccpa/home?lang=en"))
    }

    fun onEndUserLicenseAgreementClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenUrl("https://media.prepaid.example/wps/wcm/connect/tf-en/m/enduseragreement"))
    }

    fun onSelnoniaWebHomeClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenUrl("https://www.prepaid.example"))
    }

    fun onFindStoreClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenUrl("https://www.prepaid.example/find-a-store?lang=en"))
    }

    fun onRefillNowClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.REFILL_NOW))
    }

    fun onAutoPayClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.AUTO_PAY))
    }

    fun onPaymentMethodsClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.PAYMENT_METHODS))
    }

    fun onRewardsClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.REWARDS))
    }

    fun onMyOffersClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.NavigateTo(MoreMenuDestination.OFFERS))
    }

    /**
     * The address is read from globalLibraryValues inside the coroutine at click time, not
     * captured when the ViewModel is constructed.
     */
    fun onFwaShopClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenUrl(globalLibraryValues.fwaHomeInternetUrl))
    }

    fun onAppVersionClicked() = viewModelScope.launch {
        _navigationEvent.emit(MoreMenuEvent.OpenPlayStore)
    }

    /**
     * Both flags delegate to globalLibraryValues on every call with no caching here, so callers
     * get whatever value it reports at that moment.
     */
    fun isFwaNewBadgeEnabled(): Boolean = globalLibraryValues.isFwaNewBadgeEnabled

    fun isFwaLiteEnabled(): Boolean = globalLibraryValues.isFwaLiteEnabled
}
