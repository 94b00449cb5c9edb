/*
 * Renders a dashboard section made of a header row and caller-supplied content below it. The
 * header holds an optional heading and, for some brands, a clickable add-a-line link. The single
 * hideAddPlan flag both decides whether the link is drawn and is passed into the content lambda,
 * so the header and the body see the same value. The link does not navigate on its own; it reports
 * a fixed route string through onRouteClick. A preview feeds four sample plans, with different
 * card types and call statuses, through the same section.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.appBackground
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansTextColorTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

/**
 * Lays out its children top to bottom: the header Row first, then content. The title and the
 * add-a-line link share that Row. The title takes all leftover width through weight(1f), which
 * pushes the link to the end edge. The only output of this function is the route string sent to
 * onRouteClick; every other action is left to the caller's content.
 */
@Composable
fun MyPlansWithContentST(
    title: String,
    content: @Composable (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    hideAddPlan: Boolean = false,
    onRouteClick: (String) -> Unit = {},
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // An empty title is replaced by a weighted Spacer rather than dropped. The Spacer
            // keeps the link pinned to the end of the row. Its 24dp top padding keeps the row from
            // collapsing when there is no text.
            if (title.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = dimensionResource(id = R.dimen.space_16dp),
                            top = dimensionResource(id = R.dimen.space_10dp),
                            bottom = dimensionResource(id = R.dimen.space_15dp)
                        )
                        .semantics(mergeDescendants = true) {}
                        .clearAndSetSemantics {
                            // clearAndSetSemantics drops the Text's own semantics and exposes only
                            // what is set here. Marking it as a heading lets screen-reader heading
                            // navigation stop on it, and the announced text is the title exactly
                            // as passed in.
                            heading()
                            contentDescription = title
                        },
                    text = title,
                    color = myPlansTextColorTF,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Black,
                    fontFamily = brandingFont,
                    letterSpacing = 1.sp,
                    lineHeight = 30.sp
                )
            } else {
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = dimensionResource(id = R.dimen.space_24dp))
                )
            }
            // The add-a-line link appears only for the Straight Talk and Selnonia brands, and only
            // when hideAddPlan is false. Any other brand gets just the title row.
            if ((ConstantsUILibV2.isStraightTalk() || ConstantsUILibV2.isSelnonia()) && !hideAddPlan) {
                // The clickable sits on the whole Row, so the label and the plus icon form one
                // touch target announced as a button. Tapping it calls onRouteClick with the
                // constant "action_add_plan_webview"; turning that string into a destination is
                // the caller's job.
                Row(
                    modifier = Modifier
                        .padding(end = dimensionResource(id = R.dimen.space_8dp))
                        .clickable(
                            role = Role.Button,
                            onClick = {
                                onRouteClick("action_add_plan_webview")
                            }
                        ),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both strings are read here, in composable scope, because stringResource is a
                    // composable call. It cannot run inside the non-composable semantics lambda
                    // below, which only captures the already-resolved value.
                    val a11yAddLine = stringResource(id = R.string.add_a_line_cd)
                    val addLine = stringResource(id = R.string.add_a_line)
                    // On Selnonia the label is white and underlined. Otherwise the colour is
                    // Unspecified and there is no underline, so the text falls back to the
                    // surrounding style.
                    Text(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = dimensionResource(id = R.dimen.space_10dp),
                                end = 0.dp,
                                bottom = dimensionResource(id = R.dimen.space_15dp)
                            )
                            .clearAndSetSemantics {
                                // The spoken description comes from a separate resource from the
                                // visible label, so what is read aloud can differ from what is
                                // shown.
                                contentDescription = a11yAddLine
                            },
                        text = addLine,
                        color = if (ConstantsUILibV2.isSelnonia()) Color.White else Color.Unspecified,
                        fontSize = 15.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = brandingFont,
                        letterSpacing = 1.sp,
                        lineHeight = 20.sp,
                        textDecoration = if (ConstantsUILibV2.isSelnonia()) TextDecoration.Underline else null
                    )
                    // contentDescription is null, so accessibility services treat the plus icon as
                    // decorative. The Row's label already describes the action.
                    Image(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(id = R.dimen.space_4dp),
                                top = dimensionResource(id = R.dimen.space_2dp),
                                end = dimensionResource(id = R.dimen.space_8dp),
                                bottom = dimensionResource(id = R.dimen.space_10dp)
                            )
                            .semantics(mergeDescendants = false) {},
                        painter = painterResource(id = R.drawable.ic_plus_tf),
                        contentDescription = null
                    )
                }
            }
        }
        // The body is drawn after the header and receives hideAddPlan. This lets the content hide
        // its own add-plan affordance in step with the header link.
        content(hideAddPlan)
    }
}

/**
 * Design-time preview that wraps a multi-plan dashboard list in this section on the app
 * background. Its callbacks do nothing, so it shows layout only.
 */
@Preview
@Composable
fun MyPlansWithContentMultiplePlansST() {
    // All four plans share the same number mask, nickname, price and usage figures. They differ
    // only in callStatus and cardType: Active/SUCCESS, Active/FAILURE, Inactive/FAILURE and
    // Pending/SUCCESS. This lets one preview show how each combination renders.
    val myPlans = listOf(
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX", nickName = "Android", planPrice = "$30/mo",
            dataUsage = DataUsage(callStatus = UBICallStatus.SUCCESS, false, usedData = "6.4", totalData = "15 GB", progressBarValue = 0.3f), cardType = CardType.Active,
        ),
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX", nickName = "Android", planPrice = "$30/mo",
            dataUsage = DataUsage(callStatus = UBICallStatus.FAILURE, false, usedData = "6.4", totalData = "15 GB", progressBarValue = 0.3f), cardType = CardType.Active,
        ),
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX", nickName = "Android", planPrice = "$30/mo",
            dataUsage = DataUsage(callStatus = UBICallStatus.FAILURE, false, usedData = "6.4", totalData = "15 GB", progressBarValue = 0.3f), cardType = CardType.Inactive,
        ),
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX", nickName = "Android", planPrice = "$30/mo",
            dataUsage = DataUsage(callStatus = UBICallStatus.SUCCESS, false, usedData = "6.4", totalData = "15 GB", progressBarValue = 0.3f), cardType = CardType.Pending,
        )
    )

    // hideAddPlan is false, so the add-a-line link appears only when the brand check passes in the
    // preview environment. The content lambda ignores the Boolean it is given and always renders
    // the list with one default reward, no scroll target and loading turned off.
    MyPlansWithContentST(
        title = stringResource(id = R.string.my_plans)
    ,
        modifier = Modifier.background(appBackground), hideAddPlan = false,
        onRouteClick = { { "action_add_plan_webview" } },
        content = {
            DashboardMultiLineMyPlansMultipleST(
                multipleMyPlans = myPlans, multipleRewards = listOf(ZeldaRewardModel()),
                onNavigateTo = { _, _ -> },
                onRetry = { _: DeviceInfo -> },
                shouldScrollToPosition = false,
                isLoading = false
            )
        }
    )
}
