/*
 * Renders the confirmation page shown after a PIN redemption, built from a nullable
 * PinRedemptionResult. The public screen composable turns the result into a RedeemedPlan with
 * fallback name and duration. It then stacks private pieces in a scrolling column inside a
 * Scaffold, and the Scaffold's top bar passes back, support and close straight to the caller's
 * callbacks. Each piece deals with its own missing data: the end date switches to an "unavailable"
 * string, the phone number emits nothing, and the summary card drops null allowances. Beyond the
 * scroll position, no state is kept and nothing here calls back except through the four callbacks.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.bgColorTF
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.theme.nicknamebackgroundTF
import com.pelvatix.theme.sofiaPro
import com.pelvatix.theme.upcomingRefilldescTextColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.tfrefreshcomponents.TFRefreshTopAppBar

/**
 * Fill color for the plan summary card, declared at file level so a single instance serves every
 * recomposition.
 */
private val planCardBackground = Color(0xFFE4EBF9)

/**
 * "Refill with PIN" confirmation page shown after a PIN redemption.
 *
 * Layout: top bar → heading → success message → service end date → phone number
 * → plan summary card → "Continue" button.
 */
@Composable
fun RefillWithPINConfirmationScreen(
    result: PinRedemptionResult?,
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
    onSupport: () -> Unit = {},
    onContinue: () -> Unit = {},
) {
    // A null result, or null fields, fall back here: with no result the card shows "Plan" and
    // "--", and all three allowances stay null, so no allowance rows appear.
    val plan = RedeemedPlan(
        planName = result?.planName ?: "Plan",
        durationDays = result?.durationDays ?: "--",
        talkValue = result?.talkValue,
        textValue = result?.textValue,
        dataValue = result?.dataValue
    )
    // In the column below, verticalScroll comes before both paddings, so the Scaffold inset and
    // the 16/24 dp margins sit inside the scrolled content and move with it.
    Scaffold(
        topBar = {
            TFRefreshTopAppBar(
                title = stringResource(R.string.toolbar_title_renew_with_plan_pin),
                onBack = onBack,
                onSupport = onSupport,
                onClose = onClose
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ConfirmationHeader()

            Spacer(modifier = Modifier.height(12.dp))

            SuccessMessage()

            Spacer(modifier = Modifier.height(20.dp))

            // End date and phone number are passed as raw nullable fields rather than through the
            // plan, so each composable applies its own blank check.
            ServiceEndDate(result?.serviceEndDate)

            Spacer(modifier = Modifier.height(28.dp))

            // When the number is missing, PhoneNumber emits nothing but both neighboring spacers
            // still render, leaving a 44 dp gap (28 + 16) between the end date and the card.
            PhoneNumber(result?.phoneNumber)

            Spacer(modifier = Modifier.height(16.dp))

            PlanDetailsSummaryCard(
                planName = plan.planName,
                durationDays = plan.durationDays,
                talkValue = plan.talkValue,
                textValue = plan.textValue,
                dataValue = plan.dataValue
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Only this button reports completion. The label comes from the getstarted_button_text
            // resource, not a string specific to this screen.
            Button(
                onClick = onContinue,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(26.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = nicknamebackgroundTF
                )
            ) {
                Text(
                    text = stringResource(R.string.getstarted_button_text),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont
                )
            }
        }
    }
}

/** Large heading in sofiaPro, marked as a heading for accessibility. */
@Composable
private fun ConfirmationHeader() {
    // Read once so the visible text and the accessibility description are always the same string.
    val header = stringResource(R.string.pin_confirmation_header)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = header,
            modifier = Modifier
                .weight(1f)
                .semantics {
                    // Marks the text as a heading so screen-reader users can jump to it by heading
                    // navigation.
                    heading()
                    contentDescription = header
                },
            color = bgColorTF,
            fontSize = 28.sp,
            fontWeight = FontWeight.Black,
            fontFamily = sofiaPro,
            lineHeight = 34.sp
        )
    }
}

@Composable
private fun SuccessMessage() {
    Text(
        text = stringResource(R.string.pin_confirmation_success_message),
        color = myPlanstextBlackcolorTF,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        lineHeight = 26.sp
    )
}

/**
 * Shows the service end date inside a formatted resource string, or a separate "unavailable"
 * message when no usable date exists.
 */
@Composable
private fun ServiceEndDate(date: String?) {
    // isNullOrBlank treats null, "" and "   " alike, so all three pick the unavailable string.
    // Otherwise the smart-cast date is the format argument of the first resource.
    val text = if (!date.isNullOrBlank()) {
        stringResource(R.string.pin_confirmation_service_end_date, date)
    } else {
        stringResource(R.string.pin_confirmation_service_end_date_unavailable)
    }
    Text(
        text = text,
        color = upcomingRefilldescTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = brandingFont,
        lineHeight = 24.sp
    )
}

/**
 * Row with a label on the left and an underlined action link on the right.
 */
@Composable
private fun AutoRefillStatusRow(label: String, onActionClick: () -> Unit) {
    // The link text is resolved here so the same string serves as both visible label and content
    // description.
    val actionLabel = stringResource(R.string.pin_confirmation_enroll_auto_refill)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Limited to one ellipsized line so a long label cannot wrap the row onto several lines.
        Text(
            text = label,
            color = upcomingRefilldescTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The clickable modifier makes the whole underlined text the tap target for onActionClick.
        Text(
            text = actionLabel,
            modifier = Modifier
                .clickable(onClick = onActionClick)
                .semantics { contentDescription = actionLabel },
            color = bgColorTF,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textDecoration = TextDecoration.Underline
        )
    }
}

/** Large bold phone number display; nothing is shown when the number is missing. */
@Composable
private fun PhoneNumber(phoneNumber: String?) {
    // Returning before any Text call emits no node at all, rather than an empty line of text.
    if (phoneNumber.isNullOrBlank()) return
    Text(
        text = phoneNumber,
        color = myPlanstextBlackcolorTF,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = sofiaPro,
        lineHeight = 28.sp
    )
}

/**
 * Plan summary card:
 *  - Top: plan name (bold) + large duration number + days label
 *  - Divider
 *  - One or more allowance rows: small label + bold value
 *
 * Only rows whose value is non-null are shown; others are omitted.
 */
@Composable
fun PlanDetailsSummaryCard(
    planName: String,
    durationDays: String,
    talkValue: String?,
    textValue: String?,
    dataValue: String?,
) {
    // Labels are resolved up front so each can be paired with its value when the row list is
    // built.
    val daysLabel  = stringResource(R.string.pin_confirmation_days)
    val talkLabel  = stringResource(R.string.pin_confirmation_talk)
    val textLabel  = stringResource(R.string.pin_confirmation_text)
    val dataLabel  = stringResource(R.string.pin_confirmation_data)

    // Build list of (label, value) pairs — skip null values
    val allowanceRows = buildList {
        // Rows keep a fixed talk, text, data order. For example, with talkValue null and the other
        // two set, the list holds two pairs: text first, then data.
        talkValue?.let { add(talkLabel to it) }
        textValue?.let { add(textLabel to it) }
        dataValue?.let { add(dataLabel to it) }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(planCardBackground)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Plan name
        Text(
            text = planName,
            color = myPlanstextBlackcolorTF,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = sofiaPro,
            lineHeight = 26.sp
        )

        // The name and duration are always shown, even when they are the fallback strings from the
        // screen.
        Spacer(modifier = Modifier.height(20.dp))

        // Duration row — large number followed by the days label
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // The duration is shown exactly as passed, so a fallback such as "--" appears at this
            // 40 sp size.
            Text(
                text = durationDays,
                color = nicknamebackgroundTF,
                fontSize = 40.sp,
                fontWeight = FontWeight.Black,
                fontFamily = sofiaPro,
                lineHeight = 44.sp
            )
            Spacer(modifier = Modifier.width(6.dp))
            // With the row aligned to the bottom, the 4 dp bottom padding lifts the smaller days
            // label toward the baseline of the larger number.
            Text(
                text = daysLabel,
                modifier = Modifier.padding(bottom = 4.dp),
                color = myPlanstextBlackcolorTF,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = brandingFont,
                lineHeight = 26.sp
            )
        }

        // Divider + allowance rows (skipped entirely when all values are absent)
        if (allowanceRows.isNotEmpty()) {
            // The spacers and divider only appear when at least one allowance exists, so a card
            // with none ends right after the duration row.
            Spacer(modifier = Modifier.height(20.dp))
            HorizontalDivider(
                thickness = 1.dp,
                color = Color(0xFFD8DADA)
            )
            Spacer(modifier = Modifier.height(20.dp))

            // A spacer goes only between items: three rows get two 16 dp spacers, and one row gets
            // none, because index is never below lastIndex.
            allowanceRows.forEachIndexed { index, (label, value) ->
                PlanAllowanceItem(label = label, value = value)
                if (index < allowanceRows.lastIndex) {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}

/** Small label above a bold value. */
@Composable
private fun PlanAllowanceItem(label: String, value: String) {
    // Stacks one allowance: its label above its value, 2 dp apart, both left-aligned.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label uses the same description color as the end date line, which sets it apart from
        // the brand-colored value below.
        Text(
            text = label,
            color = upcomingRefilldescTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            lineHeight = 20.sp
        )
        Spacer(modifier = Modifier.height(2.dp))
        // The value takes the same color as the duration number, tying the allowances visually to
        // the plan length.
        Text(
            text = value,
            color = nicknamebackgroundTF,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = sofiaPro,
            lineHeight = 24.sp
        )
    }
}
