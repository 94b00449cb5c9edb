/*
 * Shows a modal dialog that asks whether a plan renewal is for a phone or a watch, then sends the
 * user into one shared route. RenewPinDialog lays out, top to bottom, a close icon, a scrollable
 * block of heading lines, and two full-width buttons. The caller owns the dialog's visibility and
 * scroll state, and the dialog only reports changes back through callbacks. Each button records
 * its choice on DashboardViewModel, hides the dialog, and then navigates. The two buttons differ
 * only in the string passed to setButtonClick.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

/**
 * The dialog has two separate close callbacks. setShowDialog(false) runs on system dismiss
 * requests and after either button. dismissShowDialog(false) runs only from the close icon, so the
 * caller can treat an explicit close differently.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RenewPinDialog(
    setShowDialog: (Boolean) -> Unit,
    dashboardViewModel: DashboardViewModel,
    dismissShowDialog: (Boolean) -> Unit,
    scrollState: ScrollState,
    onNavigateTo: (String) -> Unit
) {
    // With dismissOnClickOutside set to false, taps outside the card are ignored. Back press keeps
    // its default behaviour, so it still reaches onDismissRequest and hides the dialog through
    // setShowDialog(false).
    Dialog(
        onDismissRequest = {
            setShowDialog(false)
        },
        properties = DialogProperties(
            dismissOnClickOutside = false
        )
    ) {
        // clip comes before background, so the white fill follows the 16dp rounded corners.
        // padding comes after background, so the 20dp inset sits inside the white area.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(dimensionResource(R.dimen.space_20dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(id = R.string.legacy_redirect_close),
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.End)
                    .clickable {
                        // The close icon calls dismissShowDialog instead of setShowDialog, keeping
                        // this exit apart from both dismiss requests and button taps.
                        dismissShowDialog(false)
                    },
                alignment = Alignment.TopEnd
            )
            // weight(1f, fill = false) lets this block shrink to the height left after the icon
            // and buttons, so the buttons stay on screen. If the text is taller than that space,
            // it scrolls with the caller's scrollState. Because fill is false, the block does not
            // stretch when its content is short.
            FlowColumn(modifier = Modifier.weight(1f, fill = false).verticalScroll(scrollState)) {
                Text(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            // Marks the greeting as a heading, so accessibility services can jump
                            // to it.
                            heading()
                            contentDescription = ""
                        },
                    text = "Welcome back",
                    color = Color.Black,
                    fontSize = 24.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    letterSpacing = TextUnit.Unspecified,
                    textAlign = TextAlign.Start,
                    lineHeight = 24.sp
                )
                Spacer(modifier = Modifier.size(dimensionResource(R.dimen.space_20dp)))
                val tooltipTexts = arrayOf(
                    "Who is your plan for?", "Watch"
                )
                // Only index 0 is bold. "Who is your plan for?" renders bold and "Watch" renders
                // normal.
                for (i in tooltipTexts.indices) {
                    ToolTipPoints(tooltipTexts[i], i == 0)
                }
            }

            // The order matters: the choice is stored on the view model before the dialog hides
            // and before navigation to renewWithPlanPinFlow, so the stored value is already set by
            // the time the route is requested.
            PhoneButton {
                dashboardViewModel.setButtonClick("PHONE")
                setShowDialog(false)
                onNavigateTo("renewWithPlanPinFlow")
            }
            SmartWatchButton {
                dashboardViewModel.setButtonClick("SMARTWATCH")
                setShowDialog(false)
                onNavigateTo("renewWithPlanPinFlow")
            }
        }
    }
}

// Heading-style text line, bold when isBold is set.
@Composable
private fun ToolTipPoints(text: String, isBold: Boolean) {
    // contentDescription repeats the visible text and each line is flagged as a heading, so screen
    // readers announce every line separately. The 15dp bottom padding spaces consecutive lines
    // apart.
    Text(
        modifier = Modifier
            .semantics {
                heading()
                contentDescription = text
            }
            .padding(bottom = dimensionResource(R.dimen.space_15dp)),
        text = text,
        color = Color.Black,
        fontSize = 20.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
        fontFamily = brandingFont,
        textAlign = TextAlign.Start,
        lineHeight = 24.sp
    )
}

@Composable
private fun PhoneButton(onClick: () -> Unit) {
    // This Spacer is emitted as a sibling of the Button inside the dialog's Column, which puts a
    // 10dp gap above each button.
    Spacer(modifier = Modifier.height(10.dp))
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(30.dp),
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        colors = ButtonDefaults.buttonColors(
            // below line is use to set background
            // color of our button.
            containerColor = Color.Black,
            contentColor = Color.Black
        ),
        border = BorderStroke(1.dp, Color.Black)
    ) {
        Row {
            // adding a spacer.
            Spacer(modifier = Modifier.width(10.dp))
            // The explicit White color takes priority over the Black contentColor supplied by
            // buttonColors, so the label stays readable on the black container.
            Text(
                text = "My phone",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = brandingFont,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Composable
private fun SmartWatchButton(onClick: () -> Unit) {
    Spacer(modifier = Modifier.height(10.dp))
    // Same shape, size, colours and spacing as PhoneButton. Only the label differs, so changes to
    // one usually need the same edit in the other.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(30.dp),
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        colors = ButtonDefaults.buttonColors(
            // below line is use to set background
            // color of our button.
            containerColor = Color.Black,
            contentColor = Color.Black
        ),
        border = BorderStroke(1.dp, Color.Black),
    ) {
        Row {
            // adding a spacer.
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = "My watch",
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = brandingFont,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Preview
@Composable
fun RenewPinDialogPreview() {
    val isDialogShow = remember { mutableStateOf(true) }
    val navController: NavHostController = rememberNavController()
}
