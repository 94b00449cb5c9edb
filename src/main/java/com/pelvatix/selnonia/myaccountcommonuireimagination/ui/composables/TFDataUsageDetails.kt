/*
 * Draws a data usage summary: a row with an optional icon, a title and a used/total figure, then
 * an optional carryover badge and an optional bordered progress bar. TFDataUsageDetails clamps the
 * progress and builds the styled figure and an accessibility description. It passes the clamped
 * value and the carryoverVisible flag to ProgressBarWithBorder, which uses that flag to hide the
 * bar from accessibility services. CarryoverDataBadge only frames a formatted string. The pieces
 * are emitted as siblings with no wrapping container, so the caller's layout decides how they
 * stack.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandSolidColor
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.carryoverBackgroundTF
import com.pelvatix.theme.carryoverBorderTF
import com.pelvatix.theme.carryoverTextTF
import com.pelvatix.theme.myPlansLinearCircleIndicator
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

@Composable
fun TFDataUsageDetails(
    title: String = "",
    totalData: String = "",
    usedData: String = "",
    progress: Float = 0f,
    icon: Painter? = null,
    showProgressBar: Boolean = false,
    carryoverData: String = "",
    carryoverVisible: Boolean = false
) {
    // Keeps the bar value in range, so 1.4 becomes 1.0 and -0.2 becomes 0.0; only the bar uses it,
    // while the text shows the strings as passed.
    val clampedProgress: Float = progress.coerceIn(0f, 1f)
    val progressText = buildAnnotatedString {
        withStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont
            )
        ) {
            append(usedData)
        }
        // No separator is inserted, so with usedData "100 GB" and totalData "300 GB" the bold 100
        // GB is followed directly by 300 GB in normal weight; an empty totalData leaves only the
        // bold used figure.
        if(totalData.isNotEmpty()) {
            withStyle(
                SpanStyle(
                    fontWeight = FontWeight.Normal,
                    fontFamily = brandingFont
                )
            ) {
                append(totalData)
            }
        }
    }
    val outOf = stringResource(R.string.out_of)
    val contentDescription = buildAnnotatedString {
        // Joins title, used amount, the localized out-of string and total with nothing between
        // them, so any spacing must come from the strings themselves.
        append("$title$usedData$outOf$totalData")
    }
    Row(
        modifier = Modifier.fillMaxWidth()
            .semantics(mergeDescendants = true) { }
            .clearAndSetSemantics {
                if (carryoverVisible) {
                    this.contentDescription = contentDescription.toString()
                } else {
                    invisibleToUser()
                }
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon?.let {
            Icon(
                painter = it,
                contentDescription = null,
                modifier = Modifier
                    .height(dimensionResource(R.dimen.space_14dp))
                    .width(dimensionResource(R.dimen.space_14dp)),
                tint = Color.Black
            )
            // The spacer sits inside let, so without an icon the title starts at the row's left
            // edge.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.space_8dp)))
        }
        Text(
            text = title,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 20.sp
        )
        // The weighted spacer takes the leftover width, pushing the usage figure to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = progressText,
            color = Color.Black,
            fontSize = 14.sp,
            textAlign = TextAlign.Right,
            lineHeight = 20.sp,
        )

    }
  // The badge appears whenever carryoverData is non-empty, regardless of carryoverVisible, and the
  // amount is formatted together with the GB unit string.
  if (carryoverData.isNotEmpty()) {
      Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_4dp)))
      Row (modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.End,
          verticalAlignment = Alignment.Top
      ) {
          CarryoverDataBadge(text = stringResource(
              R.string.carryover_data_includes,
              carryoverData,
              stringResource(R.string.data_unit_gb)
          ))
      }
  }
    // showProgressBar defaults to false, so the preview below renders no bar.
    if (showProgressBar) {
        ProgressBarWithBorder(
            progress = clampedProgress,
            visible = carryoverVisible
        )
    }
}

@Composable
fun ProgressBarWithBorder(progress: Float,visible : Boolean) {
    val borderThickness = 1.dp
    val radiusDP = dimensionResource(R.dimen.space_16dp)
    // ConstantsUILibV2.isTotal() picks between two theme colors for the filled part.
    val indicatorColor: Color =
        if (ConstantsUILibV2.isTotal()) myPlansLinearCircleIndicator else brandSolidColor
    // The Box is the 8dp bar plus the 1dp border on top and bottom, and the indicator is padded by
    // that same 1dp, so the fill sits exactly inside the light gray outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.space_8dp)+borderThickness * 2)
            .clip(RoundedCornerShape(radiusDP))
            .border(borderThickness, Color.LightGray, RoundedCornerShape(radiusDP))
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The transparent track lets the white Box background show behind the unfilled part, and a
        // zero gap with an empty stop indicator leaves one continuous rounded fill.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .padding(borderThickness)
                .height(dimensionResource(R.dimen.space_8dp))
                .semantics(mergeDescendants = true) {
                    // Hides the bar from accessibility in step with the row description whenever
                    // carryoverVisible is false.
                    if(!visible) invisibleToUser()
                },
            color = indicatorColor,
            trackColor = Color.Transparent,
            strokeCap = StrokeCap.Round,
            gapSize = 0.dp,
            drawStopIndicator = {})
    }
}

@Composable
fun CarryoverDataBadge(text : String) {
    val borderTicknessDP = dimensionResource(R.dimen.space_1dp)
    val radiusDP = dimensionResource(R.dimen.space_8dp)
    // Padding comes after clip, border and background, so it insets the text inside the colored
    // badge rather than around it.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.space_8dp)))
            .border(borderTicknessDP,carryoverBorderTF, RoundedCornerShape(radiusDP))
            .background(carryoverBackgroundTF)
            .padding(horizontal = dimensionResource(R.dimen.space_8dp), vertical = dimensionResource(R.dimen.space_4dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = carryoverTextTF,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            lineHeight = 20.sp,
        )
    }

}

@Preview
@Composable
fun TFDataUsageDetailsPreview() {

    // Shows the carryover-visible description with no icon, no badge and no bar, since those
    // parameters keep their defaults.
    TFDataUsageDetails(
        title = stringResource(R.string.high_speed_data),
        totalData = "300 GB",
        usedData = "100 GB",
        progress = 0.3f,
        carryoverVisible = true
    )
}
