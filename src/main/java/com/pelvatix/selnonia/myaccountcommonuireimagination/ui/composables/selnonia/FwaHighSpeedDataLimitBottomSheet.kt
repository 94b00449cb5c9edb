/*
 * Shows a full-height modal sheet that tells the user about a high-speed data limit. It has a
 * close icon, a heading, body text and a done button. The sheet cannot move itself to the hidden
 * state, so it closes only when the caller stops composing it. The host composes it only while the
 * caller's flag is set, and the caller's dismiss callback must clear that flag. The preview shows
 * this pattern with local state.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.dataReloadColorTW
import com.pelvatix.theme.fwaModalTitleBlue
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Modal bottom sheet for "High speed data limit".
 * Uses full-screen bottom sheet with [statusBarsPadding] so sheet starts below the status bar.
 * Closed through [onDismissRequest] from the close icon or the button.
 */
@Composable
fun FwaHighSpeedDataLimitBottomSheet(
    modalMessage: String? = null,
    onDismissRequest: () -> Unit,
) {
    // Keeps the sheet from being hidden by swipes or outside taps.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { newValue ->
            newValue != SheetValue.Hidden
        },
    )
    // Only the top corners are rounded because the sheet rises from the bottom edge.
    val cornerShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    // The empty drag handle lambda replaces the default handle, so nothing is drawn there. Because
    // the hidden state is refused, leaving composition is what removes the sheet: the host does
    // this when visible becomes false.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        shape = cornerShape,
        containerColor = Color.White,
        dragHandle = { },
    ) {
        // Status bar padding comes before the fixed padding. The 16dp top gap is added below the
        // status bar inset, so the close icon is never under the status bar even though the sheet
        // fills the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .statusBarsPadding()
                .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Aligned to End, this places the close control at the top right. The Button role lets
            // accessibility services announce this icon as a button.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(R.string.close),
                modifier = Modifier
                    .align(Alignment.End)
                    .size(24.dp)
                    .clickable(role = Role.Button, onClick = onDismissRequest),
                tint = Color.Black,
            )
            // This spacer and the one above the button both have weight 1f, so they split the
            // leftover height equally. That centres the heading and body vertically between the
            // close icon and the button.
            Spacer(modifier = Modifier.weight(1f))
            // Merged semantics with heading() make the icon and title read as a single heading.
            // The icon has a null contentDescription, so only the title text is spoken.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = true) { heading() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.Error,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = fwaModalTitleBlue,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.fwa_high_speed_data_limit_title),
                    color = fwaModalTitleBlue,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W900,
                    fontFamily = brandingFont,
                    lineHeight = 26.sp,
                )
            }
            // Fixed 16dp gap between the heading row and the body text.
            Spacer(modifier = Modifier.height(16.dp))
            // A null, empty or whitespace-only message falls back to the string resource. For
            // example, null, "" and "  " all show the default body text, while "Limit reached" is
            // shown as given.
            val bodyText = modalMessage?.takeIf { it.isNotBlank() }
                ?: stringResource(R.string.fwa_high_speed_data_limit_body)
            Text(
                text = bodyText,
                modifier = Modifier.fillMaxWidth(),
                color = dataReloadColorTW,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            // Pairs with the spacer above the heading row to keep the middle block centred.
            Spacer(modifier = Modifier.weight(1f))
            // RoundedCornerShape(50) rounds the corners by 50 percent, which gives a pill shape.
            // The button calls the same dismiss callback as the close icon.
            Button(
                onClick = onDismissRequest,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = fwaModalTitleBlue,
                    contentColor = Color.White,
                ),
                contentPadding = PaddingValues(vertical = 14.dp),
            ) {
                Text(
                    text = stringResource(R.string.fwa_high_speed_data_limit_done),
                    style = TextStyle(
                        fontFamily = brandingFont,
                        fontWeight = FontWeight.W600,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
    }
}

/**
 * Shows the sheet only while [visible] is true.
 */
@Composable
fun FwaHighSpeedDataLimitBottomSheetHost(
    visible: Boolean,
    modalMessage: String? = null,
    onDismiss: () -> Unit,
) {
    // When visible is false, the sheet and its remembered sheet state leave composition. Showing
    // it again creates a fresh, fully expanded sheet.
    if (visible) {
        FwaHighSpeedDataLimitBottomSheet(
            modalMessage = modalMessage,
            onDismissRequest = onDismiss,
        )
    }
}

@Preview(
    name = "High speed data limit sheet",
    showBackground = true,
    device = Devices.PIXEL_4_XL
)
@Composable
private fun FwaHighSpeedDataLimitBottomSheetPreview() {
    // Starts true so the preview renders the open sheet.
    var show by remember { mutableStateOf(true) }
    // Setting show to false in onDismiss is what closes the sheet, because the host stops
    // composing it.
    FwaHighSpeedDataLimitBottomSheetHost(visible = show, onDismiss = fun() { show = false })
}
