/*
 * Draws a full-width status banner and shows it through a Material 3 snackbar host. TFSnackBar
 * lays out a row with a leading icon, a column of text and an optional close icon. The text column
 * holds a title (plain or annotated), an optional subtitle and an optional underlined, tappable
 * action. TFShowSnackBar posts an indefinite snackbar once, and for the Short duration removes it
 * after five seconds. Its host draws TFSnackBar from the caller's parameters, choosing error or
 * success content by isError. The preview functions render several fixed configurations of
 * TFSnackBar, plus one of TFShowSnackBar.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansCardBackground
import com.pelvatix.theme.myPlansInActiveStatusBackground
import com.pelvatix.theme.snackBarErrorMsgBackgroundST
import com.pelvatix.theme.snackBarSuccessBackgroundColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateless banner: everything it shows and every tap goes through its parameters. isAnnotated
 * decides whether annotatedMessage or message is drawn as the title; the other is ignored.
 * accessible set to false hides the text column, every text node and the close icon from
 * accessibility services while still drawing them. A tap on the close icon calls crossIconClick. A
 * tap on the action calls onActionClick only when it is non-null, so a null handler makes the
 * action a no-op.
 */
@Composable
fun TFSnackBar(
    message: String,
    subtitle: String? = null,
    annotatedMessage: AnnotatedString,
    iconRes: Int,
    backgroundColor: Color,
    actionText: String? = null,
    crossIconClick: () -> Unit,
    onActionClick: (() -> Unit)? = null,
    showCrossIcon: Boolean,
    isAnnotated: Boolean,
    accessible: Boolean,
    underlineSubtitle: Boolean = false,
) {
    // Resolved once so the close icon's image description and its semantics node use the same
    // string.
    val crossButtonContentDescription =
        stringResource(R.string.legacy_redirect_close)

    // Start, top and end get 20dp of padding, and bottom gets 0dp. Only a non-blank actionText
    // adds the extra bottom padding below, so a snackbar with just a title sits flush at the
    // bottom.
    val snackBarModifier = Modifier
        .fillMaxWidth()
        .background(backgroundColor)
        .padding(
            start = dimensionResource(id = R.dimen.space_20dp),
            top = dimensionResource(id = R.dimen.space_20dp),
            end = dimensionResource(id = R.dimen.space_20dp),
            bottom = 0.dp
        )
        .then(
            if (!actionText.isNullOrBlank()) {
                // Chained padding modifiers add up, so with an action the bottom inset goes from
                // 0dp to 20dp, matching the other three sides.
                Modifier.padding(
                    bottom = dimensionResource(id = R.dimen.space_20dp)
                )
            } else {
                Modifier
            }
        )

    Row(
        modifier = snackBarModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The leading icon is decorative: it has no description and is marked invisible, so screen
        // readers skip it and read only the text.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.semantics(mergeDescendants = false) {
                invisibleToUser()
            },
            contentScale = ContentScale.Fit
        )

        // weight(1f) gives the text column all the width the icons leave, which pushes the close
        // icon to the far end of the row. As a traversal group, its title, subtitle and action are
        // read in order before the close icon.
        Column(
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    isTraversalGroup = true

                    if (!accessible) {
                        invisibleToUser()
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only one title variant is composed. The annotated branch keeps span styling when
            // drawn, and annotatedMessage.toString() gives the screen reader the plain text
            // without the styles.
            if (isAnnotated) {
                Text(
                    text = annotatedMessage,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = annotatedMessage.toString()
                            if (!accessible) {
                                invisibleToUser()
                            }
                        }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_2dp)
                        ),
                    color = myPlansCardBackground,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Black,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            } else {
                // Plain title: black weight, 8dp start inset, and a 2dp top offset so it lines up
                // with the top of the icon.
                Text(
                    text = message,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = message
                            if (!accessible) {
                                invisibleToUser()
                            }
                        }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_2dp)
                        ),
                    color = myPlansCardBackground,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Black,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp
                )
            }

            // The subtitle is skipped both when null and when empty. It uses medium weight and a
            // 4dp gap below the title, and underlineSubtitle turns on its underline.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = subtitle
                            if (!accessible) {
                                invisibleToUser()
                            }
                        }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        ),
                    color = myPlansCardBackground,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    textDecoration = if (underlineSubtitle) TextDecoration.Underline else TextDecoration.None,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                )
            }

            // The action is shown whenever actionText is non-null, unlike the bottom padding
            // above, which tests for non-blank text.
            if (actionText != null) {
                Text(
                    text = actionText,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        )
                        .semantics(mergeDescendants = true) {
                            // The role's string form is appended to the spoken text so the action
                            // is announced as a button. No Role is passed to clickable.
                            contentDescription = "$actionText, ${Role.Button}"
                            if (!accessible) {
                                invisibleToUser()
                            }
                        }
                        .clickable { onActionClick?.invoke() },
                    color = myPlansCardBackground,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    style = TextStyle(textDecoration = TextDecoration.Underline)
                )
            }
        }

        // The 2dp padding comes before clickable and size. That gives an 18dp slot in which only
        // the 14dp icon responds to taps.
        if (showCrossIcon) {
            Image(
                painter = painterResource(id = R.drawable.ic_snackbar_close_tf),
                contentDescription = crossButtonContentDescription,
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.space_2dp))
                    .semantics(mergeDescendants = true) {
                        // The same description is set again on the merged semantics node so it
                        // reaches accessibility services even after descendants are merged.
                        contentDescription = crossButtonContentDescription
                        if (!accessible) {
                            invisibleToUser()
                        }
                    }
                    .clickable(role = Role.Button) { crossIconClick() }
                    .size(
                        dimensionResource(id = R.dimen.space_14dp)
                    ),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * The title, message, cta and errorMessage defaults are read from string resources during
 * composition. Any of them may be passed as null. snackBarDuration is only compared with Short.
 * Long, Indefinite or null keep the snackbar shown until the close icon is tapped.
 */
@Composable
fun TFShowSnackBar(
    isVisible: Boolean = false,
    snackBarDuration: SnackbarDuration? = SnackbarDuration.Short,
    onDismiss: () -> Unit,
    onCheckDetails: () -> Unit,
    title: String? = stringResource(R.string.payment_success_message),
    message: String? = stringResource(R.string.payment_description),
    cta: String? = stringResource(R.string.payment_detail),
    errorMessage: String? = stringResource(R.string.something_went_wrong),
    isError: Boolean = false
) {

    // remember keeps one host state across recompositions. Without it, each recomposition would
    // make a fresh, empty host and the posted snackbar would be lost.
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // The key never changes, so this effect runs once each time the composable enters composition,
    // not on every recomposition.
    LaunchedEffect(snackBarHostState) {
        // showSnackbar suspends until the snackbar is dismissed. Running it in a separate
        // coroutine lets this effect go on to the timer. Indefinite stops the host from timing it
        // out itself, so all timing is done here. The message passed in is never read, because the
        // host's snackbar lambda builds its content from this function's parameters.
        val job = scope.launch {
            snackBarHostState.showSnackbar(message = "", duration = SnackbarDuration.Indefinite)
        }

        // Short snackbars are dismissed after five seconds
        if (snackBarDuration == SnackbarDuration.Short) {
            // Worked case: with Short, the banner appears, after 5000 ms onDismiss runs, and then
            // the job is cancelled. Cancelling ends the suspended showSnackbar call, which clears
            // the host's current snackbar.
            delay(5000)
            onDismiss()
            job.cancel()
        }
    }

    // The Box's own semantics node is marked invisible and made a traversal group. The snackbar
    // content sets its own semantics inside it.
    Box(
        modifier = Modifier.semantics(mergeDescendants = false) {
            isTraversalGroup = true
            invisibleToUser()
        },
        contentAlignment = Alignment.TopCenter
    ) {
        // SnackbarHost only calls the snackbar lambda while a snackbar is current. Content
        // therefore appears only when a snackbar has been posted and isVisible is true.
        SnackbarHost(
            hostState = snackBarHostState,
            snackbar = {
                if (isVisible) {
                    // Error case: errorMessage as title, no subtitle, no action, error icon and
                    // inactive-status background. Success case: title, message as subtitle and cta
                    // as action. orEmpty covers a null title choice. Tapping close first dismisses
                    // the current snackbar data, which resumes showSnackbar, and then notifies the
                    // caller.
                    TFSnackBar(
                        message = (if (isError) errorMessage else title).orEmpty(),
                        subtitle = if (isError) null else message,
                        annotatedMessage = AnnotatedString(""),
                        iconRes = if (isError) R.drawable.ic_snackbar_error else R.drawable.ic_snackbar_success_tf,
                        backgroundColor = if (isError) myPlansInActiveStatusBackground else snackBarSuccessBackgroundColor,
                        actionText = if (isError) null else cta,
                        crossIconClick = {
                            snackBarHostState.currentSnackbarData?.dismiss()
                            onDismiss()
                        },
                        onActionClick = onCheckDetails,
                        showCrossIcon = true,
                        isAnnotated = false,
                        accessible = true,
                    )
                }
            }
        )
    }
}

/**
 * Error banner with an action. The non-blank action adds bottom padding, and the null handler
 * leaves the action tap inert.
 */
@Preview(name = "PAYEEL00905")
@Composable
fun PreviewVerizonErrorSnackBarST() {
    // No subtitle is passed, so the column holds just the title and the underlined action.
    TFSnackBar(
        message = "Looks like something went wrong. Please try your payment again.",
        annotatedMessage = AnnotatedString(""),
        iconRes = com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_snackbar_error,
        backgroundColor = myPlansInActiveStatusBackground,
        actionText = "Payment Details",
        crossIconClick = {},
        onActionClick = null,
        showCrossIcon = true,
        isAnnotated = false,
        accessible = true,
    )
}

/**
 * Annotated variant: isAnnotated is true, so the annotated title is drawn instead of message,
 * followed by the subtitle and action.
 */
@Preview(name = "PAYSUCM02TF")
@Composable
fun PreviewPaymentForReactivatingTF() {
    TFSnackBar(
        message = "Thank you for your payment",
        subtitle = "Your account will show as active in a few minutes",
        annotatedMessage = AnnotatedString("Thank you for your payment"),
        iconRes = com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_snackbar_success_tf,
        backgroundColor = snackBarSuccessBackgroundColor,
        actionText = "Payment Details",
        crossIconClick = {},
        onActionClick = null,
        showCrossIcon = true,
        isAnnotated = true,
        accessible = true
    )
}


/**
 * Plain title with subtitle and action, using ic_close_left_tf as the leading icon on
 * snackBarErrorMsgBackgroundST.
 */
@Preview(name = "GENACTM04TF", group = "Reactivation")
@Composable
fun PreviewInactiveAccountTF() {
    TFSnackBar(
        message = "Your plan is inactive",
        subtitle = "Reactivate within 90 days to avoid losing your phone number.",
        annotatedMessage = AnnotatedString(""),
        iconRes = com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_close_left_tf,
        backgroundColor = snackBarErrorMsgBackgroundST,
        actionText = "Reactivate now",
        crossIconClick = {},
        onActionClick = null,
        showCrossIcon = true,
        isAnnotated = false,
        accessible = true
    )
}


/**
 * Success banner with a title and action but no subtitle.
 */
@Preview(name = "PAYSUCM05", group = "PhonePurchase")
@Composable
fun PreviewPaymentConfirmationTF() {
    TFSnackBar(
        message = "Thank you for your payment.",
        annotatedMessage = AnnotatedString(""),
        iconRes = com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_snackbar_success_tf,
        backgroundColor = snackBarSuccessBackgroundColor,
        actionText = "Payment Details",
        crossIconClick = {},
        onActionClick = null,
        showCrossIcon = true,
        isAnnotated = false,
        accessible = true
    )
}

/**
 * Without actionText, the action text is not composed and the bottom padding stays at 0dp.
 */
@Preview(name = "PAYSUCM01", group = "Reactivation")
@Composable
fun PreviewPhonePurchaseSuccessfulTF() {
    TFSnackBar(
        message = "Phone purchase successful",
        annotatedMessage = AnnotatedString(""),
        iconRes = com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_snackbar_success_tf,
        backgroundColor = snackBarSuccessBackgroundColor,
        crossIconClick = {},
        onActionClick = null,
        showCrossIcon = true,
        isAnnotated = false,
        accessible = true
    )
}


/**
 * Title and subtitle only, so this banner also has no bottom padding.
 */
@Preview("PESUCM02")
@Composable
fun PreviewActivationSuccessTF() {
    TFSnackBar(
        message = "You’re all set!",
        subtitle = "Your phone will be fully activated in about 30 minutes or less.",
        annotatedMessage = AnnotatedString(""),
        iconRes = com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_snackbar_success_tf,
        backgroundColor = snackBarSuccessBackgroundColor,
        crossIconClick = {},
        onActionClick = null,
        showCrossIcon = true,
        isAnnotated = false,
        accessible = true
    )
}



/**
 * showCrossIcon is false, so the row has no close icon and the text column takes the freed width.
 * annotatedMessage is ignored because isAnnotated is false.
 */
@Preview(name = "PAYEEL00905 F-2", group = "PhonePurchase")
@Composable
fun PreviewInactiveSnackBarST() {
    TFSnackBar(
        message = "Renew within xx days to avoid losing your phone number(s).",
        annotatedMessage = AnnotatedString("Hi"),
        iconRes = com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_snackbar_error,
        backgroundColor = myPlansInActiveStatusBackground,
        actionText = "Payment Details",
        crossIconClick = {},
        onActionClick = null,
        showCrossIcon = false,
        isAnnotated = false,
        accessible = true
    )
}


/**
 * isVisible is false, so the host's lambda draws nothing even though a snackbar is posted. The
 * title is left to its string-resource default. With isError false, errorMessage is not used.
 */
@Preview(name = "GENACTCO22_v2_F-I_Error_message")
@Composable
fun PreviewErrorSnackBarST() {
    TFShowSnackBar(
        isVisible = false,
        onDismiss = {},
        onCheckDetails = {},
        message = "Reactivate within 90 days to avoid losing your phone number.",
        cta = "Reactivate now",
        errorMessage = "Your plan is inactive",
        isError = false
    )
}
