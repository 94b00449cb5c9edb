package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.dataReload
import com.pelvatix.theme.deepBlue
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Shows that the device's data could not be displayed, with a link that asks to reload it.
@Composable
fun FailureDataInfo(
    onRetry: (DeviceInfo) -> Unit,
    deviceInfo: DeviceInfo,
    isVisible: Boolean
) {
    // The spacers sit outside the Column, so the 16dp gaps land in the parent layout, not inside
    // the rounded background.
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                Modifier.background(
                    color = dataReload,
                    shape = RoundedCornerShape(
                        dimensionResource(R.dimen.space_8dp)
                    )
                )
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        var annotatedStr =
            buildAnnotatedString {
                append(stringResource(R.string.data_could_not_be_displayed))
                append(stringResource(R.string.reload_data))
            }
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .then(
                    Modifier
                        .semantics(mergeDescendants = true) {
                            // When not visible, the row is hidden from accessibility services
                            // while still drawn on screen.
                            if (!isVisible) {
                                invisibleToUser()
                            }
                        }
                        .padding(dimensionResource(R.dimen.space_8dp))
                )
                .clearAndSetSemantics {
                    // Screen readers hear annotatedStr as a single node. It is built from
                    // data_could_not_be_displayed plus reload_data, not from the strings drawn
                    // below, and the child text and icon add nothing of their own.
                    contentDescription = "${annotatedStr.toString()}"
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            val annotatedString = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont
                    )
                ) { append(stringResource(R.string.unable_to_display_data)) }
                // Puts the reload link on its own line under the message.
                append("\n")
                // The "click" tag marks only the reload span. onClick acts only when the tapped
                // offset falls inside it, so taps on the first line are ignored.
                pushStringAnnotation(tag = "click", annotation = "click")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont, textDecoration = TextDecoration.Underline
                    )
                ) { append(stringResource(R.string.reload_data)) }
                // Closing the annotation here keeps it from covering anything appended later.
                pop()
            }
            // Decorative only, so it has a null description and the row's description carries the
            // meaning.
            Icon(
                painter = painterResource(id = R.drawable.ic_close_left_tf), contentDescription = null)

            ClickableText(
                text = annotatedString,
                modifier = Modifier.padding(start = dimensionResource(R.dimen.space_8dp)),
                style = TextStyle(
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = brandingFont,
                    letterSpacing = 0.5.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                ),
                onClick = { offset ->
                    if (annotatedString.getStringAnnotations(
                            tag = "click",
                            start = offset,
                            end = offset
                        ).firstOrNull() != null
                    ) {
                        // Retries with the same deviceInfo this card was built for, so the caller
                        // knows which line to reload.
                        onRetry(deviceInfo)
                    }
                }
            )
        }
    }
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
}
