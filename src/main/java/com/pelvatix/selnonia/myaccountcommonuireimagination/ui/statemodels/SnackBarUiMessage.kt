/*
 * Holds one queued snack bar's texts, style flags and tap action as an immutable value, so a
 * screen builds a new copy for each message. defaultState is the empty message.
 * isMessageAvailableToDisplay decides whether a message is worth showing by looking only at its
 * seven text fields.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

/**
 * A snack bar the dashboard shows: a title, message or description with an optional button, and
 * the success or error look. The lambda runs when the bar or its button is tapped (or when it is
 * dismissed, for the change-plan bar). Until the account details are parsed a queued message stays
 * behind the loaders (shouldDisplayOverLoaders false).
 */
data class SnackBarUiMessage(
    val shouldAutoDismiss: Boolean = false,
    val snackBarButtonText: String = "",
    val snackBarTitle: String = "",
    val snackBarDescription: String = "",
    val snackBarMessage: String = "",
    val shouldShowSuccessSnackBar: Boolean = false,
    val shouldShowErrorSnackBar: Boolean = false,
    val successTitle: String = "",
    val successMessage: String = "",
    val successDescription: String = "",
    val errorMessage: String = "",
    val shouldDisplayOverLoaders: Boolean = false,
    val onClickSnack: () -> Unit = {},
) {
    companion object {
        /**
         * Every field keeps its default, so isMessageAvailableToDisplay returns false for it.
         */
        val defaultState = SnackBarUiMessage()

        /**
         * True as soon as one text is non-empty. The button text, the flags and the lambda are not
         * checked, so a message with only button text returns false.
         */
        fun isMessageAvailableToDisplay(message: SnackBarUiMessage): Boolean =
            listOf(
                message.snackBarTitle, message.snackBarDescription, message.snackBarMessage,
                message.successTitle, message.successMessage, message.successDescription,
                message.errorMessage,
            ).any { it.isNotEmpty() }
    }
}
