package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.exploreRewardTextColorTF
import com.pelvatix.theme.nicknameColor
import com.pelvatix.theme.snackBarBackground
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonSTSnackBar
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun MyWearableDeviceST(text: String, modifier:Boolean) {
    // mergeDescendants makes the row a single accessibility node. The icon has no description, so
    // only the text is announced.
    Row(
        Modifier
            .wrapContentWidth()
            .padding(
                top = dimensionResource(R.dimen.space_5dp),
                bottom = dimensionResource(R.dimen.space_5dp)
            )
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_smartwatch),
            contentDescription = null,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.space_5dp)
            ),tint = if(ConstantsUILibV2.isStraightTalk())Color.White else Color.Black
        )
        Text(
            text = text,
            color = nicknameColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
    }
}

@Composable
fun SnackBarSimSwapErrorState(onDismiss:()->Unit, onRedirectLinkClick:()->Unit){
    val simSwapNotCompatible= stringResource(R.string.msg_you__swap_is_not_compatible)
    val simSwap72=stringResource(R.string.msg_you__swap_sim_seventy_two)
    val massageSimSwapNotCompatible= buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(simSwapNotCompatible)
            // The newline stays inside the bold span so the title and the medium-weight detail
            // render on separate lines, matching isMultilineMessage = true.
            append("\n")

        }
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Medium,
            )
        ) {
            append(simSwap72)
        }
    }

    // titleText is empty because the bold heading is already carried in messageContent.
    VerizonSTSnackBar(
        titleText = "",
        messageContent = massageSimSwapNotCompatible,
        iconResouce=R.drawable.ic_snackbar_error,
        containerColor = snackBarBackground,
        actionText = stringResource(R.string.change_plan_cta),
        dismissSnackBar = onDismiss,
        onClickAction = {},
        isAddPhoneNumberOpen = false,
        isMultilineMessage = true,
        actionVisibility = true
    )
}
/**
 * Shows a monthly price. isDiscount is a string flag, not a Boolean, and it changes only the
 * spoken description.
 */
@Composable
fun AmountText(value: String, isDiscount: String) {
    var displayAmount = ""
    // Only the exact string "discount" adds the after-discounts prefix. Any other value, including
    // an empty string, is read as the amount plus the per-month string.
    if (isDiscount == "discount") {
        displayAmount =
            stringResource(R.string.plan_after_discounts) + value + stringResource(R.string.dollars_per_month)
    } else {
        displayAmount =
            value + stringResource(R.string.dollars_per_month)
    }

    // The visible text is always the short form "$value/mo", but screen readers hear displayAmount
    // instead, because clearAndSetSemantics replaces the text's own semantics. For example, value
    // "40" shows "$40/mo".
    Text(
        text = "$${value}/mo",
        modifier = Modifier
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                contentDescription=displayAmount
            },
        color = exploreRewardTextColorTF,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        textDecoration = TextDecoration.Underline,
        lineHeight = 20.sp,
    )
}
