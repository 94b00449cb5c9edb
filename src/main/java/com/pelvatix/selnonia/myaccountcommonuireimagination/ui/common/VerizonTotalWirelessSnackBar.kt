/*
 * Draws a full-width snackbar banner with Compose and shows it through a SnackbarHost that can
 * close itself after a timer. The wrapper picks one of three looks: success, error with a close
 * icon, or error without one. It passes text, icon, colors and callbacks into the banner row,
 * which lays out an icon, a text column and an optional close icon. A remembered SnackbarHostState
 * drives the host: an effect starts an indefinite showSnackbar in its own job, and for Short
 * duration a timer later calls onDismiss and cancels that job. The banner never reads the host's
 * SnackbarData, so all shown content comes from the wrapper's parameters.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import com.pelvatix.theme.snackBarBackground
import com.pelvatix.theme.snackBarSuccessBackgroundColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.formatMessageWithDate

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders one banner row from its parameters alone. isAnnotated decides whether message or
 * annotatedMessage is shown, and the other one is ignored. weight applies only to that main line:
 * the description is always Normal and the link is always Bold. Each text gets a single
 * screen-reader label, and the leading icon is hidden from accessibility.
 */
@Composable
fun VerizonTotalWirelessSnackBar(
    message: String,
    description: String? = null,
    annotatedMessage: AnnotatedString,
    @DrawableRes icon: Int,
    backgroundColor: Color,
    redirectLinkText: String? = null,
    crossIconClick: () -> Unit,
    onLinkClick: (() -> Unit)? = null,
    showCrossIcon: Boolean,
    isAnnotated: Boolean,
    weight: FontWeight? = FontWeight.Bold
) {
    // Padding is applied after background, so the color fills the 16dp inset as well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor)
            .padding(
                horizontal = dimensionResource(id = R.dimen.space_16dp),
                vertical = dimensionResource(id = R.dimen.space_16dp)
            ),
    ) {
        // An empty contentDescription plus invisibleToUser makes the icon decorative, so screen
        // readers skip it.
        Image(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier
                .semantics { invisibleToUser() },
            contentScale = ContentScale.Fit
        )

        // Weight 1f gives the text column all width left over after the two images, which keeps
        // the close icon pinned at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            // mergeDescendants followed by clearAndSetSemantics replaces the text's own semantics
            // with one contentDescription. For the annotated branch, toString() gives the plain
            // characters, so span styling is not part of the spoken label.
            if (isAnnotated){
                Text(
                    text = annotatedMessage,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_2dp)
                        )
                        .semantics(mergeDescendants = true) { }
                        .clearAndSetSemantics { contentDescription = annotatedMessage.toString() },
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = weight,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            } else {
                Text(
                    text = message,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_2dp)
                        )
                        .semantics(mergeDescendants = true) { }
                        .clearAndSetSemantics { contentDescription = message },
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = weight,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            }


            // Shown only when the description is non-null and non-empty. Null and "" both skip the
            // row.
            if (description?.isNotEmpty() == true) {
                Text(
                    text = description,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) { }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        )
                        .clearAndSetSemantics {
                            // The spoken label is formatMessageWithDate of the description rather
                            // than the raw text, so what is announced can differ from what is
                            // displayed.
                            contentDescription = formatMessageWithDate(description!!)
                        },
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                )
            }

            // Any non-null link text is shown, including an empty string.
            if (redirectLinkText != null) {
                // clickable comes before padding, so the tap area includes the padded region. When
                // onLinkClick is null the text is still announced as a button, but tapping does
                // nothing.
                Text(
                    text = redirectLinkText,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) { }
                        .clickable(role = Role.Button, onClick = { onLinkClick?.invoke() })
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        )
                        .clearAndSetSemantics { contentDescription = redirectLinkText },
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.End,
                    lineHeight = 20.sp,
                    style = TextStyle(textDecoration = TextDecoration.Underline),
                )
            }
        }
        // The close icon keeps a real contentDescription from resources, so it is announced,
        // unlike the leading icon. Its padding sits outside the clickable, so the 2dp ring is not
        // tappable.
        if (showCrossIcon) {
            Image(
                painter = painterResource(id = R.drawable.ic_snackbar_close),
                contentDescription = stringResource(R.string.close_button_accessibility),
                modifier = Modifier
                    .semantics(mergeDescendants = true) { }
                    .padding(dimensionResource(id = R.dimen.space_2dp))
                    .clickable {
                        // This only calls the supplied callback. Nothing here dismisses the
                        // snackbar from its host.
                        crossIconClick()
                    },
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Shows one banner through a SnackbarHost. When duration is Short it also closes the banner after
 * 5000 ms and calls onDismiss. Any other duration leaves the snackbar up until the effect's scope
 * is cancelled by this composable leaving composition. The string defaults are resolved from
 * resources at call time.
 */
@Composable
fun ShowSnackBar(
    isSuccess: Boolean = false,
    duration: SnackbarDuration = SnackbarDuration.Short,
    onDismiss: () -> Unit,
    onNavigateTo: () -> Unit,
    successMessage: String = stringResource(R.string.payment_success_message),
    description: String? = null,
    redirectLinkText: String? = stringResource(R.string.payment_detail),
    errorMessage: String = stringResource(R.string.something_went_wrong),
    errorRedirectLinkText: String? = null,
    errorOnNavigateTo: () -> Unit = {},
    isCrossImage: Boolean = false
) {
    // Remembered so that recomposition keeps the same host state. It is also the LaunchedEffect
    // key, so the effect starts once per entry into composition.
    val snackBarHostState = remember { SnackbarHostState() }
    // Tied to this composable's lifetime, so the launched snackbar job is cancelled when it leaves
    // composition.
    val scope = rememberCoroutineScope()
    LaunchedEffect(key1 = snackBarHostState) {
        // showSnackbar suspends until the snackbar is dismissed. Launching it in a separate job
        // lets the effect go on to the timer instead of waiting forever on an Indefinite snackbar.
        val job = scope.launch {
            snackBarHostState.showSnackbar(
                message = "errorMessage",
                duration = SnackbarDuration.Indefinite
            )
        }
        // Only Short gets the automatic close. With Long or Indefinite, nothing here ever calls
        // onDismiss.
        if (duration == SnackbarDuration.Short) {
            delay(5000) // Delay for 5 seconds
            // onDismiss runs before the cancel, so the caller is notified while the snackbar is
            // still showing.
            onDismiss()
            // Cancelling the suspended showSnackbar call removes the current snackbar from the
            // host.
            job.cancel() // Dismiss the Snackbar after the delay
        }
    }

    Box(
        contentAlignment = Alignment.TopCenter
    ) {
        // The snackbar slot ignores the SnackbarData it receives. The displayed text comes from
        // successMessage or errorMessage, not from the message passed to showSnackbar.
        SnackbarHost(hostState = snackBarHostState, snackbar = {
            if (isSuccess) {
                // Success look: success icon and color, an optional description, and the redirect
                // link wired to onNavigateTo. The close icon is always shown here.
                VerizonTotalWirelessSnackBar(
                    message = successMessage,
                    description = description,
                    annotatedMessage = AnnotatedString(""),
                    icon = R.drawable.ic_snackbar_success,
                    backgroundColor = snackBarSuccessBackgroundColor,
                    redirectLinkText = redirectLinkText,
                    crossIconClick = onDismiss,
                    onLinkClick = onNavigateTo,
                    showCrossIcon = true,
                    isAnnotated = false
                )
            } else {
                // isCrossImage only matters for errors. It switches both the background color and
                // close-icon visibility.
                if (isCrossImage) {
                    // Error with close icon: the description is forced to null and the main line
                    // uses Normal weight instead of the Bold default.
                    VerizonTotalWirelessSnackBar(
                        message = errorMessage,
                        description = null,
                        annotatedMessage = AnnotatedString(""),
                        icon = R.drawable.ic_snackbar_error,
                        backgroundColor = snackBarBackground,
                        redirectLinkText = errorRedirectLinkText,
                        crossIconClick = onDismiss,
                        onLinkClick = errorOnNavigateTo,
                        showCrossIcon = true,
                        isAnnotated = false,
                        weight = FontWeight.Normal
                    )
                } else {
                    // Error without close icon: the description is passed through and the default
                    // Bold weight applies. With no cross, the timer or leaving composition is the
                    // only way this snackbar goes away.
                    VerizonTotalWirelessSnackBar(
                        message = errorMessage,
                        description = description,
                        annotatedMessage = AnnotatedString(""),
                        icon = R.drawable.ic_snackbar_error,
                        backgroundColor = myPlansInActiveStatusBackground,
                        redirectLinkText = errorRedirectLinkText,
                        crossIconClick = onDismiss,
                        onLinkClick = errorOnNavigateTo,
                        showCrossIcon = false,
                        isAnnotated = false
                    )
                }
            }
        })
    }
}

/**
 * Error look with no link or description and a visible close icon.
 */
@Preview(showBackground = true)
@Composable
fun PreviewVerizonErrorSnackBar() {
    VerizonTotalWirelessSnackBar(
        message = "Looks like something went wrong. Please try your payment again.",
        description = null,
        annotatedMessage = AnnotatedString(""),
        icon = R.drawable.ic_snackbar_error,
        backgroundColor = myPlansInActiveStatusBackground,
        redirectLinkText = null,
        crossIconClick = {},
        showCrossIcon = true,
        isAnnotated = false
    )
}

/**
 * Success look with a link row and a close icon.
 */
@Preview(showBackground = true)
@Composable
fun PreviewVerizonSuccessSnackBar() {
    VerizonTotalWirelessSnackBar(
        message = "Thank you for your payment.",
        description = null,
        annotatedMessage = AnnotatedString(""),
        icon = R.drawable.ic_snackbar_success,
        backgroundColor = snackBarSuccessBackgroundColor,
        redirectLinkText = "Payment Details",
        crossIconClick = {},
        showCrossIcon = true,
        isAnnotated = false
    )
}

/**
 * Plain message plus a description row and no close icon. isAnnotated is false, so the annotated
 * text is not shown.
 */
@Preview(showBackground = true)
@Composable
fun PreviewInactiveSnackBar() {
    VerizonTotalWirelessSnackBar(
        message = "Renew within xx days to avoid losing your phone number(s).",
        description = "hello",
        annotatedMessage = AnnotatedString("Hi"),
        icon = R.drawable.ic_snackbar_error,
        backgroundColor = myPlansInActiveStatusBackground,
        redirectLinkText = null,
        crossIconClick = {},
        showCrossIcon = false,
        isAnnotated = false
    )
}
