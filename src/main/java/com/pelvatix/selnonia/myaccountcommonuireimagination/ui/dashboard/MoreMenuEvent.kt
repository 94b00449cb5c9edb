package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

/**
 * Events emitted by the More Menu.
 */
sealed class MoreMenuEvent {
    
    /** Navigate to a specific destination */
    data class NavigateTo(val destination: MoreMenuDestination) : MoreMenuEvent()
    
    /** Navigate to the Dashboard screen */
    object NavigateToDashboard : MoreMenuEvent()
    
    /** Show feedback */
    object ShowFeedback : MoreMenuEvent()
    
    /** Open a URL */
    data class OpenUrl(val url: String) : MoreMenuEvent()
    
    /** Open the Play Store */
    data object OpenPlayStore : MoreMenuEvent()
    
    /** Initiate logout */
    object Logout : MoreMenuEvent()
}
