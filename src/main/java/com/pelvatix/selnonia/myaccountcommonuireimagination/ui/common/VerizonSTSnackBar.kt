/*
 * Builds a payment-result banner in Jetpack Compose and a snackbar host that shows it and can
 * dismiss it on a timer. The row composable lays out a leading icon, a text column (headline,
 * optional description, optional underlined link) and an optional close icon, and one flag
 * switches the accessibility exposure of the texts and the close icon. The host composable keeps a
 * SnackbarHostState and starts a snackbar from a LaunchedEffect. It draws the row with the success
 * or error icon, colour and text chosen by isSuccess, and its close and link callbacks both
 * dismiss the current snackbar. When the duration is Short, it waits five seconds, calls onDismiss
 * and cancels the job that shows the snackbar.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.myPlansInActiveStatusBackground
import com.pelvatix.theme.snackBarErrorMsgBackgroundST
import com.pelvatix.theme.snackBarSuccessBackgroundColor
import com.pelvatix.theme.snackBarSuccessMsgBackgroundST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateless row: all content and callbacks come from the caller. annotatedMessage is required even
 * when useAnnotatedMessage is false; then message is shown and annotatedMessage is ignored, and
 * callers here pass an empty AnnotatedString. isAccessible false hides the texts and the close
 * icon from accessibility services.
 */
@Composable
fun VerizonSTSnackBar(
    message: String,
    description: String? = null,
    annotatedMessage: AnnotatedString,
    icon: Int,
    backgroundColor: Color,
    redirectLinkText: String? = null,
    crossIconClick: () -> Unit,
    onRedirectClick: (() -> Unit)? = null,
    showCloseIcon: Boolean,
    useAnnotatedMessage: Boolean,
    isAccessible: Boolean,
) {

    // Resolved once outside the Row so the same label serves as the close Image's
    // contentDescription and in its semantics block.
    val closeIconContentDes = stringResource(id = R.string.legacy_redirect_close)

    // The column below uses weight(1f) to take the width left after the two icons, so the close
    // icon stays at the trailing edge and long text wraps instead of pushing it out.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                dimensionResource(id = R.dimen.space_20dp),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Icon
        Image(painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.semantics(mergeDescendants = false) {
                // The leading icon is decorative: it has a null contentDescription and stays
                // hidden whatever isAccessible says.
                invisibleToUser()
            },
            contentScale = ContentScale.Fit
        )

        // Info Message And Payment Details
        Column(
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    // Grouping the texts lets traversal read headline, description and link in
                    // order before reaching the close icon.
                    isTraversalGroup = true
                    if (!isAccessible) {
                        invisibleToUser()
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Info Message
            if (useAnnotatedMessage) {
                // The annotated path lets a caller style spans of the headline; its plain text
                // becomes the spoken description.
                Text(
                    text = annotatedMessage,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            // AnnotatedString.toString yields only the text, without span styles.
                            contentDescription = annotatedMessage.toString()
                            if (!isAccessible) {
                                invisibleToUser()
                            }
                        }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_2dp)
                        ),
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            } else {
                // Plain-string headline, styled the same as the annotated branch: bold 14sp
                // deepBlue with 20sp line height.
                Text(
                    text = message,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = message
                            if (!isAccessible) {
                                invisibleToUser()
                            }
                        }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_2dp)
                        ),
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            }

            // Description
            description?.let {
                // A null or an empty description both skip this Text, so no extra line and no 4dp
                // top gap appear; the error case in the host passes null.
                if (it.isNotEmpty()) {
                    Text(
                        text = it,
                        modifier = Modifier
                            .semantics(mergeDescendants = true) {
                                contentDescription = it
                                if (!isAccessible) {
                                    invisibleToUser()
                                }
                            }
                            .padding(
                                start = dimensionResource(id = R.dimen.space_8dp),
                                top = dimensionResource(id = R.dimen.space_4dp)
                            ),
                        color = deepBlue,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp
                    )
                }
            }
            // Redirect link
            redirectLinkText?.let {
                // Only null removes the link; an empty string still lays out a clickable Text.
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        )
                        .semantics(mergeDescendants = true) {
                            // Appends the string form of Role.Button so the spoken label marks the
                            // link as a button, since the clickable below sets no role.
                            contentDescription = "$it, ${Role.Button}"
                            if (!isAccessible) {
                                invisibleToUser()
                            }
                        }
                        .clickable {
                            // When onRedirectClick is null, as in every preview, the link still
                            // reacts to taps but runs nothing.
                            onRedirectClick?.invoke()
                        },
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    style = TextStyle(
                        textDecoration = TextDecoration.Underline,
                    )
                )
            }
        }

        // Close Icon
        if (showCloseIcon) {
            // Padding comes before clickable and size, so the tappable area is the 14dp icon while
            // the layout takes 18dp, 2dp on each side.
            Image(
                painter = painterResource(id = R.drawable.ic_snackbar_close),
                contentDescription = closeIconContentDes,
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.space_2dp))
                    .semantics(mergeDescendants = true) {
                        contentDescription = closeIconContentDes
                        if (!isAccessible) {
                            invisibleToUser()
                        }
                    }
                    .clickable(
                        role = Role.Button,
                        onClick = { crossIconClick() })
                    .size(dimensionResource(id = R.dimen.space_14dp)),
                contentScale = ContentScale.Fit
            )
        }
    }
}


/**
 * String defaults are read from resources in the caller's composition. snackBarDuration only
 * decides whether the five-second timer runs; with Long or Indefinite the snackbar stays until the
 * close icon or link is tapped.
 */
@Composable
fun STShowSnackBar(
    isSuccess: Boolean = false,
    snackBarDuration: SnackbarDuration = SnackbarDuration.Short,
    onDismiss: () -> Unit,
    onNavigateTo: () -> Unit,
    successMessage: String = stringResource(id = R.string.payment_success_message),
    description: String = stringResource(id = R.string.payment_description),
    redirectLinkText: String = stringResource(id = R.string.payment_detail),
    errorMessage: String = stringResource(id = R.string.something_went_wrong),
) {
    // Remembered so the same host state survives recomposition; as the LaunchedEffect key it makes
    // the effect run once per entry into composition.
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    LaunchedEffect(snackBarHostState) {
        // showSnackbar suspends until dismissal, so it runs in its own job; otherwise the effect
        // could never reach the delay below.
        val job = scope.launch {
            // Indefinite means the host never times the snackbar out itself; it ends only through
            // the timer branch or the two callbacks.
            snackBarHostState.showSnackbar(
                message = "errorMessage",
                duration = SnackbarDuration.Indefinite,
            )
        }
        // A short snackbar is dismissed automatically after five seconds
        if (snackBarDuration == SnackbarDuration.Short) {
            // Example: with Short, 5000 ms after the effect starts onDismiss is called and then
            // the job is cancelled, ending the suspended showSnackbar call.
            delay(5000)
            // The caller is told of the dismissal before the show job is cancelled.
            onDismiss()
            job.cancel()
        }
    }
    Box(
        modifier = Modifier
            .semantics(mergeDescendants = false) {
                isTraversalGroup = true
                // Marks this container node as invisible to accessibility users, while the rows
                // inside are built with isAccessible true.
                invisibleToUser()
            },
        contentAlignment = Alignment.TopCenter
    ) {
        // The content lambda ignores the SnackbarData it receives and builds the row from this
        // composable's parameters, so isSuccess and the strings decide what is drawn.
        SnackbarHost(
            hostState = snackBarHostState,
        ) {
            if (isSuccess) {
                // Success case: success icon and background, with the description line. The close
                // callback calls onDismiss before dismissing the snackbar; the link dismisses
                // first, then navigates.
                VerizonSTSnackBar(
                    message = successMessage,
                    description = description,
                    annotatedMessage = AnnotatedString(""),
                    icon = R.drawable.ic_snackbar_success,
                    backgroundColor = snackBarSuccessMsgBackgroundST,
                    redirectLinkText = redirectLinkText,
                    crossIconClick = {
                        onDismiss()
                        snackBarHostState.currentSnackbarData?.dismiss()
                    },
                    onRedirectClick = {
                        snackBarHostState.currentSnackbarData?.dismiss()
                        onNavigateTo()
                    },
                    showCloseIcon = true,
                    useAnnotatedMessage = false,
                    isAccessible = true,
                )
            } else {
                // Error case: the description is null, so only the headline and the link appear;
                // the callbacks match the success case.
                VerizonSTSnackBar(
                    message = errorMessage,
                    description = null,
                    annotatedMessage = AnnotatedString(""),
                    icon = R.drawable.ic_snackbar_error,
                    backgroundColor = snackBarErrorMsgBackgroundST,
                    redirectLinkText = redirectLinkText,
                    crossIconClick = {
                        onDismiss()
                        snackBarHostState.currentSnackbarData?.dismiss()
                    },
                    onRedirectClick = {
                        snackBarHostState.currentSnackbarData?.dismiss()
                        onNavigateTo()
                    },
                    showCloseIcon = true,
                    useAnnotatedMessage = false,
                    isAccessible = true,
                )
            }
        }
    }
}

/**
 * Previews render the row directly, with no host or timer; callbacks are empty and onRedirectClick
 * is null.
 */
@Preview()
@Composable
fun PreviewVerizonErrorSnackBarST() {
    VerizonSTSnackBar(
        message = "Looks like something went wrong. Please try your payment again.",
        description = null,
        annotatedMessage = AnnotatedString(""),
        icon = R.drawable.ic_snackbar_error,
        backgroundColor = myPlansInActiveStatusBackground,
        redirectLinkText = "Payment Details",
        crossIconClick = {},
        onRedirectClick = null,
        showCloseIcon = true,
        useAnnotatedMessage = false,
        isAccessible = true,
    )
}


@Preview()
@Composable
fun PreviewVerizonSuccessSnackBarSTF() {
    // useAnnotatedMessage is true, so "HELLO CHECK" replaces the message, and the non-empty
    // description adds a second line.
    VerizonSTSnackBar(
        message = "Thank you for your payment.",
        description = "Hello Snackbar",
        annotatedMessage = AnnotatedString("HELLO CHECK"),
        icon = R.drawable.ic_snackbar_success,
        backgroundColor = snackBarSuccessBackgroundColor,
        redirectLinkText = "Payment Details",
        crossIconClick = {},
        onRedirectClick = null,
        showCloseIcon = true,
        useAnnotatedMessage = true,
        isAccessible = true,
    )
}

@Preview()
@Composable
fun PreviewVerizonSuccessSnackBarST() {
    // Success layout without a description: headline, link and close icon only.
    VerizonSTSnackBar(
        message = "Thank you for your payment.",
        description = null,
        annotatedMessage = AnnotatedString(""),
        icon = R.drawable.ic_snackbar_success,
        backgroundColor = snackBarSuccessBackgroundColor,
        redirectLinkText = "Payment Details",
        crossIconClick = {},
        onRedirectClick = null,
        showCloseIcon = true,
        useAnnotatedMessage = false,
        isAccessible = true,
    )
}

@Preview
@Composable
fun PreviewInactiveSnackBarST() {
    // showCloseIcon false drops the close icon; the "Hi" annotated text is ignored because
    // useAnnotatedMessage is false.
    VerizonSTSnackBar(
        message = "Renew within xx days to avoid losing your phone number(s).",
        description = null,
        annotatedMessage = AnnotatedString("Hi"),
        icon = R.drawable.ic_snackbar_error,
        backgroundColor = myPlansInActiveStatusBackground,
        redirectLinkText = "Payment Details",
        crossIconClick = {},
        onRedirectClick = null,
        showCloseIcon = false,
        useAnnotatedMessage = false,
        isAccessible = true,
    )
}
