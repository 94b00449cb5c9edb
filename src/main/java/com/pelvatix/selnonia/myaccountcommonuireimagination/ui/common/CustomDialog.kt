/*
 * Shows a modal tooltip dialog: a close icon, four text points in a scrollable area, and an OK
 * button. Back press, the close icon and the OK button each call setShowDialog(false), so the
 * caller owns the visibility flag and must stop composing CustomDialog once it turns false.
 * ToolTipPoints draws each point, and OkButton draws the spacer and button below them.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun CustomDialog(setShowDialog: (Boolean) -> Unit, scrollState: ScrollState) {
    // Because dismissOnClickOutside is false, tapping outside the dialog does not trigger
    // onDismissRequest, but the back press still does.
    Dialog(
        onDismissRequest = {
            setShowDialog(false)
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        // The clip comes before the background so the white fill follows the 16dp rounded corners.
        // The padding comes after the background so the inset stays inside the white area.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(dimensionResource(R.dimen.space_20dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The contentDescription is null, so the close icon has no spoken label. Its clickable
            // modifier is its only tap handler.
            Image(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.End)
                    .clickable { setShowDialog(false) },
                alignment = Alignment.TopEnd
            )
            // weight(1f, fill = false) caps the points at the height left after the icon and
            // button without stretching short content. This keeps OK visible when the text is
            // long, and verticalScroll then scrolls the overflow. The caller supplies the scroll
            // state.
            FlowColumn(modifier = Modifier.weight(1f, fill = false).verticalScroll(state = scrollState)) {
                // Only the first point passes true, which makes it bold; the other three pass
                // false and render at normal weight.
                ToolTipPoints(stringResource(R.string.tool_tip_msg_one), true)
                ToolTipPoints(stringResource(R.string.tool_tip_msg_two), false)
                ToolTipPoints(stringResource(R.string.tool_tip_msg_three), false)
                ToolTipPoints(stringResource(R.string.tool_tip_msg_four), false)
            }
            OkButton { setShowDialog(false) }
        }
    }
}

@Composable
private fun ToolTipPoints(pointData: String, isBulletGone:Boolean) {
    // The semantics block sets the contentDescription to the same text that is displayed. The 15dp
    // bottom padding spaces each point from the next. isBulletGone picks Bold when true and Normal
    // when false.
    Text(
        modifier = Modifier
            .semantics {
            contentDescription = pointData
        }.padding(
            bottom = dimensionResource(R.dimen.space_15dp)
        ),text = pointData, color = Color.Black, fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        lineHeight = 24.sp, fontFamily = brandingFont, textAlign = TextAlign.Start,
        fontWeight = if (isBulletGone) FontWeight.Bold else FontWeight.Normal)
}

@Composable
private fun OkButton(onClick: () -> Unit) {
    // The Spacer and the Button are emitted into the caller's Column, so this spacer puts a 10dp
    // gap above the button.
    Spacer(modifier = Modifier.height(10.dp))
    Button(
        onClick = {
            onClick()
        },
        Modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
        border = BorderStroke(1.dp, Color.Black)
    ) {
        // With one line and an ellipsis, a long label is cut off instead of growing past the 56dp
        // height.
        Text(
            text = stringResource(R.string.OK),
            maxLines = 1,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            overflow = TextOverflow.Ellipsis,
            color = Color.Black
        )
    }
}

@Preview
@Composable
fun CustomDialogPreview() {
    // Once the close icon or OK sets this to false, CustomDialog leaves composition and the
    // preview has nothing to reopen it.
    val showDialog = remember { mutableStateOf<Boolean>(true) }
    if (showDialog.value) {
        // ScrollState(0) starts the points scrolled to the top.
        CustomDialog(setShowDialog = { showDialog.value=false }, scrollState = ScrollState(0))
    }
}
