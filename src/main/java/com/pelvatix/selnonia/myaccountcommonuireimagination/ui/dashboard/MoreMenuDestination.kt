/*
 * Lists every place the More Menu can navigate to; a MoreMenuEvent.NavigateTo event carries one of
 * these values.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

/**
 * Destination for navigation from the More Menu.
 */
enum class MoreMenuDestination {
    INBOX,
    TRANSACTION_HISTORY,
    MY_PLANS,
    ADD_ONS,
    ADD_A_PLAN,
    ACTIVATE_DEVICE,
    LINE_LOCK,
    SUPPORT,
    CHAT,
    FIND_STORE,
    REFILL_NOW,
    AUTO_PAY,
    PAYMENT_METHODS,
    PROFILE,
    OFFERS,
    REWARDS
}
