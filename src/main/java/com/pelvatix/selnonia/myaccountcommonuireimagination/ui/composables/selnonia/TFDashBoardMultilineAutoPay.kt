/*
 * Renders a dashboard card for an account already on automatic payment: a success badge, a
 * sentence giving the refill or renewal date and amount, an outlined button that opens a web page,
 * and an underlined link row. The sentence is built twice from the same PayNow fields. One copy is
 * styled for display and the other is plain text for the screen reader. Both take their branch
 * from the brand checks and from whether paymentDueDate is empty. Both click handlers act only
 * through the optional DashboardViewModel, so with a null model, as in the two previews, clicks do
 * nothing.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandStraightTalk
import com.pelvatix.theme.brandSelnonia
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.managePayButtonText
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.PayNowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow

/**
 * Keeps no remembered state and reads the account fields directly during composition, so a new
 * PayNow passed in shows up on the next recomposition.
 */
@Composable
fun TFDashBoardMultilineAutoPay(
    onNavigateTo: (navigateTo: String) -> Unit,
    buttonText: String,
    account: PayNow,
    model: DashboardViewModel?,
    context: Context?,
) {

    // Rebuilt on each recomposition; stringResource can be called inside the builder because
    // buildAnnotatedString runs its lambda inline within this composable.
    val planEndsText = buildAnnotatedString {
        // Refill wording for the two checked brands. The due date and the balance each get their
        // own bold black 14sp span, so with date D and balance B it reads "<refill-on text> D for
        // B" with D and B in bold. The literal " for " is not a string resource.
        if (brandStraightTalk() || brandSelnonia()) {
            if (account.paymentDueDate.isNotEmpty()) {
                append(stringResource(R.string.your_plan_will_refill_on))
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont
                    )
                ) {
                    append(account.paymentDueDate)
                }
                append(" for ")
                withStyle(
                    style = SpanStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont
                    )
                ) {
                    append(
                        account.balance
                    )
                }
            } else {
                // An empty due date replaces the whole refill sentence, and no amount is shown in
                // this branch.
                append(stringResource(R.string.plan_ends_today))
            }
        } else {
            // Other brands use renew wording. The bold span sets no font size, so the date takes
            // the Text's own 14sp.
            if (account.paymentDueDate.isNotEmpty()) {
                append(stringResource(R.string.your_plan_will_renew_on))
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont
                    )
                ) {
                    append(account.paymentDueDate)
                }
            } else {
                append(stringResource(R.string.plan_ends_today))
            }
            // Appended on both date paths, so when there is no total amount the sentence ends with
            // a trailing space.
            append(" ")
            // The amount is added after either the date or the plan-ends text. An empty date with
            // total T therefore yields "<plan ends today> <balance for> T".
            if (account.hasTotalAmountWithDiscountAndTax) {
                append(stringResource(R.string.balance_for))
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont
                    )
                ) {
                    append(account.totalAmountWithDiscountAndTax)
                }
            }
        }
    }

    // Spoken form of the plan text, using the accessibility-friendly due date
    val planEndsAccessText = buildAnnotatedString {
        // Follows the visible branches but uses paymentDueDateAccessibility in place of
        // paymentDueDate. It joins " for " and the balance as one plain string because speech
        // needs no styling.
        if (brandStraightTalk() || brandSelnonia()) {
            if (account.paymentDueDate.isNotEmpty()) {
                append(stringResource(R.string.your_plan_will_refill_on))
                append(" ")
                append(account.paymentDueDateAccessibility)
                append(
                    " for "+ account.balance
                )
            } else {
                append(stringResource(R.string.plan_ends_today))
            }
            // For the refill brands this speaks the total only when the date is empty and the flag
            // is set. With a non-empty date it is skipped, so the balance is never spoken twice.
            if (account.paymentDueDate.isNullOrEmpty() && account.hasTotalAmountWithDiscountAndTax) {
                append(stringResource(R.string.balance_for))
                append(" ")
                append(account.totalAmountWithDiscountAndTax)
            }
        } else {
            if (account.paymentDueDate.isNotEmpty()) {
                append(stringResource(R.string.your_plan_will_renew_on))
                append(" ")
                append(account.paymentDueDateAccessibility)
            } else {
                append(stringResource(R.string.plan_ends_today))
            }
            if (account.hasTotalAmountWithDiscountAndTax) {
                append(stringResource(R.string.balance_for))
                append(" ")
                append(account.totalAmountWithDiscountAndTax)
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Circular black badge: clip gives the round shape, background fills it, and border draws
        // a 1dp outline in the same color. The image has a null description, so accessibility
        // skips it.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.Black)
                .border(1.dp, Color.Black, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_success_tf),
                contentDescription = null,
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
        Text(
            text = planEndsText,
            modifier = Modifier
                .padding(bottom = dimensionResource(R.dimen.space_16dp))
                .align(Alignment.CenterHorizontally)
                .semantics {
                    // Setting contentDescription replaces what a screen reader would read from the
                    // styled text, so the spoken form built above is what is announced. toString
                    // on an AnnotatedString returns its plain text without styles.
                    contentDescription =
                        planEndsAccessText.toString()
                },
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W500,
            fontFamily = brandingFont,
            lineHeight = 18.sp
        )
        // Resolved here, outside the onClick lambda, because stringResource is composable and
        // cannot be called from a click handler.
        val autoRefillContent = stringResource(R.string.auto_refill)
        val transactionContent = stringResource(R.string.transaction_history)
        // For AutoRenew accounts the button opens the "transaction" page titled with the
        // transaction-history string. Any other type opens "manageAutoPay" titled with the
        // auto-refill string. Both pass false as the second argument and need a non-null context
        // and model, otherwise the tap does nothing. The label comes from buttonText and does not
        // follow this choice.
        Button(
            onClick = {
                if (account.payNowType == PayNowType.AutoRenew) {
                    context?.let {
                        model?.navigateToGenericWebViewActivity(
                            "transaction",
                            false,
                            pageTitle = transactionContent,
                            it
                        )
                    }
                } else {
                    context?.let {
                        model?.navigateToGenericWebViewActivity(
                            "manageAutoPay",
                            false,
                            pageTitle = autoRefillContent,
                            it
                        )
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.space_48dp))
                .clickable(
                    role = Role.Button,
                    onClick = {

                    }
                ),
            colors = ButtonDefaults.buttonColors(
                contentColor = Color.Transparent,
                containerColor = Color.Transparent,
            ),
            border = BorderStroke(
                width = 1.dp,
                color = deepBlue
            )
        ) {
            // Sets its own color because the button's contentColor is transparent, and a Text
            // without a color would take that transparent content color.
            Text(
                text = buttonText,
                color = managePayButtonText,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.W700,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        }

        // AutoRenew accounts show the manage_auto_pay text and all other types show
        // save_with_auto_pay, since each branch yields its last expression.
        val autoPayText = if (account.payNowType == PayNowType.AutoRenew) {
            stringResource(R.string.auto_refill)
            stringResource(R.string.manage_auto_pay)
        } else {
            stringResource(R.string.auto_pay_title)
            stringResource(R.string.save_with_auto_pay)
        }

        // mergeDescendants makes the text and arrow one accessibility element, and since the icon
        // has a null description only the text is announced. A tap calls
        // startManageAutoPayNavigation whatever the payNowType, and does nothing when model is
        // null.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally)
                .padding(top = dimensionResource(id = R.dimen.space_24dp))
                .semantics(
                    mergeDescendants = true,
                ) { }
                .clickable(
                    role = Role.Button,
                    onClick = {
                        model?.startManageAutoPayNavigation()
                    })
            ,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = autoPayText,
                color = textColor, fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.W500,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                style = TextStyle(
                    textDecoration = TextDecoration.Underline
                )
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.space_5dp))
            )
        }

    }
}

/**
 * Preview with a due date and a total amount set. Model and context are null, so the card renders
 * but no click has any effect.
 */
@Preview(showBackground = true)
@Composable
fun TFDashboardMultiLineAutoPayPreview() {
    val accounts = listOf(
        PayNow(
            paymentDueDate = "[14/06/2024]:",
            totalAmountWithDiscountAndTax = "$80.00"
        )
    )
    TFDashBoardMultilineAutoPay({}, "Manage Auto Pay", accounts.get(0), null, null)
}

/**
 * Same setup with an empty due date, which shows the plan-ends-today wording in whichever brand
 * branch the preview environment takes.
 */
@Preview(showBackground = true)
@Composable
fun TFDashboardMultiLineAutoPayPaymentDueDateEmptyPreview() {
    val accounts = listOf(
        PayNow(
            paymentDueDate = "",
            totalAmountWithDiscountAndTax = "$80.00",
        )
    )
    TFDashBoardMultilineAutoPay({}, "Manage Auto Pay", accounts.get(0), null,null)
}
