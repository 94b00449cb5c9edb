/*
 * Draws a full-width banner in a Row: an optional leading icon, a weighted text column, and an
 * optional close icon on the trailing edge. The column shows either a styled AnnotatedString or a
 * plain bold title, then an optional subtitle and an optional underlined action link. The
 * `annotated` flag picks which headline is drawn, and `accessible` set to false hides the text and
 * close icon from accessibility services. The composable holds no state; taps reach the caller
 * only through the two callbacks.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * annotatedMessage must be passed even when annotated is false, and then it is never drawn. In
 * that case an unset title draws an empty bold line. Null and false for rounded both give square
 * corners, because the checks compare with `== true`.
 */
@Composable
fun VerizonTFSnackBar(
    title: String = "",
    subtitle: String? = null,
    annotatedMessage: AnnotatedString,
    iconRes: Int? = null,
    backgroundColor: Color,
    actionText: String? = null,
    crossIconClick: () -> Unit,
    onActionClick: (() -> Unit)? = null,
    showCloseIcon: Boolean,
    annotated: Boolean,
    accessible: Boolean,
    textColor: Color = deepBlue,
    rounded: Boolean? = true
) {
    // Resolved once so the Image contentDescription and the semantics override below use the same
    // text.
    val closeDescription = stringResource(id = R.string.legacy_redirect_close)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                backgroundColor,
                shape = if (rounded == true) {
                    RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp))
                } else {
                    RectangleShape
                }
            )
            .border(
                width = dimensionResource(id = R.dimen.space_2dp),
                color = Color.Transparent,
                shape = if (rounded == true) {
                    RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp))
                } else {
                    RectangleShape
                }
            )
            .padding(dimensionResource(id = R.dimen.space_20dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is decorative. A null contentDescription plus invisibleToUser keeps screen
        // readers from announcing it. The 1dp offset moves it down inside the Top-aligned row.
        iconRes?.let {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .offset(y = 1.dp)
                    .semantics(mergeDescendants = false) { invisibleToUser() },
                contentScale = ContentScale.Fit
            )
        }

        // weight(1f) gives the column only the width left after the icons are measured. Long text
        // therefore wraps instead of pushing the close icon out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = false) {
                    // Makes a screen reader visit the column's children together before moving on
                    // to the close icon.
                    isTraversalGroup = true
                    // With accessible false, the whole text column, including the action link, is
                    // hidden from accessibility services.
                    if (!accessible) invisibleToUser()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When true, title is ignored. When false, annotatedMessage is ignored.
            if (annotated) {
                Text(
                    text = annotatedMessage,
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.space_8dp)),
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
                    text = title,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            // Sets the spoken label to the raw title string, so a screen reader
                            // reads title exactly as passed in.
                            contentDescription = title
                            if (!accessible) invisibleToUser()
                        }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_2dp)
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

            // Covers both null and "", so an empty subtitle adds no 4dp gap. The check also
            // smart-casts subtitle to String for the Text below.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            contentDescription = subtitle
                            if (!accessible) invisibleToUser()
                        }
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        ),
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                )
            }

            // A null actionText draws no link. A non-null actionText with a null onActionClick
            // still draws a link that responds to taps, but the tap does nothing.
            actionText?.let {
                Text(
                    text = actionText,
                    style = TextStyle(
                        textDecoration = TextDecoration.Underline,
                    ),
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.space_8dp),
                            top = dimensionResource(id = R.dimen.space_4dp)
                        )
                        .semantics(mergeDescendants = true) {
                            // Appends the string form of Role.Button to the label, so the link is
                            // announced as a button even though clickable here sets no role.
                            contentDescription = "$actionText, ${Role.Button}"
                            if (!accessible) invisibleToUser()
                        }
                        .clickable {
                            onActionClick?.invoke()
                        },
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                )
            }
        }

        // Padding is applied before clickable and size after it. The tap area is therefore the
        // 14dp icon itself, with 2dp of untouchable space around it. Each tap calls crossIconClick
        // directly.
        if (showCloseIcon) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_snackbar_tf),
                contentDescription = closeDescription,
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.space_2dp))
                    .semantics(mergeDescendants = true) {
                        // The same label is already set through the Image contentDescription.
                        // Setting it again in the merged semantics keeps the node labelled when
                        // the invisibleToUser line beside it does not apply.
                        contentDescription = closeDescription
                        if (!accessible) invisibleToUser()
                    }
                    .clickable(
                        role = Role.Button,
                        onClick = crossIconClick
                    )
                    .size(dimensionResource(id = R.dimen.space_14dp)),
                contentScale = ContentScale.Fit
            )
        }
    }
}
