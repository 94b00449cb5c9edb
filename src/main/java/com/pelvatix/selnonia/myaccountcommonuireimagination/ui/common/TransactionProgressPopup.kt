/*
 * Shows a modal warning about a payment already in progress, reads out a fixed list of tooltip
 * strings, and offers two ways out. Both buttons log an analytics event and close the dialog
 * through setShowDialog(false), so the caller owns the visible state and must hide the dialog when
 * that callback fires. The pay button also sends a QM event carrying balanceAmount and then routes
 * to either a reactivation route or the generic web view pay flow. A no-argument preview overload
 * renders the dialog with a null view model and context.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.ScrollState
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.qm.QMEvent
import com.selnonia.generic.myaccountlibrary.qm.QMEventManager
import com.selnonia.generic.myaccountlibrary.qm.SchemaAttribute
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

/**
 * The dashboardViewModel and context parameters are nullable; when either is null, the pay button
 * closes the dialog and opens no web view.
 */
@Composable
fun TransactionProgressPopup(
    setShowDialog: (Boolean) -> Unit,
    scrollState: ScrollState,
    onNavigateTo: (String) -> Unit,
    isInactiveSingline: Boolean,
    balanceAmount: String,
    dashboardViewModel: DashboardViewModel?,
    context: Context?
) {
    // Taps outside the dialog are ignored, but a back press still reaches onDismissRequest. That
    // path hides the dialog without logging the cancel event that the close icon and the go-back
    // button send.
    Dialog(
        onDismissRequest = { setShowDialog(false) },
        properties = DialogProperties(dismissOnClickOutside = false)
    ) {

        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(dimensionResource(id = R.dimen.space_20dp)),
            Arrangement.Top,
            Alignment.Start,

            ) {

            // The close icon logs the same event name as the go-back button, so analytics cannot
            // tell the two exits apart.
            Image(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(id = R.string.legacy_redirect_close),
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.End)
                    .clickable {
                        MyAccountFirebaseLogs.setEventLogs("Make_Another_Payment_Model_Cancel", "", "", "Button_Press")
                        setShowDialog(false)
                    },
                alignment = Alignment.TopEnd
            )

            // Weight with fill = false lets each text group shrink to its content, but caps it to
            // a share of the space left after the icon and buttons. This keeps both buttons on
            // screen when the text is long, and the group scrolls instead.
            FlowColumn(
                modifier = Modifier.weight(1f, fill = false).verticalScroll(scrollState),
            ) {

                // Tool tip point 1
                val tooltipPoint1 = stringResource(id = R.string.tool_tip_point_1)
                // Passing false renders the point in normal weight; only the caution line below
                // passes true.
                ToolTipPoints(tooltipPoint1,  false)

                // Tool tip point 2
                val tooltipPoint2 = stringResource(id = R.string.tool_tip_point_2)
                ToolTipPoints(tooltipPoint2, false)

                // Tool tip point 3
                val tooltipPoint3 = stringResource(id = R.string.tool_tip_point_3)
                ToolTipPoints(tooltipPoint3,  false)

                // Tool tip point 4
                val tooltipPoint4 = stringResource(id = R.string.tool_tip_point_4)
                ToolTipPoints(tooltipPoint4,  false)

                // Tool tip point 5
                val tooltipPoint5 = stringResource(id = R.string.tool_tip_point_5)
                ToolTipPoints(tooltipPoint5,  false)
            }

            // The second group puts the bold caution line directly above point 6, with the same
            // weight and scroll setup as the first group.
            FlowColumn(
                modifier = Modifier.weight(1f, fill = false).verticalScroll(scrollState)
            ) {
                // Caution, in bold
                val tooltipBoldCaution = stringResource(id = R.string.tool_tip_caution)
                ToolTipPoints(tooltipBoldCaution, true)

                // Tool tip point 6
                val tooltipPoint6 = stringResource(id = R.string.tool_tip_point_6)
                ToolTipPoints(tooltipPoint6, false)
            }


            // Go Back to Dashboard
            val onCancelClick: () -> Unit = {
                MyAccountFirebaseLogs.setEventLogs("Make_Another_Payment_Model_Cancel", "", "", "Button_Press")
                setShowDialog(false)
            }

            // Because it is emitted before the pay button, go-back appears above "make another
            // payment" in the column.
            GoBackButton(onClick = onCancelClick)

            // Make another payment now
            val paymentTitle = stringResource(id = R.string.payment_title)
            // The steps run in order: log the event, send the QM pay-now event with balanceAmount
            // as the amount, close the dialog, then navigate. For example, Straight Talk with an
            // inactive line goes to "reActivateNowFlow", and any other case opens the "pay" web
            // view titled with paymentTitle. paymentTitle is resolved outside the lambda because
            // stringResource is composable and cannot run inside a click handler.
            val onPayClick: () -> Unit = {
                MyAccountFirebaseLogs.setEventLogs("Make_Another_Payment_Modal_Pay", "", "", "Button_Press")
                QMEventManager.sendEventData(QMEvent.ST_DOUBLE_CHARGE_NOTIFICATION_PAY_NOW, SchemaAttribute.AMOUNT, balanceAmount)
                setShowDialog(false)
                if (ConstantsUILibV2.isStraightTalk() && isInactiveSingline) {
                    onNavigateTo("reActivateNowFlow")
                } else {
                    // Pay flow in the generic web view
                    if(dashboardViewModel != null && context != null)
                        // When either value is null, as in the preview, the web view step is
                        // skipped without any error.
                        dashboardViewModel.navigateToGenericWebViewActivity("pay", false, paymentTitle, context)
                }
            }
            MakeAnotherPaymentButton(onClick = onPayClick)

        }
    }
}


@SuppressLint("SuspiciousIndentation")
@Composable
private fun ToolTipPoints(tooltip: String, isBold : Boolean ) {
    // Each point is marked as a heading, with its text as the content description, so screen
    // readers announce every point as a separate heading.
    val customModifier = Modifier.semantics {
        heading()
        contentDescription = tooltip
    }

        // Font weight is the only style that depends on isBold; size, colour, line height and the
        // bottom spacing are the same for every point.
        Text(
            text = tooltip,
            modifier = customModifier.padding(bottom = dimensionResource(id = R.dimen.space_15dp)),
            color = Color.Black,
            fontSize = 20.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = if(isBold) FontWeight.Bold else FontWeight.Normal,
            fontFamily = brandingFont,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp
        )

}

@Composable
private fun MakeAnotherPaymentButton(onClick: () -> Unit) {
    // Each button adds its own 10dp spacer into the parent column, which separates it from
    // whatever was emitted before it.
    Spacer(modifier = Modifier.height(10.dp))
    // The label colour is passed explicitly to SubParityHeadingTwoItalic, so the white-on-white
    // container and content colours do not hide the black text.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),

        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color.White
        ),
        shape = RoundedCornerShape(30.dp),
        border = BorderStroke(1.dp, Color.Black)) {

        // The context is captured here because the semantics block is not composable, so the
        // description has to come from context.getString instead of stringResource.
        val context = LocalContext.current
        SubParityHeadingTwoItalic(
            modifier = Modifier.semantics {
                heading()
                contentDescription = context.getString(R.string.accessibility_apple_pay_button)
            },
            text = stringResource(R.string.make_another_payment_now),
            color = Color.Black
        )
    }
}


@Composable
private fun GoBackButton(onClick: () -> Unit) {
    Spacer(modifier = Modifier.height(10.dp))
    // This mirrors the pay button with the colours inverted: a black container with an explicit
    // white label.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),

        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Black,
            contentColor = Color.Black
        ),
        shape = RoundedCornerShape(30.dp),
        border = BorderStroke(1.dp, Color.Black)) {

        // As in the pay button, the context is read in composition so the non-composable semantics
        // lambda can resolve the string.
        val context = LocalContext.current
        SubParityHeadingTwoItalic(
            modifier = Modifier.semantics {
                heading()
                contentDescription = context.getString(R.string.go_back_to_home)
            },
            text = stringResource(R.string.go_back_to_home),
            color = Color.White
        )
    }
}

@Preview(showBackground = true)
@Composable
fun TransactionProgressPopup() {
    // showDialog is never changed and setShowDialog is a no-op, so the preview always shows the
    // dialog and the buttons cannot close it.
    val showDialog by remember { mutableStateOf(true) }
    rememberNavController()
    if (showDialog) {
        // With a null view model and context, the pay button in the preview only logs, sends the
        // event and calls the no-op close.
        TransactionProgressPopup(
            setShowDialog = { },
            scrollState = ScrollState(0),
            balanceAmount = "0",onNavigateTo = {
            }, isInactiveSingline = false, dashboardViewModel = null, context = null
        )
    }
}

/** A button label in the italic sub-heading style. */
@Composable
private fun SubParityHeadingTwoItalic(modifier: Modifier, text: String, color: Color) {
    // The caller's modifier is passed through unchanged, so the heading semantics set by each
    // button stay on the label text. The style itself is fixed at 16sp italic bold in the branding
    // font.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 16.sp,
        fontStyle = FontStyle.Italic,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont
    )
}
