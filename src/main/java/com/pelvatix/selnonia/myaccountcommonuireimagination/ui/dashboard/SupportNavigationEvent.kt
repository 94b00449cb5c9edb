/*
 * One-shot navigation requests sent through SupportViewModel's channel; each SupportAction has
 * exactly one counterpart, with Feedback mapped to ShowFeedback rather than a NavigateTo event.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

sealed class SupportNavigationEvent {
    object NavigateToFaq : SupportNavigationEvent()
    object NavigateToInternational : SupportNavigationEvent()
    object NavigateToChat : SupportNavigationEvent()
    object NavigateToWebsite : SupportNavigationEvent()
    object NavigateToLicense : SupportNavigationEvent()
    object NavigateToPrivacyPolicy : SupportNavigationEvent()
    object NavigateToPrivacyCentral : SupportNavigationEvent()

    object ShowFeedback : SupportNavigationEvent()
}
