package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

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
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameColor
import com.pelvatix.theme.snackBarBackground
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonSTSnackBar
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun MyWearableDeviceST(text: String, enabled: Boolean) {
    // semantics(true) merges the icon and label into one accessibility node, so the row is
    // announced once.
    Row(
        modifier = Modifier
            .wrapContentWidth().padding(
                top = dimensionResource(R.dimen.space_5dp),
                bottom = dimensionResource(R.dimen.space_5dp)
            ).semantics(true) {
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription keeps the icon silent, so the merged node reads only the label
        // text.
        Icon(
            painter = painterResource(id = R.drawable.ic_smartwatch),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.space_5dp)
                ),
            tint = if (ConstantsUILibV2.isStraightTalk()) Color.White else Color.Black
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
fun SnackBarSimSwapErrorState(onDismiss: () -> Unit, onRedirectLinkClick: () -> Unit) {
    val isCompatible = stringResource(R.string.msg_you__swap_is_not_compatible)
    val seventyTwoHr=stringResource(R.string.msg_you__swap_sim_seventy_two)



    // Bold headline on its own line, followed by the medium-weight detail text
    val annotatedMessage = buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(isCompatible)
            // The line break sits inside the bold span, so the medium-weight detail starts on its
            // own line.
            append("\n")
        }
        withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
            append(seventyTwoHr)
        }
    }
    val titleText = stringResource(R.string.change_plan_cta)

        // The title is empty because the whole styled text goes in message.
        VerizonSTSnackBar(
            titleText = "",
            message = annotatedMessage,
            icon = R.drawable.ic_snackbar_error,
            snackBarBackground = snackBarBackground,
            buttonText = titleText,
            handleClose = onDismiss,
            onClearCallback = { },
            isCompactTitle = false,
            showCloseIcon = true,
            isCentralize = true)

}
@Composable
fun AmountText(value: String, isDiscount: String) {
    var valueSemantic: String = ""
    // Only the exact string "discount" adds the after-discounts prefix. Any other value, including
    // an empty string, reads as a plain monthly amount.
    valueSemantic = if (isDiscount == "discount") {
        stringResource(R.string.plan_after_discounts) + value +
                stringResource(R.string.dollars_per_month)
    } else {
        value+ stringResource(R.string.dollars_per_month)
    }
    // Shown text uses "$" and "/mo" (value "25" gives "$25/mo"). Screen readers instead hear
    // valueSemantic, the spelled-out resource form.
    val valueText = "$" + value + "/mo"
    Text(
        text = valueText,
        modifier = Modifier
            .semantics(mergeDescendants = true) {
            }
            .clearAndSetSemantics {
                contentDescription = valueSemantic
            },
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        lineHeight = 20.sp
    )

}
