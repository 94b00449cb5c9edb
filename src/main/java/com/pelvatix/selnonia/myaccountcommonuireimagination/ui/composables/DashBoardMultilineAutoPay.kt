/*
 * Renders the dashboard auto-pay card for one PayNow account: a green check, a label saying when
 * the plan refills or renews and for how much, an outlined button, and, for accounts not on
 * auto-renew, an enroll link. Each text choice depends on the brand checks and on whether
 * paymentDueDate is empty. Navigation goes to the caller's onNavigateTo as a fixed route string,
 * so the caller must handle "paymentHistoryFlow", "manageAutoPay" and "enrollInAutoRenewFlow". Two
 * previews render the card with and without a due date.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.pelvatix.theme.brandStraightTalk
import com.pelvatix.theme.brandSelnonia
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.managePayButtonText
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.PayNowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow

/**
 * Holds no state: everything shown is read from account and the brand checks on each
 * recomposition. buttonText is shown as given, so the caller sets the button wording while this
 * function sets where the button leads.
 */
@Composable
fun DashBoardMultilineAutoPay(
    onNavigateTo: (flowType: String) -> Unit,
    buttonText: String,
    account: PayNow,
) {

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The checkmark is decorative; with a null description, screen readers skip it and
        // announce only the label below.
        val painter: Painter = painterResource(id = R.drawable.ic_checkmark_green)
        val description = null
        Image(
            painter = painter,
            contentDescription = description
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.space_16dp)))

        // Straight Talk and Selnonia show "refill on <date> for <balance>". With the first
        // preview's values that is the refill text, then "[14/06/2024]: for $80.00", with the date
        // and amount in bold. Other brands show "renew on <date>" and add the discounted total
        // only when the account has one.
        val MultilineAutoPayRedesignString = buildAnnotatedString {

            if (brandStraightTalk() || brandSelnonia()) {

                // An empty due date means the refill sentence and its balance are dropped, and
                // only the plan_ends_today string is shown.
                if (account.paymentDueDate.isNotEmpty())
                {
                    append(stringResource(R.string.your_plan_will_refill_on))
                    append( " " )
                    withStyle(
                        SpanStyle(
                            color = Color.Black,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("${account.paymentDueDate}")
                    }
                    append( " for " )
                    withStyle(
                        SpanStyle(
                            color = Color.Black,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append( "${account.balance}" )
                    }
                }
                else
                {
                    append( stringResource(R.string.plan_ends_today) )
                }

            } else {

                // Renew wording puts only the date in bold; any amount is added after the shared
                // space below.
                if (account.paymentDueDate.isNotEmpty())
                {
                    append(stringResource(R.string.your_plan_will_renew_on))
                    append(" ")
                    withStyle(
                        SpanStyle(
                            color = Color.Black,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("${account.paymentDueDate}")
                    }
                }
                else
                {
                    append( stringResource(R.string.plan_ends_today) )
                }
                // Appended in both date cases, it separates the date or plan_ends_today text from
                // the balance_for part that may follow.
                append( " " )
                // Example: due date "[14/06/2024]:", flag true and total "$75.00" give "<renew
                // text> [14/06/2024]: <balance_for> $75.00", with the date and total in bold.
                if (account.hasTotalAmountWithDiscountAndTax) {
                    append(stringResource(R.string.balance_for))
                    append( " " )
                    withStyle(
                        SpanStyle(
                            color = Color.Black,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append( "${account.totalAmountWithDiscountAndTax}" )
                    }
                }
            }
        }
        // Text read by screen readers in place of the styled label
        val autoPayLabelRedesignTypeAccessbility = buildAnnotatedString {

            // Follows the same brand and due-date branches as the visible label, but adds no bold
            // spans, since only the plain text is used.
            if (brandStraightTalk() || brandSelnonia()) {

                if (account.paymentDueDate.isNotEmpty())
                {
                    append(stringResource(R.string.your_plan_will_refill_on))
                    append(" ")
                    // paymentDueDateAccessibility takes the place of the displayed date, so the
                    // spoken date can be worded differently from the visible one.
                    append("${account.paymentDueDateAccessibility}")
                    append( " for ${account.balance}" )
                }
                else
                {
                    append(stringResource(R.string.plan_ends_today))
                }

                // For these brands, the discounted total is spoken only when there is no due date
                // and the account has a total.
                if ( account.paymentDueDate.isNullOrEmpty() && account.hasTotalAmountWithDiscountAndTax ) {

                    append(stringResource(R.string.balance_for))
                    append( " " )
                    append( "${account.totalAmountWithDiscountAndTax}")
                }

            } else {

                if (account.paymentDueDate.isNotEmpty())
                {
                    append(stringResource(R.string.your_plan_will_renew_on))
                    append(" ")
                    append("${account.paymentDueDateAccessibility}")
                }
                else
                {
                    append( stringResource(R.string.plan_ends_today) )
                }

                // Uses the same condition as the visible label for other brands, so the shown text
                // and the spoken text both include or both omit the total.
                if (account.hasTotalAmountWithDiscountAndTax) {
                    append(stringResource(R.string.balance_for))
                    append(" ")
                    append("${account.totalAmountWithDiscountAndTax}")
                }
            }
        }
        Text(
            text = MultilineAutoPayRedesignString,
            modifier = Modifier
                .padding(bottom = dimensionResource(R.dimen.space_16dp))
                .align(Alignment.CenterHorizontally)
                .semantics {
                    // toString() on an AnnotatedString returns its plain text, so the description
                    // carries the words without the styling.
                    contentDescription = autoPayLabelRedesignTypeAccessbility.toString()
                },
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight(500),
            fontFamily = brandingFont,
            lineHeight = 18.sp
        )

        // The outline is the button's only visible edge, since the container colour below is
        // transparent.
        val borderStroke = BorderStroke(1.dp, deepBlue)
        // Content colour is transparent too, so the Text inside the button must set its own colour
        // to be seen.
        val colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        )
        // Accounts already on AutoRenew go to manageAutoPay; every other payNowType goes to
        // paymentHistoryFlow. The same lambda is passed to both the Button and its clickable
        // modifier.
        val onClick: () -> Unit = {
            if (account.payNowType != PayNowType.AutoRenew) {
                onNavigateTo("paymentHistoryFlow")
            } else {
                onNavigateTo("manageAutoPay")
            }
        }
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.space_48dp))
                .clickable(role = Role.Button, onClick = onClick),
            colors = colors,
            border = borderStroke
        ) {
            Text(
                text = buttonText,
                color = managePayButtonText,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        }

        // The enroll link appears only when no bridge plan is active and the account is not
        // already on AutoRenew. This is the same AutoRenew check that picks the button's route.
        if (!account.isBridgePlanActive && account.payNowType != PayNowType.AutoRenew) {
            // mergeDescendants joins the label and the arrow into one accessibility node; the
            // arrow has no description, so only the label is read. A click navigates first and
            // then logs the setup event.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = dimensionResource(id = R.dimen.space_24dp))
                    .semantics(mergeDescendants = true) {}
                    .clickable(role = Role.Button,
                        onClick = {
                            onNavigateTo("enrollInAutoRenewFlow")
                            MyAccountFirebaseLogs.setEventLogs("AppRe_Dashboard_AutoPaySetupCTA","","","Button_Press")
                        }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {

                // The link reads enroll_auto_pay only when ConstantsUILibV2.isStraightTalk() is
                // true; in every other case it reads save_with_auto_pay.
                val autoPayLinkLabel = if (ConstantsUILibV2.isStraightTalk()) {
                    stringResource(R.string.enroll_auto_pay)
                } else {
                    stringResource(R.string.save_with_auto_pay)
                }

                Text(
                    text = autoPayLinkLabel,
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
                // The arrow is decorative; its 5dp start padding keeps it apart from the label
                // within the centred row.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.space_5dp)
                    )
                )
            }

        }


    }
}


@Preview
@Composable
fun DashboardMultiLineAutoPayPreview(){
    // onNavigateTo is a no-op here, so clicking the button or the link in the preview has no
    // effect.
    DashBoardMultilineAutoPay(onNavigateTo = {}, buttonText = "Manage Auto Pay", account = PayNow("[14/06/2024]:", balance = "$80.00"))
}

@Preview
@Composable
fun DashboardMultiLineAutoPayPaymentDueDateEmptyPreview(){
    // Same as the first preview but with an empty first argument, so the label comes from
    // plan_ends_today instead of a date.
    DashBoardMultilineAutoPay(onNavigateTo = {}, buttonText = "Manage Auto Pay", account = PayNow("", balance = "$80.00"))
}
