/*
 * Builds the support menu and turns taps on it into navigation events. loadSupportItems writes the
 * ordered entries into a StateFlow, first from init and again whenever isQualtrics is assigned,
 * which adds or drops the Feedback entry. onItemClicked maps each SupportAction to one
 * SupportNavigationEvent and sends it through a Channel exposed as a Flow, so each event reaches a
 * single collector and is not replayed to later ones.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SupportViewModel @Inject constructor() : ViewModel() {

    /**
     * Observed through uiState; a write equal to the current value emits nothing, since StateFlow
     * skips equal values and SupportUiState compares its list by content.
     */
    private val _uiState = MutableStateFlow(SupportUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Read inside loadSupportItems, which runs from init and again each time the flag is set.
     */
    var isQualtrics:Boolean = false //Default is 'false'.
        set(value) {
            field = value
            loadSupportItems()
        }

    /**
     * Default capacity is rendezvous, so each send suspends until a collector receives it;
     * launching in onItemClicked keeps the caller from blocking meanwhile.
     */
    private val _navigationEvent = Channel<SupportNavigationEvent>()
    val navigationEvent = _navigationEvent.receiveAsFlow()

    /**
     * Must stay below the _uiState declaration, because initializers run top to bottom and
     * loadSupportItems writes to _uiState.
     */
    init {
        loadSupportItems()
    }

    private fun loadSupportItems() {
        val items = mutableListOf(
            SupportItem(R.string.faq_heading, R.drawable.ic_nav_faq_32x32, SupportAction.Faq),
            SupportItem(R.string.chat_heading, R.drawable.ic_nav_chat_32x32, SupportAction.Chat),
            SupportItem(R.string.international_heading, R.drawable.ic_nav_ild_32x32, SupportAction.International),
            SupportItem(R.string.website_heading, R.drawable.ic_nav_website_32x32, SupportAction.Website),
            SupportItem(R.string.license_heading, R.drawable.ic_nav_eul_32x32, SupportAction.License),
            SupportItem(R.string.privacy_policy,R.drawable.ic_nav_privacy_32x32, SupportAction.PrivacyPolicy),
            SupportItem(R.string.menu_item_privacy_central,R.drawable.ic_privacy_central, SupportAction.PrivacyCentral)
        )

        if (isQualtrics) {
            // Index 4 places Feedback after Website and before License, giving eight entries
            // instead of seven.
            items.add(4, SupportItem(R.string.feedback_heading, R.drawable.ic_nav_feedback_32x32, SupportAction.Feedback))
        }

        _uiState.value = SupportUiState(supportItems = items)
    }

    fun onItemClicked(action: SupportAction) {
        viewModelScope.launch {
            when (action) {
                SupportAction.Faq -> _navigationEvent.send(SupportNavigationEvent.NavigateToFaq)
                SupportAction.International -> _navigationEvent.send(SupportNavigationEvent.NavigateToInternational)
                SupportAction.Chat -> _navigationEvent.send(SupportNavigationEvent.NavigateToChat)
                SupportAction.Feedback -> _navigationEvent.send(SupportNavigationEvent.ShowFeedback)
                SupportAction.Website -> _navigationEvent.send(SupportNavigationEvent.NavigateToWebsite)
                SupportAction.License -> _navigationEvent.send(SupportNavigationEvent.NavigateToLicense)
                SupportAction.PrivacyPolicy -> _navigationEvent.send(SupportNavigationEvent.NavigateToPrivacyPolicy)
                SupportAction.PrivacyCentral -> _navigationEvent.send(SupportNavigationEvent.NavigateToPrivacyCentral)
            }
        }
    }
}
