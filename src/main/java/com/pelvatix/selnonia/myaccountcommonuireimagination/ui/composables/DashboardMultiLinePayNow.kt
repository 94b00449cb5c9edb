/*
 * Renders the dashboard's pay-now card for one account. It picks one of two layouts from
 * ConstantsUILibV2.isStraightTalk(), then picks a refill/pay body or an auto-pay body from
 * account.payNowType. DashboardMultiLinePayNow makes those choices and passes its inputs down to
 * PayNowRegularAndInsufficientFundComposableState. That composable builds the due-date line, the
 * balance row and the main button, and adds PayNowNotEnrolledInAutoRenew when the account has
 * neither an active bridge plan nor auto-renew enrollment. The button's click compares
 * dashboardViewModel.endTime with the current clock to decide between showing the progress dialog
 * and navigating by a route string.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.theme.brandSolidColor
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.paynowCardBackground
import com.pelvatix.theme.paynowtext
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.PayNowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import java.util.Locale
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Chooses the card layout and body for the account, forwarding every input except flag to the
 * child composables; when the caller passes no dashboardViewModel, Hilt supplies one through
 * hiltViewModel().
 */
@Composable
fun DashboardMultiLinePayNow(
    onNavigateTo: (route: String) -> Unit,
    account: PayNow,
    flag: Boolean,
    isMultiline: Boolean,
    isInactiveSingline: Boolean,
    isTimerRunning: Boolean,
    showTransactionProgressDialog: (Boolean) -> Unit,
    isActivationPortInProgressPlan: Boolean,
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    // This check picks the layout: true gives a welcome bubble over a transparent card with a
    // branded background, false gives a white outlined card with 3dp elevation.
    if (ConstantsUILibV2.isStraightTalk()) {
        // Held with remember so the value survives recomposition; it starts false, so the first
        // frame exposes no heading semantics for the bubble.
        val isTooltipShowing = remember { mutableStateOf(false) }
        val welcomeMessage = stringResource(id = R.string.welcome_message)

        // Keyed on Unit, so it runs once when this branch enters composition; flipping the state
        // to true triggers a recomposition in which the semantics block below applies the
        // description and heading.
        LaunchedEffect(Unit) {
            if (!isTooltipShowing.value) {
                isTooltipShowing.value = true
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = dimensionResource(R.dimen.space_20dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Tooltip bubble
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .zIndex(1f)
                    .offset(y = -dimensionResource(R.dimen.space_6dp))
                    .semantics(mergeDescendants = false) {
                        // Only the semantics depend on the flag, since the bubble itself is always
                        // drawn; once true, a screen reader hears the welcome message as a
                        // heading.
                        if (isTooltipShowing.value) {
                            contentDescription = welcomeMessage
                            heading()
                        }
                    }
            ) {
                Column(modifier = Modifier.wrapContentSize().align(Alignment.Center)) {
                    // clearAndSetSemantics with an empty block drops this Text's own node, so the
                    // message is announced only through the parent's description rather than
                    // twice; softWrap false, maxLines 1 and the fixed 28dp height keep it on a
                    // single line.
                    Text(
                        text = welcomeMessage,
                        modifier = Modifier
                            .then(Modifier.background(Color.Black, shape = RoundedCornerShape(10.dp)))
                            .padding(12.dp)
                            .height(dimensionResource(R.dimen.space_28dp))
                            .clearAndSetSemantics { },
                        color = Color.White,
                        fontSize = 24.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont,
                        letterSpacing = (-0.6).sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 28.sp,
                        softWrap = false,
                        maxLines = 1
                    )
                    // Decorative pointer under the bubble, tinted to match its black background; a
                    // null description keeps it out of accessibility.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_bubble_black),
                        contentDescription = null,
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        tint = Color.Black
                    )
                }
            }
            // The 20dp top padding pushes the card down, and the bubble's zIndex(1f) plus its 6dp
            // upward offset draw the bubble above the card wherever the two overlap.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.space_20dp)),
                colors = CardDefaults.cardColors(Color.Transparent, Color.Black),
                elevation = CardDefaults.cardElevation(0.dp)
            ) {
                Box(
                    modifier = Modifier
                        .background(paynowCardBackground)
                        .padding(dimensionResource(R.dimen.space_40dp))
                        .fillMaxWidth()
                ) {
                    if (account.payNowType != PayNowType.AutoRenew && account.payNowType != PayNowType.InSufficientFund) {
                        PayNowRegularAndInsufficientFundComposableState(
                            onNavigateTo,
                            account,
                            isMultiline,
                            isInactiveSingline,
                            isTimerRunning,
                            showTransactionProgressDialog,
                            isActivationPortInProgressPlan,
                            dashboardViewModel,
                        )
                    } else {
                        // Locale.ROOT makes the upper-casing independent of the device locale, so
                        // "i" never becomes a dotted capital under a Turkish locale; any
                        // non-AutoRenew type reaching this branch uses payment_detail.
                        val buttonLabel = if (account.payNowType == PayNowType.AutoRenew) {
                            stringResource(id = R.string.manage_auto_pay).uppercase(Locale.ROOT)
                        } else {
                            stringResource(id = R.string.payment_detail)
                        }

                        // Receives the route callback, the label chosen just above and the
                        // account.
                        DashBoardMultilineAutoPay(
                            onNavigateTo,
                            buttonLabel,
                            account
                        )
                    }
                }
            }
        }
    } else {
        Column {
            // The white background and 12dp-rounded shape sit behind the outlined border, with
            // 24dp inner padding set on the Box below.
            OutlinedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(dimensionResource(R.dimen.space_12dp))
                    ),
                colors = CardDefaults.outlinedCardColors(contentColor = Color.Black),
                elevation = CardDefaults.cardElevation(dimensionResource(R.dimen.space_3dp))
            ) {
                Box(
                    modifier = Modifier
                        .background(Color.White)
                        .padding(dimensionResource(R.dimen.space_24dp))
                        .fillMaxWidth()
                ) {
                    if (account.payNowType != PayNowType.AutoRenew && account.payNowType != PayNowType.SufficientFund) {
                        PayNowRegularAndInsufficientFundComposableState(
                            onNavigateTo,
                            account,
                            isMultiline,
                            isInactiveSingline,
                            isTimerRunning,
                            showTransactionProgressDialog,
                            isActivationPortInProgressPlan,
                            dashboardViewModel,
                        )
                    } else {
                        // Unlike the other layout, this label is not upper-cased and uses the
                        // payment_details resource rather than payment_detail.
                        val buttonLabel = if (account.payNowType == PayNowType.AutoRenew) {
                            stringResource(id = R.string.manage_auto_pay)
                        } else {
                            stringResource(id = R.string.payment_details)
                        }

                        DashBoardMultilineAutoPay(
                            onNavigateTo,
                            buttonLabel,
                            account
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the due-date line, the large balance, the main action button and, when eligible, the
 * auto-pay prompt, stacked in a full-width centred column.
 */
@Composable
fun PayNowRegularAndInsufficientFundComposableState(
    onNavigateTo: (route: String) -> Unit,
    account: PayNow,
    isMultiline: Boolean,
    isInactiveSingline: Boolean,
    isTimerRunning: Boolean,
    showTransactionProgressDialog: (Boolean) -> Unit,
    isActivationPortInProgressPlan: Boolean,
    dashboardViewModel: DashboardViewModel
) {
    var isTooltipShowing by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center) {
        var paymentDueDate: AnnotatedString =
            buildAnnotatedString {           //plans_ends(line1)
                if (ConstantsUILibV2.isTotal() == true) {
                    // Only this branch treats an empty paymentDueDate like an overdue one and
                    // shows plan_ends_today; the other branches would append the label, a space
                    // and nothing else.
                    if (account.isPaymentOverDue || account.paymentDueDate.isEmpty()) {
                        append(stringResource(R.string.plan_ends_today))
                    } else {
                        append(stringResource(R.string.plan_ends))
                        append(" ")
                        withStyle(
                            SpanStyle(
                                color = Color.Black,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append(account.paymentDueDate)
                        }
                    }
                } else {
                    if (isMultiline) {
                        if (account.isPaymentOverDue) {
                            append(stringResource(R.string.plans_ends_today))
                        } else {
                            append(stringResource(R.string.plans_ends))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(account.paymentDueDate)
                            }
                        }
                    } else {
                        if (account.isPaymentOverDue) {
                            append(stringResource(R.string.plan_ends_today))
                        } else {
                            append(stringResource(R.string.plan_ends))
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(account.paymentDueDate)
                            }
                        }
                    }
                }
            }

        val paymentDueDateA11y = buildAnnotatedString {           //plans_ends(line1)
            if (ConstantsUILibV2.isTotal() == true) {
                if (account.isPaymentOverDue || account.paymentDueDate.isEmpty()) {
                    append(stringResource(R.string.plan_ends_today))
                } else {
                    append(stringResource(R.string.plan_ends)); append(" "); append(account.paymentDueDateAccessibility)
                }
            } else {
                if (isMultiline) {
                    if (account.isPaymentOverDue) {
                        append(stringResource(R.string.plans_ends_today))
                    } else {
                        append(stringResource(R.string.plans_ends));append(" ");append(account.paymentDueDateAccessibility)
                    }
                } else {
                    if (account.isPaymentOverDue) {
                        append(stringResource(R.string.plan_ends_today))
                    } else{
                        append(stringResource(R.string.plan_ends)); append(" "); append(account.paymentDueDateAccessibility)
                    }
                }
            }
        }

        // An inactive single line under isStraightTalk() shows the reactivate prompt instead of
        // the date, but paymentDueDateA11y is left unchanged, so the spoken description still
        // reads the due-date sentence.
        if (isInactiveSingline && ConstantsUILibV2.isStraightTalk() == true) {
            paymentDueDate = buildAnnotatedString {
                append(stringResource(R.string.reactive_your_plan_today))
            }
        }

        Text(
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.space_5dp))
                .align(Alignment.CenterHorizontally)
                .semantics(mergeDescendants = false) {
                    // toString() on an AnnotatedString returns its plain text, dropping the bold
                    // span.
                    contentDescription = paymentDueDateA11y.toString()
                },
            text = paymentDueDate,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            lineHeight = 18.sp
        )

        var balanceAccessibilityString:String = account.balance
        if (ConstantsUILibV2.isTotal() == true) {
            balanceAccessibilityString = account.balance + " " +
                    stringResource(R.string.taxes_fees)
        }

        // clearAndSetSemantics replaces the children's semantics with the single description, so
        // the amount and the taxes label are read as one item.
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                bottom = dimensionResource(R.dimen.space_16dp)
            ).semantics(mergeDescendants = true){}.clearAndSetSemantics {
                contentDescription = balanceAccessibilityString
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.space_5dp),
                        bottom = dimensionResource(R.dimen.space_5dp)
                    ),
                text = account.balance,
                fontSize = 48.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 60.sp
            )
            if (ConstantsUILibV2.isTotal()) {
                Text(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.space_8dp)),
                    text = stringResource(R.string.taxes_fees),
                    fontSize = 10.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    lineHeight = 12.sp
                )
            }
        }

        // The branches are checked in order, so auto-renew enrollment wins: an enrolled, inactive
        // account under isStraightTalk() still shows pay_early, the only label that is not
        // upper-cased.
        val buttonText = if (account.isEnrolledInAutoRenew) {
            stringResource(R.string.pay_early)
        } else if (isInactiveSingline && ConstantsUILibV2.isStraightTalk() == true) {
            stringResource(R.string.reactivate).uppercase(Locale.ROOT)
        } else {
            stringResource(R.string.refill).uppercase(Locale.ROOT)
        }

        Button(
            onClick = {
                val timeLeft = dashboardViewModel.endTime - System.currentTimeMillis()

                if (isActivationPortInProgressPlan || isTimerRunning || GlobalOauthValues.getIsPaymentSuccessForConsent()) {
                    // timeLeft is endTime minus the current milliseconds. If any gate is set and
                    // time remains, for example endTime 5000 ms ahead, only the progress dialog
                    // opens and no navigation happens; once time has run out (timeLeft ≤ 0), the
                    // click falls through to the same navigation as the ungated path.
                    if (timeLeft > 0) {
                        showTransactionProgressDialog(true)
                    } else {
                        // The timer flag is cleared before navigating, so an expired timer does
                        // not gate the next click.
                        dashboardViewModel.setIsTimerRunning(false)
                        // An inactive single line under isStraightTalk() goes to the reactivation
                        // flow; every other case goes to the pay-now flow.
                        if (ConstantsUILibV2.isStraightTalk() && isInactiveSingline) {
                            onNavigateTo("reActivateNowFlow")
                        } else {
                            onNavigateTo("payNowFlow")
                        }
                    }
                } else {
                    // No gate is set, so timeLeft is ignored and the click always resets the timer
                    // flag and navigates.
                    dashboardViewModel.setIsTimerRunning(false)
                    if (ConstantsUILibV2.isStraightTalk() && isInactiveSingline) {
                        onNavigateTo("reActivateNowFlow")
                    } else {
                        onNavigateTo("payNowFlow")
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.space_50dp)),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(containerColor = brandSolidColor)
        ) {
            Text(
                buttonText,
                color = paynowtext,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        }

        // An active bridge plan or an existing auto-renew enrollment hides the enrollment prompt.
        if (!account.isBridgePlanActive && !account.isEnrolledInAutoRenew) {
            PayNowNotEnrolledInAutoRenew(onNavigateTo)
        }

    }
}

/**
 * A centred, clickable text-and-arrow row with the Button role; a click first navigates to the
 * auto-renew enrollment flow and then logs the setup event through MyAccountFirebaseLogs.
 */
@Composable
fun PayNowNotEnrolledInAutoRenew(
    onNavigateTo: (route: String) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center) {
        // mergeDescendants makes the text and the arrow one accessibility element, so the whole
        // row is announced as a single button.
        Row(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .wrapContentWidth()
                .padding(top = dimensionResource(R.dimen.space_24dp))
                .semantics(mergeDescendants = true){}
                .clickable(role = Role.Button, onClick = {
                    onNavigateTo("enrollInAutoRenewFlow")
                    MyAccountFirebaseLogs.setEventLogs(
                        "AppRe_Dashboard_AutoPaySetupCTA",
                        "",
                        "",
                        "Button_Press"
                    )
                }),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Under isStraightTalk() the prompt invites enrollment; otherwise it uses the
            // save_with_auto_pay string.
            Text(
                text = if (ConstantsUILibV2.isStraightTalk()) stringResource(R.string.enroll_auto_pay) else stringResource(
                    R.string.save_with_auto_pay
                ),
                color = textColor,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
            // Decorative arrow, kept out of accessibility by its null description and spaced 5dp
            // from the text.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = dimensionResource(
                        id = R.dimen.space_5dp
                    )
                )
            )
        }
    }
}

/**
 * Previews a SufficientFund account with the gates on. Depending on isStraightTalk() at render
 * time, this type shows the pay body in the bubble layout or the auto-pay body in the outlined
 * layout.
 */
@DevicePreviews
@Composable
fun DashboardMultiLinePayNowPreview() {
    val onNavigateTo: (String) -> Unit = { }
    // Sample values only; the strings are shown as given, with no parsing.
    val account = PayNow(paymentDueDate = "[14/06/2024]:", balance = "$80.00",
        payNowType = PayNowType.SufficientFund)
    val flag = true
    val isInactiveSingline = false
    val isTimerRunning = true
    val showTransactionProgressDialog: (Boolean) -> Unit = { }
    val isMultiline = true
    val isActivationPortInProgressPlan = true
    DashboardMultiLinePayNow(
        onNavigateTo,
        account,
        flag,
        isMultiline,
        isInactiveSingline,
        isTimerRunning,
        showTransactionProgressDialog,
        isActivationPortInProgressPlan,
    )
}

/**
 * Previews an InSufficientFund account marked inactive. It reaches the pay body only in the
 * outlined layout, and the bubble layout sends this type to the auto-pay body.
 */
@DevicePreviews
@Composable
fun DashboardMultiLinePayNowInSufficientFundsPreview() {
    val onNavigateTo: (String) -> Unit = { }
    val account = PayNow(paymentDueDate = "[14/06/2024]:", balance = "$80.00",
                        payNowType = PayNowType.InSufficientFund,
    )
    val flag = true
    val isInactiveSingline = true
    val isTimerRunning = true
    val showTransactionProgressDialog: (Boolean) -> Unit = { }
    val isMultiline = true
    val isActivationPortInProgressPlan = false
    DashboardMultiLinePayNow(
        onNavigateTo,
        account,
        flag,
        isMultiline,
        isInactiveSingline,
        isTimerRunning,
        showTransactionProgressDialog,
        isActivationPortInProgressPlan,
    )
}

/** Previews the annotated composable on a phone and on a tablet. */
@Preview(name = "Phone", device = Devices.PHONE, showBackground = true)
@Preview(name = "Tablet", device = Devices.TABLET, showBackground = true)
annotation class DevicePreviews
