/*
 * Shows a modal dialog about a device credit, with a close icon above a scrollable column that
 * holds a bold title and a message chosen by plan. The caller owns both the visibility flag and
 * the ScrollState. The close icon and a dismiss request each pass false to setShowDialog. The
 * caller decides what to do with that. The message resource is chosen by comparing planName with
 * localized plan names, and planName is then passed in as its format argument. ToolTipPoints draws
 * each text block and marks the bold one as an accessibility heading.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun AnniversaryDeviceCreditDialog(
    setShowDialog: (Boolean) -> Unit,
    scrollState: ScrollState,
    planName: String = "",
) {
    val context = LocalContext.current
    // Keyed on setShowDialog, so the same lambda is reused across recompositions until the caller
    // passes a new callback.
    val onDimissRequest = remember(setShowDialog) {
        { setShowDialog(false) }
    }
    // Because dismissOnClickOutside is false, a tap on the scrim does nothing, and only a dismiss
    // request such as back or the close icon reaches setShowDialog.
    Dialog(
        onDismissRequest = onDimissRequest,
        properties = DialogProperties(
            dismissOnClickOutside = false
        ),
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(size = 16.dp))
                .background(Color.White)
                .padding(dimensionResource(R.dimen.space_20dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val onCrossButtonClick = remember(setShowDialog) {
                {
                    setShowDialog(false)
                }
            }
            // The image has a null contentDescription, but the semantics block gives it the label
            // "Close" and the Button role, so a screen reader announces it once as a button.
            Image(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.End)
                    .semantics {
                        contentDescription = "Close"
                        role = Role.Button
                    }
                    .clickable { onCrossButtonClick() },
                alignment = Alignment.TopEnd,
            )
            // Only this inner column scrolls, using the caller's ScrollState, so a long message
            // scrolls while the close icon stays pinned at the top.
            FlowColumn(
                modifier = Modifier.verticalScroll(scrollState)
            ) {
                ToolTipPoints(stringResource(R.string.anniversary_device_credit_title), true)

                // This is exact string equality against the current locale's resource text. For
                // example, the default empty planName matches neither name and falls through to
                // the Platinum message.
                val message = when {
                    planName == context.getString(R.string.gold_unlimited) -> R.string.anniversary_device_credit_message_Gold
                    planName == context.getString(R.string.straight_savings) -> R.string.byop_info_25_device_credit_message
                    else -> R.string.anniversary_device_credit_message_Platinum
                }

                // planName is the format argument, and String.format ignores extra arguments when
                // the chosen string has no placeholder.
                ToolTipPoints(stringResource(message, planName), false)
            }
        }
    }
}


/**
 * Draws one paragraph of dialog text in the branding font at 16sp with a 24sp line height and a
 * 15dp gap below.
 */
@Composable
private fun ToolTipPoints(text: String, isBold: Boolean) {
    Text(
        modifier = Modifier
            .semantics {
                this.contentDescription = text
            }
            .padding(bottom = dimensionResource(R.dimen.space_15dp))
            .semantics {
                this.contentDescription = text
                // Only the bold title is flagged as a heading, so navigating by headings lands on
                // the title and not on the message.
                if(isBold)
                heading()
            },
        text = text,
        color = Color.Black,
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
        fontFamily = brandingFont,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp
    )
}


@Preview(showBackground = true)
@Composable
fun CustomDialogFPreview() {
    // The preview starts with the dialog shown. Closing it sets the flag to false, which removes
    // the dialog, and the empty planName selects the Platinum message.
    val isDialogShown = remember { mutableStateOf(true) }
    // Display the dialog
    if (isDialogShown.value) {
        AnniversaryDeviceCreditDialog(
            scrollState = ScrollState(0),
            setShowDialog = { isDialogShown.value = false },
            planName = "",
        )
    }
}
