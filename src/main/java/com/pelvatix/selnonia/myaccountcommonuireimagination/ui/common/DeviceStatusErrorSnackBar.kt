/*
 * Draws a payment or device-status snackbar row and shows it through a Material 3 snackbar host.
 * The first composable builds the row: a status icon, a bold message or annotated message, an
 * optional description, an optional underlined link and an optional close icon. Each text node has
 * its own accessibility label and can be hidden as a group. The second composable holds a
 * SnackbarHostState and shows one indefinite snackbar from a LaunchedEffect. In the Short mode it
 * also closes the snackbar itself after five seconds. The previews render the row directly with
 * sample values, without the host or the timer.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.ui.ExperimentalComposeUiApi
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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.semantics.clearAndSetSemantics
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

import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.myPlansInActiveStatusBackground
import com.pelvatix.theme.snackBarErrorMsgBackgroundST
import com.pelvatix.theme.snackBarSuccessBackgroundColor
import com.pelvatix.theme.snackBarSuccessMsgBackgroundST
import com.pelvatix.theme.brandingFont

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateless row: the caller owns dismissal and navigation through crossIconClick and onNavigateTo.
 * annotatedMessage must always be passed, even when useAnnotatedMessage is false and only message
 * is drawn. When accessibilityVisible is false, every text node and the close icon drop out of the
 * accessibility tree, but they still draw and still take taps.
 */
@Composable
fun DeviceStatusErrorSnackBar(
    message: String,
    description: String? = null,
    annotatedMessage: AnnotatedString,
    icon: Int,
    backgroundColor: Color,
    redirectLinkText: String? = null,
    crossIconClick: () -> Unit,
    onNavigateTo: (() -> Unit)? = null,
    showCloseIcon:Boolean,
    useAnnotatedMessage:Boolean,
    accessibilityVisible: Boolean,
    textColor:Color =deepBlue
) {
    // Resolved once, above the Row, so the close Image and its semantics block read the same
    // label.
    val closeDesc = stringResource(R.string.legacy_redirect_close)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(dimensionResource(R.dimen.space_8dp))
            )
            .padding(dimensionResource(R.dimen.space_4dp))
    ) {
       // Only decoration: the message text next to it carries the meaning, so screen readers skip
       // it.
       Image(
            painter = painterResource(id = icon),
            contentDescription = null, // already read by Text
            modifier = Modifier.semantics { invisibleToUser() },
            contentScale = ContentScale.Fit
        )

        // weight(1f) lets the text column take all width left after the two icons, so the close
        // icon stays at the right edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            // Only one of the two message forms is drawn: annotatedMessage when the flag is true,
            // else message.
            if (useAnnotatedMessage) {
                // clearAndSetSemantics replaces any semantics from the annotated spans with one
                // plain label. toString() gives the bare text, so AnnotatedString("HELLO CHECK")
                // is read as "HELLO CHECK".
                Text(
                    text = annotatedMessage,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {}
                        .clearAndSetSemantics {
                            contentDescription = annotatedMessage.toString()
                            // The label is set either way; only its visibility to accessibility
                            // services depends on the flag.
                            if (!accessibilityVisible) invisibleToUser()
                        }
                        .padding(
                            start = dimensionResource(R.dimen.space_8dp),
                            top = dimensionResource(R.dimen.space_2dp)
                        ),
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            } else {
                Text(
                    text = message,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = message
                            if (!accessibilityVisible) invisibleToUser()
                        }
                        .padding(
                            start = dimensionResource(R.dimen.space_8dp),
                            top = dimensionResource(R.dimen.space_2dp)
                        ),
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            }
            // Both null and "" skip the second line. For example, the error branch below passes
            // null, so its snackbar has only the message and the link.
            if (!(description.isNullOrEmpty())) {
                Text(
                    text = description,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = description
                            if (!accessibilityVisible) invisibleToUser()
                        }
                        .padding(
                            start = dimensionResource(R.dimen.space_8dp),
                            top = dimensionResource(R.dimen.space_4dp)
                        ),
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                )
            }
            // The link is drawn whenever its text is non-null, even if onNavigateTo is null. In
            // that case a tap on it runs nothing.
            if (redirectLinkText != null) {
                Text(
                    text = redirectLinkText,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen.space_8dp),
                            top = dimensionResource(R.dimen.space_4dp)
                        )
                        .semantics(mergeDescendants = true) {
                            contentDescription = "$redirectLinkText, ${Role.Button}"
                            if (!accessibilityVisible) invisibleToUser()
                        }
                        .clickable {
                            if (onNavigateTo != null) {
                                onNavigateTo()
                            }
                        },
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    style = TextStyle(textDecoration = TextDecoration.Underline)
                )
            }
        }
        // The close icon is never drawn when showCloseIcon is false, so the caller then needs
        // another way to dismiss the snackbar.
        if(showCloseIcon) {
            // The drawable is loaded only when the icon is shown.
            val closeIcon = painterResource(id = R.drawable.ic_snackbar_close)

            // Padding comes before clickable in the chain, so the tap area is only the 14dp box
            // and not the 2dp margin around it.
            Image(
                painter = closeIcon,
                contentDescription = closeDesc,
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.space_2dp))
                    .semantics(mergeDescendants = true) {
                        contentDescription = closeDesc
                        if (!accessibilityVisible) invisibleToUser()
                    }
                    .clickable(role = Role.Button) { crossIconClick() }
                    .size(dimensionResource(R.dimen.space_14dp)),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Stateful wrapper. It holds its own host state, shows a single snackbar and chooses the success
 * or error look from isSuccess. The string defaults are read from resources at composition, so
 * leaving them out uses the payment texts.
 */
@Composable
fun DeviceStatusErrorSnackBar(
    isSuccess: Boolean = false,
    snackBarDuration: SnackbarDuration = SnackbarDuration.Short,
    onDismiss: () -> Unit,
    onNavigateTo: () -> Unit,
    successMessage: String = stringResource(R.string.payment_success_message),
    description: String? = stringResource(R.string.payment_description),
    redirectLinkText: String? = stringResource(R.string.payment_detail),
    errorMessage: String = stringResource(R.string.something_went_wrong),
) {
    // Remembered, so the same host, and the snackbar it shows, survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Keyed on the remembered host state, so the effect starts once when this composable enters
    // the composition and is cancelled when it leaves.
    LaunchedEffect(snackbarHostState) {
        // showSnackbar suspends until the snackbar is dismissed, so it runs in a separate job.
        // That way the effect can go on to the timer below and cancel the job later.
        val job = scope.launch {
            snackbarHostState.showSnackbar(
                message = "errorMessage",
                duration = SnackbarDuration.Indefinite,
            )
        }
        // Only Short arms the timer. With any other duration the snackbar stays until the close
        // icon or the link dismisses it.
        if (snackBarDuration == SnackbarDuration.Short) {
            // 5000 ms counted here, since the snackbar itself was asked for with an indefinite
            // duration.
            delay(5000)
            onDismiss()
            // onDismiss runs before the cancel. Cancelling the suspended showSnackbar call removes
            // the snackbar from the host.
            job.cancel()
        }
    }
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = Modifier.semantics {
            isTraversalGroup = true // Make this a separate accessibility group
            invisibleToUser()
        }
    ) {
        // The host slot ignores its SnackbarData, so the visible text comes from this function's
        // parameters and not from the message given to showSnackbar.
        SnackbarHost(hostState = snackbarHostState) {
            if (isSuccess) {
                // Success branch: the success message, optional description, success icon and
                // success background, with the close icon always on.
                VerizonSTSnackBar(
                    successMessage,
                    description,
                    AnnotatedString(""),
                    R.drawable.ic_snackbar_success,
                    snackBarSuccessMsgBackgroundST,
                    redirectLinkText,
                    {
                        // Close tap: the caller is told first, then the current snackbar is
                        // dismissed, which lets the suspended showSnackbar return. The safe call
                        // does nothing if no snackbar is showing.
                        onDismiss()
                        snackbarHostState.currentSnackbarData?.dismiss()
                    },
                    {
                        // Link tap: the snackbar is dismissed before navigating, so it does not
                        // stay on top of the next screen.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        onNavigateTo()
                    },
                    showCloseIcon = true,
                    useAnnotatedMessage = false,
                    isAccessible = true
                )
            } else {
                // Error branch: the description is passed as null, so only errorMessage and the
                // link appear under the error icon.
                VerizonSTSnackBar(
                    errorMessage,
                    null,
                    AnnotatedString(""),
                    R.drawable.ic_snackbar_error,
                    snackBarErrorMsgBackgroundST,
                    redirectLinkText,
                    {
                        onDismiss()
                        snackbarHostState.currentSnackbarData?.dismiss()
                    },
                    {
                        snackbarHostState.currentSnackbarData?.dismiss()
                        onNavigateTo()
                    },
                    showCloseIcon = true,
                    useAnnotatedMessage = false,
                    isAccessible = true
                )
            }
        }
    }
}

/**
 * Error sample: plain message, a link with no action and the close icon shown.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDeviceStatusErrorSnackBar() {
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
        isAccessible = true
    )
}

/**
 * Success sample with useAnnotatedMessage true: "HELLO CHECK" is drawn in place of the message,
 * and "Hello Snackbar" as the description.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDeviceStatusErrorSnackBarF() {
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
        isAccessible = true
    )
}

/**
 * Success sample with the plain message and no description line.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDeviceStatusErrorSnackBarST() {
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
        isAccessible = true
    )
}

/**
 * Sample with showCloseIcon false, so the row has no close icon and nothing in it dismisses the
 * snackbar.
 */
@Preview(showBackground = true)
@Composable
fun PreviewInactiveDeviceStatusErrorSnackBar() {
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
        isAccessible = true
    )
}
