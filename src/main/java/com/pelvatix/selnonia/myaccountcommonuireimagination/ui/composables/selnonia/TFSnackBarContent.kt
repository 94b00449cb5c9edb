/*
 * Renders a snack bar body in one of two styles chosen by isSuccess: a success icon and colour
 * with successMessage, or an error icon and colour with errorMessage. Both styles share the
 * subtitle, the action text and the underline setting. Both close the host's current snack bar
 * when the cross or the action is tapped.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString

import com.pelvatix.theme.snackBarErrorMsgBackgroundST
import com.pelvatix.theme.snackBarSuccessBackgroundColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Each click handler is wrapped in remember, keyed on its callback, so the same lambda is reused
 * across recompositions until that callback changes.
 */
@Composable
internal fun TFSnackBarContent(
    snackbarData: SnackbarData,
    isSuccess: Boolean,
    successMessage: String,
    description: String,
    redirectLinkText: String,
    onDismiss: () -> Unit,
    onNavigateTo: () -> Unit,
    isUnderlined: Boolean,
    errorMessage: String,
    snackBarHostState: SnackbarHostState,
) {
    // When true, successMessage is shown and errorMessage is ignored; when false, the reverse
    // holds.
    if (isSuccess) {
        // The annotated text is passed empty with isAnnotated set to false.
        TFSnackBar(
            message = successMessage,
            subtitle = description,
            actionText = redirectLinkText,
            annotatedMessage = AnnotatedString(""),
            iconRes = R.drawable.ic_snackbar_success_tf,
            backgroundColor = snackBarSuccessBackgroundColor,
            accessible = true,
            showCrossIcon = true,
            crossIconClick = remember(onDismiss) {
                {
                    // The caller's callback runs before the dismissal. If nothing is showing,
                    // currentSnackbarData is null and only the callback has an effect.
                    onDismiss()
                    snackBarHostState.currentSnackbarData?.dismiss()
                }
            },
            onActionClick = remember(onNavigateTo) {
                {
                    // The order is reversed here: the snack bar is dismissed first, then
                    // navigation runs.
                    snackBarHostState.currentSnackbarData?.dismiss()
                    onNavigateTo()
                }
            },
            isAnnotated = false,
            underlineSubtitle = isUnderlined,
        )
    } else {
        TFSnackBar(
            message = errorMessage,
            subtitle = description,
            actionText = redirectLinkText,
            annotatedMessage = AnnotatedString(""),
            iconRes = R.drawable.ic_close_left_tf,
            backgroundColor = snackBarErrorMsgBackgroundST,
            accessible = true,
            showCrossIcon = true,
            crossIconClick = remember(onDismiss) {
                {
                    // This uses the same order as the success cross: the callback first, then the
                    // dismissal.
                    onDismiss()
                    snackBarHostState.currentSnackbarData?.dismiss()
                }
            },
            onActionClick = remember(onNavigateTo) {
                {
                    // The snack bar is dismissed before navigating, matching the success action.
                    snackBarHostState.currentSnackbarData?.dismiss()
                    onNavigateTo()
                }
            },
            isAnnotated = false,
            underlineSubtitle = isUnderlined,
        )
    }
}
