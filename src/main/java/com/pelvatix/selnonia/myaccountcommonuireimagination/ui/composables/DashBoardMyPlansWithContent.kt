/*
 * Lays out a full-width section with a heading or a gap above caller-supplied content, and
 * previews it with sample plans. MyPlansWithContent picks between an uppercase,
 * screen-reader-friendly title and a 24dp spacer, then calls the content slot with its selected
 * flag. The preview builds a list of plan models and passes it to
 * DashboardMultiLineMyPlansMultiple through that slot.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.appBackground
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Composable that draws the header or spacer first, then the content. Content gets the selected
 * value unchanged, which is false unless the caller sets it.
 */
@Composable
fun MyPlansWithContent(
    title: String,
    content: @Composable (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    // The caller's modifier is extended with fillMaxWidth, so the section always spans the
    // available width whatever the caller passed.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty title draws no text; the else branch puts a top gap in its place.
        if (title.isNotEmpty()) {
            // The shown text is uppercased, so "My Plans" is drawn as "MY PLANS". Accessibility
            // uses the unchanged title instead.
            val titleCaps = title.uppercase()
            // Announced as a heading with the original-case title as its description
            val paddingModifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.space_16dp),
                bottom = dimensionResource(id = R.dimen.space_20dp)
            )
                .semantics(mergeDescendants = true) {}
                .clearAndSetSemantics {
                    heading()
                    // clearAndSetSemantics replaces the Text's own semantics, so TalkBack reads
                    // only this description. It reads "My Plans" as words rather than the
                    // uppercase string, and marks it as a heading for navigation.
                    contentDescription = title
                }
            Text(
                text = titleCaps,
                modifier = paddingModifier,
                color = Color.White,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                letterSpacing = 1.sp,
                lineHeight = 16.sp
            )
        } else {
            // The spacer has no content, so its height comes only from the 24dp top padding. It is
            // built on the caller's modifier, not a fresh Modifier.
            Spacer(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(id = R.dimen.space_24dp)
                    )
            )
        }
        // Content is called after the header or spacer in both branches, so it always sits below
        // them in the column.
        content(selected)
    }
}

/**
 * Design-time preview only, with showBackground off. The dark backdrop comes from the
 * appBackground modifier passed below.
 */
@Preview(showBackground = false)
@Composable
fun MyPlansWithContentMultiplePlans() {
    // Four plans that differ only in cardType and callStatus: Active/SUCCESS, Active/FAILURE,
    // Inactive/FAILURE and Pending/SUCCESS. Each has the same usage figures of 6.4 of 15 GB with a
    // 0.3 progress value.
    val testDataInfo = listOf(
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
            nickName = "Android",
            myPlanName = "15 GB Plan",
            cardType = CardType.Active,
            dataUsage = DataUsage(
                callStatus = UBICallStatus.SUCCESS,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.3f
            ),
            serviceEndDate = ""
        ),
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
            nickName = "Android",
            myPlanName = "15 GB Plan",
            cardType = CardType.Active,
            dataUsage = DataUsage(
                callStatus = UBICallStatus.FAILURE,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.3f
            ),
            serviceEndDate = ""
        ),
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
            nickName = "Android",
            myPlanName = "15 GB Plan",
            cardType = CardType.Inactive,
            dataUsage = DataUsage(
                callStatus = UBICallStatus.FAILURE,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.3f
            ),
            serviceEndDate = ""
        ),
        MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
            nickName = "Android",
            myPlanName = "15 GB Plan",
            cardType = CardType.Pending,
            dataUsage = DataUsage(
                callStatus = UBICallStatus.SUCCESS,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.3f
            ),
            serviceEndDate = ""
        )
    )
    // The content lambda ignores its Boolean argument. Navigation and retry callbacks are no-ops,
    // and isTalkBackEnabled is false, so the preview shows the non-TalkBack layout.
    MyPlansWithContent(
        title = stringResource(R.string.my_plans),
        content = {
            DashboardMultiLineMyPlansMultiple(
                onNavigateTo = { _, _ -> },
                onRetry = { _ -> },
                multipleMyPlans = testDataInfo,
                isTalkBackEnabled = false
            )
        },
        modifier = Modifier.background(appBackground),
        selected = false,
    )
}
