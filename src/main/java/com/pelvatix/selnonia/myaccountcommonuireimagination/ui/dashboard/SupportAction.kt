/*
 * Closed set of actions a support list entry can carry; SupportViewModel.onItemClicked maps each
 * one to a navigation event.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

sealed class SupportAction {
    object Faq : SupportAction()
    object International : SupportAction()
    object Chat : SupportAction()
    object Feedback : SupportAction()
    object Website : SupportAction()
    object License : SupportAction()
    object PrivacyPolicy : SupportAction()
    object PrivacyCentral : SupportAction()
}
