/*
 * Shows a modal pay-now dialog with a close icon, a scrollable block of text and a full-width OK
 * button. The caller owns the visibility flag through setShowDialog and the scroll position
 * through scrollState. The close icon and the dialog's own dismiss request only hide the dialog.
 * OK hides it and then hands the "change_plan" route to onNavigateTo. The private helpers style
 * the heading, the text points and the button, and the preview hosts the dialog behind a local
 * state flag.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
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
import androidx.navigation.compose.rememberNavController

import com.pelvatix.theme.brandingFont

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun PayNowCustomDialog(
    setShowDialog: (Boolean) -> Unit,
    scrollState: ScrollState,
    onNavigateTo: (String) -> Unit
) {
    // Read once per composition and reused for the close icon's description and for all three text
    // blocks below.
    val contentString = stringResource(R.string.legacy_redirect_close)

    // Stable callback for dialog dismiss
    val onDismiss = remember(setShowDialog) {
        { setShowDialog(false) }
    }

    // With dismissOnClickOutside false, taps outside the dialog do nothing. Only the platform
    // dismiss request (such as the back press, enabled by default) reaches onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false
        )
    ) {
        // Modifier order matters here: clip comes before background so the white fill gets the
        // 16dp rounded corners, and padding comes after background so the inset stays inside the
        // white area.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(shape = RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(dimensionResource(R.dimen.space_20dp))
        ) {
            // Stable semantics modifier
            val closeSemantics = remember(contentString) {
                { props: SemanticsPropertyReceiver ->
                    props.contentDescription = contentString
                    props.role = Role.Button
                }
            }
            // Stable onCloseClick
            val onCloseClick = remember(setShowDialog) {
                { setShowDialog(false) }
            }
            // align(Alignment.End) pins the icon to the Column's right edge, and clickable makes
            // it a tap target that hides the dialog.
            Image(
                imageVector = Icons.Default.Close,
                contentDescription = contentString,
                modifier = Modifier
                    .semantics(mergeDescendants = false, properties = closeSemantics)
                    .wrapContentWidth()
                    .align(Alignment.End)
                    .clickable(onClick = onCloseClick),
                alignment = Alignment.TopEnd
            )
            // Only this block scrolls, so the close icon above and the OK button below stay
            // outside the scrolling region. The scroll position lives in the caller's ScrollState.
            FlowColumn(
                modifier = Modifier.verticalScroll(scrollState)
            ) {
                Heading(contentString)
                // true renders this point bold and marks it as a heading for accessibility, while
                // the next call stays plain.
                ToolTipPoints(contentString, true)
                ToolTipPoints(contentString, false)
            }

            // Stable onClick for OkButton
            val onOkClick = remember(setShowDialog, onNavigateTo) {
                {
                    setShowDialog(false)
                    onNavigateTo("change_plan")
                }
            }
            OkButton(onClick = onOkClick)
        }
    }
}

@Composable
private fun ToolTipPoints(str: String, isBold:Boolean){

    // Sets the spoken description to the visible text and adds the heading trait only when isBold,
    // so screen readers can jump to bold points.
    val semanticsModifier = remember(str,isBold) {
        { properties: SemanticsPropertyReceiver ->
            properties.contentDescription = str
            if (isBold) {
                properties.heading()
            }
        }
    }
    Text(
        text = str,
        modifier = Modifier.semantics(mergeDescendants = false, properties = semanticsModifier)
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = dimensionResource(R.dimen.space_15dp)
            ),
        color = Color(0xFF000000),
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = if(isBold) FontWeight.Bold else FontWeight.Normal,
        fontFamily = brandingFont,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp
    )
}
@Composable
private fun OkButton(onClick: () -> Unit) {
    // The Spacer goes into whichever layout calls OkButton, which here is the dialog Column. That
    // gives a 10dp gap above the button.
    Spacer(modifier = Modifier.height(10.dp))
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Black,
            contentColor = Color.Black
        ),
        border = BorderStroke(width = 1.dp, color = Color.Black)
    ) {
        // The label colour is set directly to white, so it shows against the black container.
        Text(stringResource(id = R.string.ok),
            color = Color(0xFFFFFFFF),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
private fun Heading(str: String) {
    // Unlike ToolTipPoints, this helper always marks its text as a heading. It also uses a smaller
    // bottom gap of 8dp instead of 15dp.
    val semanticsModifier = remember(str) {
        { properties: SemanticsPropertyReceiver ->
            properties.contentDescription = str
            properties.heading()
        }
    }
    Text(
        text = str,
        modifier = Modifier.semantics(mergeDescendants = false, properties = semanticsModifier)
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = dimensionResource(R.dimen.space_8dp)
            ),
        color = Color(0xFF000000),
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp
    )
}

@Preview(showBackground = true)
@Composable
fun PayNowCustomDialogPreview() {
    // The flag starts true so the preview renders the dialog. The setter lambda below ignores its
    // Boolean argument and always clears the flag.
    var showDialog by remember { mutableStateOf(true) }

    val navController = rememberNavController()
    if (showDialog) {
        // Composed only while showDialog is true, so clearing the flag removes the dialog from the
        // composition.
        PayNowCustomDialog(
            setShowDialog =  { showDialog = false } ,
            scrollState = ScrollState(0),
            onNavigateTo = { route -> Unit }
        )
    }
}
