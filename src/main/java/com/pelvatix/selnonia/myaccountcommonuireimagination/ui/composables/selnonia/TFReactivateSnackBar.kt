/*
 * Draws a full-width, rounded banner: a leading icon, a message, then an optional subtitle and an
 * optional underlined link, with an optional close icon at the end. It holds no state of its own.
 * The caller supplies the colors, the icon resource and the callbacks, so what happens on close or
 * on the link tap is decided through crossIconClick and onLinkClick. The visibleToUser flag is
 * passed into every text and close-icon semantics block, so all of them leave the accessibility
 * tree together. The leading icon is always hidden from it. A preview shows one configuration.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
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
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TFReactivateSnackBar(
    message: String,
    subtitle: String? = null,
    icon: Int,
    backgroundColor: Color,
    linkText: String? = null,
    crossIconClick: () -> Unit,
    onLinkClick: (() -> Unit)? = null,
    showCloseIcon: Boolean,
    visibleToUser: Boolean
) {
    // This is resolved once so the close icon's contentDescription parameter and its semantics
    // block carry the same string.
    val closeIconContentDesc = stringResource(R.string.legacy_redirect_close)

    // The border is drawn in Color.Transparent, so the only visible shape is the 12dp rounded
    // background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp)))
            .border(
                dimensionResource(id = R.dimen.space_2dp),
                Color.Transparent,
                RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp))
            )
            .padding(dimensionResource(id = R.dimen.space_20dp))
    ) {

        // The icon is decorative: a null description plus invisibleToUser keeps it out of the
        // accessibility tree whatever visibleToUser is.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.space_5dp))
                .semantics {
                    invisibleToUser()
                },
            contentScale = ContentScale.Fit
        )
        // weight(1f) gives the text column all width left after the two icons, which pushes the
        // close icon to the far end of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .semantics {
                    // Treating the column as a traversal group makes screen readers read message,
                    // subtitle and link in order before moving to the close icon.
                    isTraversalGroup = true
                    // Hiding the column hides all its texts at once; the children repeat the same
                    // check on their own nodes.
                    if (!visibleToUser) invisibleToUser()
                }
        ) {
            // The spoken label and the visible text both come from message, so the two always
            // match.
            val modifier = Modifier.semantics(mergeDescendants = true) {
                contentDescription = message
                if (!visibleToUser) invisibleToUser()
            }
                .padding(
                start = dimensionResource(id = R.dimen.space_8dp),
                top = dimensionResource(id = R.dimen.space_2dp)
            )
            Text(
                text = message,
                modifier = modifier,
                color = deepBlue,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = brandingFont,
                textAlign = TextAlign.Left,
                lineHeight = 20.sp
            )
            // isNullOrEmpty means both null and "" skip the subtitle and its 4dp top gap.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = subtitle
                            if (!visibleToUser) invisibleToUser()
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
            // Unlike the subtitle, only null is checked here, so an empty linkText still adds a
            // clickable Text with an empty label.
            if (linkText != null) {
                val buttonRole = Role.Button
                Text(
                    text = linkText,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        )
                        .semantics(mergeDescendants = true) {
                            // The spoken label is the link text, a comma, then the string form of
                            // Role.Button. With linkText "Payment Details" it starts with "Payment
                            // Details, ".
                            contentDescription = "$linkText, $buttonRole"
                            if (!visibleToUser) invisibleToUser()
                        }
                        .clickable {
                            // When onLinkClick is null, the text still takes taps, but the safe
                            // call makes them do nothing.
                            onLinkClick?.invoke()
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
        // With showCloseIcon false, no close icon is composed, so crossIconClick can never run.
        if (showCloseIcon) {
            // The 2dp padding comes before clickable in the chain, so only the 14dp icon area
            // reacts to taps.
            Image(
                painter = painterResource(id = R.drawable.ic_tf_close),
                contentDescription = closeIconContentDesc,
                modifier = Modifier
                    .padding(
                        dimensionResource(id = R.dimen.space_2dp)
                    )
                    .semantics(mergeDescendants = true) {
                        contentDescription = closeIconContentDesc
                        if (!visibleToUser) invisibleToUser()
                    }
                    .clickable(role = Role.Button) { crossIconClick() }
                    .size(dimensionResource(id = R.dimen.space_14dp)),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * In the preview, no subtitle is passed, showCloseIcon is false and onLinkClick is left null. It
 * shows the message and an inert link, with the close drawable used as the leading icon.
 */
@Preview(
    showBackground = true,
    showSystemUi = true
)
@Composable
fun PreviewTFInactiveSnackBarST() {
    TFReactivateSnackBar(
        message = stringResource(id = R.string.you_will_lose),
        icon = R.drawable.ic_tf_close,
        backgroundColor = myPlansInActiveStatusBackground,
        linkText = "Payment Details",
        crossIconClick = {},
        showCloseIcon = false,
        visibleToUser = true
    )
}
