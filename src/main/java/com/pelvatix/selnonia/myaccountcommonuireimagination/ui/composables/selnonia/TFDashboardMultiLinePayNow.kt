/*
 * Renders the dashboard pay-now card for account lines. A brand-dependent wrapper hands status
 * flags and counts to card content composables. A body composable turns the same flags (suspended,
 * locked, disabled and inactive, together with activeCount) and the PayNow model into a due-date
 * subtitle, a balance row, a call-to-action button and an optional autopay link. Button taps pass
 * a timer check against DashboardViewModel.endTime and then go to setButtonNavigation, which
 * chooses either a web view activation or the "payNow" route. DashboardViewModel is the shared
 * holder of timer, device status and navigation calls, and two previews drive the wrapper.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import android.content.Context
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.buttonBackgroundTF
import com.pelvatix.theme.disableBackgroundTF
import com.pelvatix.theme.exploreRewardTextColorTF
import com.pelvatix.theme.rewardsBgColorTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.PayNowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow

/**
 * Picks the layout by brand. Straight Talk and Selnonia get a flat transparent card with a welcome
 * announcement. Other brands get a white outlined card. Both pass the same flags on to their
 * content.
 */
@Composable
fun TFDashboardMultiLinePayNow(
    onNavigateTo: (String) -> Unit,
    account: PayNow,
    isMultiLine: Boolean,
    isSuspended: Boolean,
    isConsentFlow:Boolean,
    isEnabled:Boolean,
    showTransactionProgressDialog: (Boolean) -> Unit,
    isInactive: Boolean,
    dashboardViewModel: DashboardViewModel = hiltViewModel(),
    activeCount: Int = 0,
    totalCount: Int = 0,
    isLocked: Boolean = false,
    isDisabled: Boolean = false,
    showBanner:Boolean = false,
    context: Context?,
) {

    // The branch depends only on ConstantsUILibV2 and on no parameter, so the same account renders
    // differently by brand. The check runs again on every composition.
    if (ConstantsUILibV2.isStraightTalk() || ConstantsUILibV2.isSelnonia()) {

        // Track if welcome message was already announced
        val hasAnnouncedWelcomeMessage = remember { mutableStateOf(false) }

        val welcomeMessage = stringResource(R.string.welcome_message)

        // Force the welcome message to be announced when it appears
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once per entry into composition, after the first
            // composition, so the announcement box is first composed with the flag still false.
            // The check stops the write from repeating once the flag is set.
            if (!hasAnnouncedWelcomeMessage.value) {
                hasAnnouncedWelcomeMessage.value = true
            }
        }

        // The outer Box stacks the empty announcement node over the card. Both are aligned
        // TopStart, so the node sits at the card's top edge, shifted up by the 6dp offset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // ADA: Welcome message announcement container
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .zIndex(1f) // Ensure it's above other elements
                    .offset(y = -dimensionResource(R.dimen.space_6dp)) // Move up slightly
                    .semantics(mergeDescendants = false) {
                        // While the flag is false this block sets nothing, so the empty box
                        // carries no spoken content. Once the flag is true, the box exposes
                        // welcomeMessage and is marked as a heading, which screen readers can
                        // reach through heading navigation.
                        if (hasAnnouncedWelcomeMessage.value) {
                            contentDescription = welcomeMessage
                            heading()
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
            }

            // A transparent container and zero elevation mean this card draws no surface of its
            // own, unlike the white outlined card in the other branch.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.Black
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp
                )
            ) {
                // The arguments are positional, so their order must match the parameter order of
                // the content composable exactly. Swapping two Boolean flags would still compile.
                TFDashboardMultiLinePayNowCardContent(
                    account,
                    onNavigateTo,
                    isSuspended,
                    isConsentFlow,
                    isEnabled,
                    showTransactionProgressDialog,
                    isInactive,
                    dashboardViewModel,
                    activeCount,
                    totalCount,
                    isLocked,
                    isDisabled,
                    showBanner,
                    context
                )
            }
        }
    }else{
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The white rounded background is drawn by the modifier, behind the card, using the
            // 12dp radius. The 3dp elevation gives this branch its shadow.
            OutlinedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.White, shape = RoundedCornerShape(dimensionResource(R.dimen.space_12dp))),
                colors = CardDefaults.outlinedCardColors(
                    contentColor = Color.Black
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = dimensionResource(R.dimen.space_3dp)
                ),
            ) {
                // This takes the same positional argument list as the transparent-card branch, so
                // any change to one call needs the same change in the other.
                TFDashboardMultiLinePayNowOutlinedCardContent(
                    account,
                    onNavigateTo,
                    isSuspended,
                    isConsentFlow,
                    isEnabled,
                    showTransactionProgressDialog,
                    isInactive,
                    dashboardViewModel,
                    activeCount,
                    totalCount,
                    isLocked,
                    isDisabled,
                    showBanner,
                    context
                )
            }
        }
    }

}


/**
 * Builds the card body in four parts: a due-date subtitle, a balance row, a call-to-action button
 * and an optional autopay link. The "cannot refill normally" test recurs, but not in the same form
 * each time. The subtitle and CTA require activeCount == 0 for disabled or inactive, while the
 * balance row and the autopay link do not. Changing one condition therefore means checking all of
 * them.
 */
@Composable
fun TFPayNowRegularAndInsufficientFundComposableState(
    onNavigateTo: (String) -> Unit,
    account: PayNow,
    isMultiLine: Boolean,
    isSuspended: Boolean,
    isConsentFlow: Boolean,
    showTransactionProgressDialog: (Boolean) -> Unit,
    isEnabled: Boolean,
    dashboardViewModel: DashboardViewModel,
    activeCount: Int,
    totalCount: Int,
    isInactive: Boolean,
    isLocked: Boolean,
    isDisabled: Boolean,
    context: Context?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // X-Large subtitle - Sub title "by date" and Time

        val dueDateAddedListWithDatePayNow =
            buildAnnotatedString {

                // The reactivate wording wins whenever the account cannot be refilled normally.
                // For example, isInactive true with activeCount 0 takes this branch, while
                // isInactive true with activeCount 2 falls through to the refill wording.
                if (isSuspended || isLocked || (isDisabled && (activeCount == 0)) || (isInactive && (activeCount == 0))) {
                    withStyle(
                        SpanStyle(
                            color = Color.Black,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(stringResource(R.string.reactivate_by))
                        append(" ")
                        append(account.paymentDueDate)
                    }
                } else {
                    // The multi-line wording passes activeCount and totalCount into the format
                    // resource as strings, so 2 and 3 become "2" and "3". Overdue accounts get the
                    // "today" text and no date at all.
                    if (isMultiLine) {
                        if (account.isPaymentOverDue)
                            append(stringResource(R.string.refill_plans_today))
                        else {
                            append(
                                stringResource(
                                    R.string.refill_plans_by_multi,
                                    activeCount.toString(),
                                    totalCount.toString()
                                )
                            )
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
                        if (account.isPaymentOverDue)
                            append(stringResource(R.string.refill_plan_today))
                        else {
                            // The single-line wording takes no counts. Only the date is appended,
                            // in bold, after a space.
                            append(stringResource(R.string.refill_plans_by_single))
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
        // The spoken text follows the same reactivate, today and refill-by branches as the
        // visible line, using the accessibility date.
        val paymentDueDateAccessibilityText = buildAnnotatedString {

            // Unlike the visible string, this one carries no span styles. It is only flattened
            // with toString for contentDescription, so styling would be lost anyway.
            if (isSuspended || isLocked || (isDisabled && (activeCount == 0)) || (isInactive && (activeCount == 0))) {
                append(stringResource(R.string.reactivate_by))
                append(" ")
                append(account.paymentDueDateAccessibility)
            } else if (isMultiLine) {
                if (account.isPaymentOverDue)
                    append(stringResource(R.string.refill_plans_today))
                else {
                    append(
                        stringResource(
                            R.string.refill_plans_by_multi,
                            activeCount.toString(),
                            totalCount.toString()
                        )
                    )
                    append(" ")
                    append(account.paymentDueDateAccessibility)
                }
            } else {
                if (account.isPaymentOverDue)
                    append(stringResource(R.string.refill_plan_today))
                else {
                    append(stringResource(R.string.refill_plans_by_single))
                    append(" ")
                    append(account.paymentDueDateAccessibility)
                }
            }

        }
        Text(
            text = dueDateAddedListWithDatePayNow,
            modifier = Modifier
                .padding(0.dp)
                .align(Alignment.CenterHorizontally)
                .semantics(mergeDescendants = false) {
                    // Setting contentDescription here makes screen readers speak
                    // paymentDueDateAccessibility in place of the visible paymentDueDate.
                    contentDescription = paymentDueDateAccessibilityText.toString()
                },
            color = Color.Black,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            lineHeight = 20.sp
        )
        // XX-Large title
        val balanceWithTaxesWording = if (ConstantsUILibV2.isTotal()) {
            // The balance is a preformatted string. With isTotal, "$80.00" becomes "$80.00 "
            // followed by the taxes-and-fees text. This joined form is used only for speech, while
            // the visible row draws the two as separate Texts.
            account.balance + " " + stringResource(R.string.taxes_fees)
        } else {
            account.balance.toString()
        }
        // clearAndSetSemantics discards the children's own semantics. The whole row is therefore
        // read as balanceWithTaxesWording, whichever Text is drawn inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.space_5dp))
                .semantics(mergeDescendants = true) {

                }.clearAndSetSemantics {
                    contentDescription = balanceWithTaxesWording
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This test ignores activeCount. For example, isInactive true with activeCount 2 shows
            // the refill-by subtitle above, but here the reactivate message replaces the large
            // balance.
            if (isSuspended || isLocked || isDisabled || isInactive) {
                Text(
                    text = stringResource(R.string.reactive_your_plan_to_avoid),
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen.space_10dp),
                            top = dimensionResource(R.dimen.space_15dp),
                            end = dimensionResource(R.dimen.space_10dp),
                            bottom = dimensionResource(R.dimen.space_15dp)
                        ),
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            } else {
                Text(
                    text = account.balance,
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(R.dimen.space_10dp)
                        ),
                    color = rewardsBgColorTF,
                    fontSize = 55.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Black,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Center,
                    lineHeight = 72.sp
                )
            }
            // The taxes-and-fees label is appended after whichever Text the branch above drew,
            // whether that is the balance or the reactivate message.
            if (ConstantsUILibV2.isTotal()) {
                Text(
                    text = stringResource(R.string.taxes_fees),
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.space_8dp)),
                    fontSize = 10.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    lineHeight = 12.sp
                )
            }

        }
        // The CTA is chosen in order: reactivate first, which also covers a view model
        // deviceStatus of "DEVICE_PASTDUE"; then pay early for auto-renew accounts; otherwise pay
        // now. For example, isEnrolledInAutoRenew true with no blocking flag yields pay early.
        val payNowCTA =
            if (isSuspended || dashboardViewModel.deviceStatus == "DEVICE_PASTDUE" || isLocked || ((isDisabled || isInactive) && (activeCount == 0)))
                stringResource(
                    id = R.string.reactivate
                )
            else if (account.isEnrolledInAutoRenew)
                stringResource(
                    id = R.string.pay_early
                )
            else stringResource(id = R.string.pay_now)

        // stringResource is composable and cannot be called inside onClick, so the string is
        // resolved here. It is then handed to setButtonNavigation as its activate argument.
        val locator = stringResource(id = R.string.ci_webactivation_title)
        // Taps do nothing when the account is disabled or inactive with zero active lines, which
        // is the same case that gets disableBackgroundTF. Otherwise, when enabled, consent flow or
        // consent payment success holds, the remaining time endTime minus now decides. With 5000
        // ms left, only the progress dialog is shown. At zero or below, the timer flag is cleared
        // and navigation proceeds. Without any of those three, navigation always proceeds.
        Button(
            onClick = {
                if (!((isInactive || isDisabled) && (activeCount == 0))) {
                    val activateTimer = dashboardViewModel.endTime - System.currentTimeMillis()
                    if (isEnabled || isConsentFlow || GlobalOauthValues.getIsPaymentSuccessForConsent()) {
                        if (activateTimer > 0) {
                            showTransactionProgressDialog(true)
                        } else {
                            dashboardViewModel.setIsTimerRunning(false)
                            setButtonNavigation(
                                locator,
                                dashboardViewModel,
                                context,
                                onNavigateTo
                            )
                        }
                    } else {
                        dashboardViewModel.setIsTimerRunning(false)
                        setButtonNavigation(locator, dashboardViewModel, context, onNavigateTo)
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.space_50dp)),
            colors = ButtonDefaults.buttonColors(
                containerColor = if ((isDisabled && (activeCount == 0)) || (isInactive && (activeCount == 0))) disableBackgroundTF else buttonBackgroundTF// Set the background color here
            ),
            shape = RoundedCornerShape(26.dp)
        ) {
            // The label uses rewardsBgColorTF, the same color as the large balance figure.
            Text(
                text = payNowCTA,
                color = rewardsBgColorTF,
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Black,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
        // The autopay link appears only for an account that is not on auto-renew, not blocked by
        // any status flag, and has at least one active line. Context is asserted non-null here, so
        // any caller that can reach this case must pass a real Context.
        if (!account.isEnrolledInAutoRenew && !isSuspended && !isLocked && activeCount > 0 && !isInactive && !isDisabled) {
            TFPayNowNotEnrolledInAutoRenew(onNavigateTo, dashboardViewModel, context!!)
        }
    }
}

/**
 * Chooses the destination after a permitted tap. A past-due account without minimum opens the
 * generic web view with the "webviewActivation" key, false and the activate string. That path
 * needs a Context, and with null context the tap has no effect. Every other case routes to
 * "payNow" through onNavigateTo.
 */
private fun setButtonNavigation(
    activate: String,
    dashboardViewModel: DashboardViewModel,
    context: Context?,
    onNavigateTo: (String) -> Unit,
) {
    if (dashboardViewModel.isPastDueWithoutMin()) {
        context?.let {
            dashboardViewModel.navigateToGenericWebViewActivity(
                "webviewActivation",
                false,
                activate,
                it
            )
        }
    } else {
        onNavigateTo.invoke("payNow")
    }
}

/**
 * Draws a centered, underlined "save with autopay" text followed by an arrow. The whole row acts
 * as one button.
 */
@Composable
fun TFPayNowNotEnrolledInAutoRenew(
    onNavigateTo: (String) -> Unit,
    dashboardViewModel: DashboardViewModel,
    context: Context
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        val autoPayTitle = stringResource(R.string.auto_pay_title)

        // Medium title, emphasis Text - Save with autopay

        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .wrapContentWidth()
                .padding(top = dimensionResource(R.dimen.space_20dp))
                .semantics(mergeDescendants = true) {

                }.clickable(role = Role.Button) {
                    // Enrollment navigation goes through the view model rather than through
                    // onNavigateTo or the Context parameters. The merged semantics together with
                    // Role.Button present the text and arrow as a single actionable element.
                    dashboardViewModel.startEnrollInAutoPayNavigation()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.save_with_autopay),
                modifier = Modifier
                    .padding(
                        bottom = dimensionResource(R.dimen.space_5dp)
                    ),
                color = exploreRewardTextColorTF,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = brandingFont,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            // A null contentDescription keeps the arrow decorative, so the merged button is
            // announced only by its text.
            Image(
                painter = painterResource(id = R.drawable.ic_right_arrow_tf),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.space_5dp))
                    .semantics(mergeDescendants = false) {

                    }
            )
        }
    }
}

/**
 * No dashboardViewModel is passed, so the default hiltViewModel() supplies one, and context is
 * null. Which card is drawn depends on the brand checks in ConstantsUILibV2, with suspended and
 * inactive both set.
 */
@Composable
@Preview(name = "MultiLine PayNow")
fun TFDashboardMultiLinePayNowPreview() {
    TFDashboardMultiLinePayNow(
        onNavigateTo = {},
        account = PayNow(
            paymentDueDate = "[14/06/2024]:",
            balance = "$80.00",
            payNowType=PayNowType.SufficientFund
        ),
        isMultiLine = true,
        isSuspended = true,
        isConsentFlow = false,
        isEnabled = true,
        showTransactionProgressDialog = {},
        isInactive = true,
        activeCount = 2,
        totalCount = 3,
        showBanner = false,
        isDisabled = false,
        isLocked = false,
        context = null
    )
}

/**
 * This differs from the first preview in three ways: payNowType InSufficientFund, consent flow
 * turned on, and isInactive turned off. Suspended stays true.
 */
@Composable
@Preview(name = "MultiLine Insufficient PayNow")
fun TFDashboardMultiLinePayNowInSufficientFundsPreview() {
    TFDashboardMultiLinePayNow(
        onNavigateTo = {},
        account = PayNow(
            paymentDueDate = "[14/06/2024]:",
            balance = "$80.00",
            payNowType=PayNowType.InSufficientFund
        ),
        isMultiLine = true,
        isSuspended = true,
        isConsentFlow = true,
        isEnabled = true,
        showTransactionProgressDialog = {},
        isInactive = false,
        activeCount = 2,
        totalCount = 3,
        isLocked = false,
        isDisabled = false,
        showBanner = false,
        context = null
    )
}
