/*
 * Renders a rewards card on a yellow panel whose content depends on one ZeldaRewardModel. When
 * joinZeldaRewards is true it shows a fixed join message and a join call to action; otherwise it
 * shows a milestone message built from redemptionMonths, a progress bar toward the six- and
 * twelve-month vouchers, and an explore call to action. ZeldaRewardsCard stacks the heading,
 * primary text, optional progress bar and button in one column and passes the same model to each
 * of them. The button's click handler picks a URL from the same model fields and gives it to
 * AugeoWebUrl, which opens it in a Custom Tab.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.galanoGrotesqueFont
import com.pelvatix.theme.yellow
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

/**
 * joinZeldaRewards decides three things here: where the primary text comes from, whether the
 * progress bar appears, and which call-to-action label is used.
 */
@Composable
fun ZeldaRewardsCard(content: ZeldaRewardModel) {

    // The transparent container and the 0dp transparent border mean the card draws nothing of its
    // own, so the yellow Box is the only visible surface.
    OutlinedCard(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.outlinedCardColors(
            containerColor = Color.Transparent,
            contentColor = Color.Black
        ),
        border = BorderStroke(
            dimensionResource(R.dimen.space_0dp), Color.Transparent
        )
    ) {
        // The bottom-end corner uses 72dp against 12dp on the others, which gives one large
        // sweeping corner. Background is applied before padding, so the yellow also fills the 24dp
        // inset.
        Box(
            modifier = Modifier
                .background(
                    yellow,
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.space_12dp),
                        topEnd = dimensionResource(R.dimen.space_12dp),
                        bottomStart = dimensionResource(R.dimen.space_12dp),
                        bottomEnd = dimensionResource(R.dimen.space_72dp)
                    )
                )
                .padding(dimensionResource(R.dimen.space_24dp))
                .fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = stringResource(R.string.rewards),
                    modifier = Modifier
                        .padding(bottom = dimensionResource(R.dimen.space_8dp))
                        .semantics {
                            // heading() marks the title so screen readers can jump to it as a
                            // section heading.
                            heading()
                        }
                    ,
                    lineHeight = 16.sp,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = galanoGrotesqueFont,
                    fontWeight = FontWeight.W700,
                    letterSpacing = 1.sp,
                )
                // Members who have not joined yet see a fixed message, and everyone else gets
                // milestone text from getPrimaryText.
                ZeldaRewardsPrimaryText(
                    if (content.joinZeldaRewards) {
                        stringResource(R.string.join_rewards_primary_message)
                    } else {
                        getPrimaryText(content)
                    }
                )
                if (!content.joinZeldaRewards) {
                    ZeldaRewardsProgressBar(content)
                }
                val ctaText = stringResource(
                    if (content.joinZeldaRewards) R.string.join_today
                    else R.string.explore_rewards
                )
                // Modifier.align here resolves in this ColumnScope and is passed in as a
                // parameter, because the button's own Row has no access to the column's scope.
                ZeldaRewardsExploreButton(ctaText, Modifier.align(Alignment.Start),content)
            }
        }
    }
}

/**
 * Shows the primary message in 24sp bold text, with a 24dp gap before whatever follows.
 */
@Composable
fun ZeldaRewardsPrimaryText(text: String) {
    Text(
        text,
        modifier = Modifier
            .padding(bottom = dimensionResource(R.dimen.space_24dp)),
        lineHeight = 32.sp,
        fontSize = 24.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = galanoGrotesqueFont,
        fontWeight = FontWeight.W700
    )
}
/**
 * Maps redemptionMonths to a message. For example, 3 gives 6 - 3 = 3 months left toward the
 * six-month voucher, and 8 gives 12 - 8 = 4 months left toward the twelve-month voucher. A value
 * of 6, or anything from 12 to 18, uses the reached text instead. Negative values or values above
 * 18 return an empty string. The count is passed twice, once to choose the plural form and once as
 * a format argument. "$${...}" writes a dollar sign followed by the value, for example "$100".
 */
@Composable
private fun getPrimaryText(model: ZeldaRewardModel): String {
    return when (model.redemptionMonths) {
        in 0..5 -> pluralStringResource(
            R.plurals.zelda_rewards_primary_text_milestone_progress,
            6 - model.redemptionMonths,
            6 - model.redemptionMonths,
            "$${model.sixMonthsVoucherValue}"
        )

        6 -> stringResource(
            R.string.zelda_rewards_primary_text_milestone_reach,
            "$${model.sixMonthsVoucherValue}"
        )

        in 7..11 -> pluralStringResource(
            R.plurals.zelda_rewards_primary_text_milestone_progress,
            12 - model.redemptionMonths,
            12 - model.redemptionMonths,
            "$${model.twelveMonthsVoucherValue}"
        )

        in 12..18 -> stringResource(
            R.string.zelda_rewards_primary_text_milestone_reach,
            "$${model.twelveMonthsVoucherValue}"
        )

        else -> ""
    }
}


@Composable
private fun ZeldaRewardsProgressBar(model: ZeldaRewardModel) {
    // The empty clearAndSetSemantics block removes the semantics of everything inside this column,
    // including the two voucher labels.
    Column(
        modifier = Modifier.clearAndSetSemantics { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Clamping to 0..1 keeps the width fraction and the range info valid; for example, a
        // progress of 1.3 becomes 1.
        val customProgress = model.progress.coerceIn(0f, 1f)
        // Layers are drawn in order: the white track, then the black fill, then the optional
        // centre marker.
        Box(
            modifier = Modifier
                .clearAndSetSemantics {
                    // Replaces the semantics of this Box's content with a single range from 0 to 1
                    // at the clamped progress.
                    progressBarRangeInfo = ProgressBarRangeInfo(customProgress, 0f..1f)
                }
                .semantics(mergeDescendants = true) {},
            contentAlignment = Alignment.Center
        ) {
            // A transparent progress colour means the indicator adds only the white track; the
            // visible fill is the black Box below.
            LinearProgressIndicator(
                progress = { customProgress },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(bottomEnd = dimensionResource(R.dimen.space_12dp)))
                    .height(dimensionResource(R.dimen.space_12dp)),
                color = Color.Transparent,
                trackColor = Color.White
            )


            // The fill is aligned to the start, and its width is the progress fraction of the bar.
            // For example, 8f/12 ≈ 0.667 covers about two thirds of the width.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxWidth(customProgress)
                    .height(dimensionResource(R.dimen.space_12dp))
                    .background(
                        Color.Black,
                        RoundedCornerShape(bottomEnd = dimensionResource(R.dimen.space_12dp))
                    )
            )

            // Dashed marker at the middle of the bar while the first milestone is not reached
            if(customProgress < 0.5f){
                // Stroke width, dash and gap are in pixels, not dp.
                val lineColor = Color.Black
                val strokeWidth = 4f
                val dashLength = 5f
                val gapLength = 5f
                // The canvas is 1dp wide and centred by the parent's contentAlignment, so the line
                // sits at the horizontal midpoint, matching progress 0.5.
                Canvas(
                    modifier = Modifier
                        .height(
                            dimensionResource(R.dimen.space_12dp)
                        )
                        .width(
                            dimensionResource(R.dimen.space_1dp)
                        )
                ) {
                    // The vertical line is drawn at the canvas's left edge from top to bottom, in
                    // 5px dashes with 5px gaps; phase 1 shifts where the first dash starts.
                    drawLine(
                        color = lineColor,
                        strokeWidth = strokeWidth,
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height),
                        pathEffect = PathEffect.dashPathEffect(
                            intervals = floatArrayOf(dashLength, gapLength),
                            phase = 1f
                        )
                    )
                }
            }
        }

        // The labels sit 3dp below the bar: one in the centre and one at the end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen.space_3dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // This test uses <= while the marker uses <, so at exactly 0.5 the six-month label
            // still shows but the marker does not.
            if(customProgress <= 0.5f){
                Text(
                    text = "$${model.sixMonthsVoucherValue}",
                    modifier = Modifier
                        .align(Alignment.Center),
                    lineHeight = 18.sp,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = galanoGrotesqueFont,
                    fontWeight = FontWeight.W400
                )
            }

            // The twelve-month value is always shown, aligned to the end of the bar.
            Text(
                text = "$${model.twelveMonthsVoucherValue}",
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                lineHeight = 18.sp,
                fontSize = 12.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = galanoGrotesqueFont,
                fontWeight = FontWeight.W400,
            )
        }
    }
}



/**
 * A clickable row made of the call-to-action text followed by an arrow icon.
 */
@Composable
private fun ZeldaRewardsExploreButton(text: String, modifier: Modifier, model: ZeldaRewardModel) {
    // The context is read during composition so that the onClick lambda, which is not composable,
    // can launch the tab.
    val context = LocalContext.current
    // Top padding is 0dp for joining members, who have no progress bar above it, and 44dp
    // otherwise. Merged semantics with Role.Button make the text and icon read as one button.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(top = dimensionResource(if (model.joinZeldaRewards) R.dimen.space_0dp else R.dimen.space_44dp))
            .semantics(mergeDescendants = true) { }
            .clickable(
                role = Role.Button,
                onClick = {
                    if (model.joinZeldaRewards) {
                        // The join check comes first, so joining members get the enrollment link
                        // whatever redemptionMonths holds.
                        AugeoWebUrl(context, "total.myaccount://uaship/enrollAugeoRewards")
                    } else if (model.redemptionMonths >= 6) {
                        // At six or more redemption months the click opens the https dashboard
                        // page; below six it opens the app-scheme path link.
                        val url = "https://www.wireless-portal.example/my-account/dashboard"
                        AugeoWebUrl(context, url)
                    } else {
                        val url = "total.myaccount://uaship/augeoWebPath?path=/home/dashboard"
                        AugeoWebUrl(context, url)
                    }
                }

            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontFamily = galanoGrotesqueFont,
            fontWeight = FontWeight.W700,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        // contentDescription is null because the merged row's text already labels the button.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(
                    dimensionResource(R.dimen.space_20dp)
                )
                .height(
                    dimensionResource(R.dimen.space_20dp)
                )
                .padding(
                    start = dimensionResource(R.dimen.space_5dp)
                )
        )
    }
}

/**
 * Builds a default CustomTabsIntent and launches the parsed URL with it. It is a plain function,
 * so it can be called from a click handler.
 */
fun AugeoWebUrl(context: Context, url: String) {
    val intent  = CustomTabsIntent.Builder().build()
    intent.launchUrl(context,  Uri.parse(url))
}

@Preview(showBackground = true)
@Composable
fun ZeldaRewardsCardPreview() {
    // The argument expressions evaluate to 8, about 0.667, 100 and 100 + 100 - 0 = 200, and are
    // passed positionally to the model.
    com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.ZeldaRewardsCard(
        ZeldaRewardModel(
            8,
            8f/12,
            "100".toInt(),
            "100".toInt() + "100".toInt() - "0.0".toDouble().toInt(),
        )
    )
}


@Preview(showBackground = true)
@Composable
fun ZeldaRewardsCardJoinRewardsPreview() {
    // Builds a model with every numeric argument at zero and two trailing flags set to true.
    com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.ZeldaRewardsCard(
        ZeldaRewardModel(
            0,
            0f,
            0,
            0,
            true,
            true
        )
    )
}
