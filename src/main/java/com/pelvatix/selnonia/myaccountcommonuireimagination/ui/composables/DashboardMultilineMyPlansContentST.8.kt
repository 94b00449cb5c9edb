package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.DataReload
import com.pelvatix.theme.DeepBlue
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MyPlanDataCallFailureST(
    onRetry: (DeviceInfo) -> Unit,
    deviceInfo: DeviceInfo,
    isCardVisible: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DataReload, RoundedCornerShape(dimensionResource(R.dimen.space_8dp))),
        horizontalAlignment = Alignment.Start
    ) {
        // Both strings are appended back to back without a separator, and the row's content
        // description reads them in that order.
        val contentDescriptionText = buildAnnotatedString {
            append(stringResource(R.string.data_could_not_be_displayed))
            append(stringResource(R.string.reload_data))
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    // Hides the row from accessibility services while the card is not visible, so
                    // it is not announced off-screen.
                    if (!isCardVisible) {
                        invisibleToUser()
                    }
                }
                .padding(dimensionResource(R.dimen.space_8dp))
                .clearAndSetSemantics {
                    contentDescription = contentDescriptionText.toString()
                },
            verticalAlignment = Alignment.Top
        ) {
            val planDataCallFailureText = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Medium, fontFamily = brandingFont)) {
                    append(stringResource(R.string.data_could_not_be_displayed))
                }
                append("\n")
                // Only the reload text carries the "click" annotation that triggers a retry.
                pushStringAnnotation("click", "click")
                withStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(R.string.reload_data))
                }
                // Closes the annotation so that anything appended after the reload text is not
                // clickable.
                pop()
            }
            // The icon is decorative; the row's combined description already conveys the failure.
            Icon(painter = painterResource(R.drawable.ic_warning_blk), contentDescription = null)
            ClickableText(
                text = planDataCallFailureText,
                modifier = Modifier.padding(start = dimensionResource(R.dimen.space_8dp)),
                style = TextStyle(
                    color = DeepBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = brandingFont,
                    letterSpacing = 0.5.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                ),
                onClick = { clickedText ->
                    if (planDataCallFailureText.getStringAnnotations("click", clickedText, clickedText).firstOrNull() != null) {
                        onRetry(deviceInfo)
                    }
                }
            )
        }
    }
    // This spacer sits outside the Column, so it adds gap after the card in the caller's layout.
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
}
