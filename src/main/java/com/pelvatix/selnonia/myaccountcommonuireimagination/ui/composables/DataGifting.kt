/*
 * Draws a rounded, coloured banner with a decorative leading icon, an optional title, a body
 * message, an optional underlined action link and an optional close icon. The isManageTrial,
 * isLearnMore and default cases pick the body's text and style and the route key that the action
 * link passes to onLinkClick. When isAccessible is false, the text column and close icon are
 * marked invisibleToUser, which hides them from screen readers but still draws them. In the
 * manage-trial case, TextWithTrailingImageInline adds a tappable info icon at the end of the body
 * text and gives screen readers one node that can be activated.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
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
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameTextColorST
import com.pelvatix.theme.nicknamebackgroundST
import com.pelvatix.theme.snackBarSuccessMsgBackgroundST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Callers must pass message, imageResId, backgroundColor and isAccessible. In the manage-trial
 * case, message is not shown and a string resource is drawn instead. A null actionText leaves out
 * the link, and an empty title leaves out the title row.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DataGifting(
    title: String = "",
    message: String,
    imageResId: Int,
    backgroundColor: Color,
    actionText: String? = null,
    onCloseClick: () -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    isAccessible: Boolean,
    onInfoClick: (String) -> Unit = {},
    showClose: Boolean = false,
    isLearnMore: Boolean = false,
    isManageTrial : Boolean = false
) {
    // The label is read once so the close icon's contentDescription and its semantics block use
    // the same string.
    val closeLabel = stringResource(R.string.legacy_redirect_close)
    Row(
        modifier = Modifier
            .background(backgroundColor, shape = RoundedCornerShape(dimensionResource(R.dimen.space_8dp)))
            .padding(dimensionResource(R.dimen.space_8dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The leading icon has no description and is hidden from screen readers, so it is
        // decorative only. It has no size modifier, so it is drawn at the painter's own size.
        Image(
            painter = painterResource(imageResId),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.semantics(mergeDescendants = false)
                { invisibleToUser() },
        )
        // weight(1f) makes the text column fill the width left over, which keeps the close icon at
        // the right edge. The semantics block comes before padding, so the node's bounds include
        // the 8dp side padding.
        Column(
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    // Marking the column as a traversal group makes a screen reader visit the
                    // title, message and link in order before moving on.
                    isTraversalGroup = true
                    if (!isAccessible) invisibleToUser()
                }
                .padding(
                    start = dimensionResource(R.dimen.space_8dp),
                    end = dimensionResource(R.dimen.space_8dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only an exactly empty title is skipped, so a title made only of spaces still draws
            // an empty-looking row.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    color = nicknameTextColorST,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.W600,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = title
                            if (!isAccessible) {
                                invisibleToUser()
                            }
                        }
                )
            }
            // Manage-trial banners draw the fixed manage_trial_desc text with an inline info icon
            // in place of message. Both the icon tap and the screen-reader click report
            // "manageTrialWebView" to onInfoClick.
            if(isManageTrial){
                TextWithTrailingImageInline(
                    stringResource(R.string.manage_trial_desc),
                    R.drawable.ic_more_info,
                    infoIconClick = onInfoClick
                )
            } else {
                Text(
                    text = message,
                    color = nicknameTextColorST,
                    fontSize = when {
                        // Learn-more messages use 14sp text, and every other message in this
                        // branch uses 12sp.
                        isLearnMore -> 14.sp
                        isManageTrial -> 12.sp
                        else -> 12.sp
                    },
                    fontStyle = FontStyle.Normal,
                    fontWeight = when {
                        // Learn-more messages use regular weight W400, and the default banner's
                        // message uses semibold W600.
                        isLearnMore -> FontWeight.W400
                        isManageTrial -> FontWeight.W400
                        else -> FontWeight.W600
                    },
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            // The message text is also the spoken description, so what is read
                            // matches what is shown.
                            contentDescription = message
                            if (!isAccessible) {
                                invisibleToUser()
                            }
                        }
                )
            }
            // Any non-null actionText is drawn, even an empty one, which gives an empty clickable
            // text.
            actionText?.let {
                Text(
                    text = it,
                    color = nicknameTextColorST,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                    style = TextStyle(
                        textDecoration = TextDecoration.Underline
                    ),
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            // Role.Button turns into "Button" here, so "Upgrade plan" is read as
                            // "Upgrade plan, Button". clickable comes after the 4dp top padding,
                            // so that gap does not respond to taps.
                            contentDescription = it + ", " + Role.Button
                            if (!isAccessible) {
                                invisibleToUser()
                            }
                        }
                        .padding(top = dimensionResource(R.dimen.space_4dp))
                        .clickable {
                            // isManageTrial is checked before isLearnMore, so if both are true the
                            // key is "manageTrialWebView". The first preview sets neither flag and
                            // sends "change_plan".
                            when {
                                isManageTrial -> onLinkClick("manageTrialWebView")
                                isLearnMore -> onLinkClick("LearnMoreWebView")
                                else -> onLinkClick("change_plan")
                            }

                        }
                )
            }
        }
        // showClose defaults to false, so none of the previews below show the close icon. Padding
        // is applied before clickable and size, so only the 24dp icon responds to taps and the 2dp
        // margins do not.
        if (showClose) {
            Image(
                painter = painterResource(R.drawable.ic_dg_close),
                contentDescription = closeLabel,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.space_2dp),
                        end = dimensionResource(R.dimen.space_2dp),
                        bottom = dimensionResource(R.dimen.space_2dp)
                    )
                    .semantics(mergeDescendants = true) {
                        // This repeats the image's contentDescription inside a merged node so the
                        // hide rule for isAccessible can be applied to it.
                        contentDescription = closeLabel
                        if (!isAccessible) {
                            invisibleToUser()
                        }
                    }
                    .clickable(
                        role = Role.Button,
                        onClick = { onCloseClick.invoke() }
                    )
                    .size(dimensionResource(R.dimen.space_24dp)),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Leaves out title and both flags, so this preview shows the default layout: no title, a semibold
 * 12sp message, and a link that sends "change_plan".
 */
@Preview(showBackground = true)
@Composable
fun DataGiftingPreviewST() {
    DataGifting(
        message = "Enjoy unlimited data plus 10 GB hotspot data until your next refill. Get the $45 plan to keep it going.",
        imageResId = R.drawable.ic_data_gifting_reward,
        backgroundColor = snackBarSuccessMsgBackgroundST,
        actionText = "Upgrade plan",
        onCloseClick = {},
        isAccessible = true
    )
}

/**
 * Fills the title and message from format resources with one argument each. isLearnMore gives a
 * 14sp regular message and the "LearnMoreWebView" link key.
 */
@Preview(showBackground = true)
@Composable
fun DataGiftingPreviewWithLearnMoreST() {
    DataGifting(
        title = stringResource(R.string.data_gifting_title, "unlimited data"),
        message = stringResource(R.string.data_gifting_message, "unlimited data"),
        imageResId = R.drawable.ic_data_gifting_reward,
        backgroundColor = nicknamebackgroundST,
        actionText = stringResource(R.string.learn_more),
        onCloseClick = {},
        isAccessible = true,
        isLearnMore = true
    )
}

/**
 * The message passed here is replaced by the same resource inside DataGifting, because
 * isManageTrial sends the body through the inline-icon helper.
 */
@Preview(showBackground = true)
@Composable
fun DataGiftingPreviewWithManageTrialST() {
    DataGifting(
        message = stringResource(R.string.manage_trial_desc),
        imageResId = R.drawable.ic_data_gifting_reward,
        backgroundColor = snackBarSuccessMsgBackgroundST,
        actionText = stringResource(R.string.manage_trial),
        onCloseClick = {},
        isAccessible = true,
        isManageTrial =true,
    )
}

/**
 * Shows text with a small tappable image right after its last character, wrapping with the text.
 * Both the image tap and the accessibility click call infoIconClick with "manageTrialWebView".
 */
@Composable
fun TextWithTrailingImageInline(
    text: String,
    imageResId: Int,
    infoIconClick: (String) -> Unit
) {
    // The empty semantics block is there only to set mergeDescendants = true, which merges the
    // row's children into one node.
    Row(
        modifier = Modifier.padding(bottom = 6.dp)
            .semantics(mergeDescendants = true) {
                },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inline slot's id "imageId" must match the key in inlineContent below, or the
        // placeholder is left empty.
        val annotatedString = buildAnnotatedString {
            append(text)
            appendInlineContent("imageId")
        }

        // The placeholder is sized in sp, so the 16x16 icon grows with the font scale. TextCenter
        // centres it on the line of text.
        val inlineContent = mapOf(
            "imageId" to InlineTextContent(
                Placeholder(
                    width = 16.sp,
                    height = 16.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                )
            ) {
                // The image has no description of its own because the Text below replaces the
                // whole node's semantics.
                Image(
                    painter = painterResource(imageResId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.space_1dp))
                        .clickable {
                            infoIconClick("manageTrialWebView")
                        }

                )
            }
        )
        // The result is the visible text, then a comma with no space, then the double-tap hint.
        // toString() on it gives plain text for the description.
        val accessibilityText = buildAnnotatedString {
            append(text)
            append(",")
            append(stringResource(R.string.accessibility_double_tap_button_for_more_info))
        }
        // clearAndSetSemantics drops the child semantics, including the inline image's click. A
        // screen reader gets one node with this description and the onClick action below.
        Text(
            text = annotatedString,
            inlineContent = inlineContent,
            color = nicknameTextColorST,
            fontSize =  12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight =  FontWeight.W400,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 20.sp,
            modifier = Modifier.clearAndSetSemantics {
                contentDescription = accessibilityText.toString()
                // Returning true reports the click as handled to the accessibility service.
                onClick {
                    infoIconClick("manageTrialWebView")
                    true
                }
            }
        )
    }
}
