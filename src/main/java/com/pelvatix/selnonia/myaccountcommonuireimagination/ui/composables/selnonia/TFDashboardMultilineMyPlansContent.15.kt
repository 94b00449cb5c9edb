package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

// With accessibility enabled the outer row takes the choose-plan click, otherwise only the inner row does.
@Composable
private fun ChangePlanCtaButton(
    onNavigateTo: (String) -> Unit,
    modifier: Modifier,
    myPlan: MyPlan,
    focusEnabled: Boolean,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    val context: Context = LocalContext.current
    // The enabled state is read during composition to pick which row gets the click.
    val accessibilityManager = context.getSystemService(
        Context.ACCESSIBILITY_SERVICE
    ) as AccessibilityManager
    // Built once and then attached to exactly one of the two rows, depending on accessibility
    // state.
    val clickModifierForChoosePlanST = Modifier.getClickModifierForChoosePlanST(onNavigateTo, myPlan)
    // mergeDescendants makes the CTA read as a single node. When focusEnabled is false,
    // invisibleToUser hides it from accessibility services.
    val ctaAccesibility = modifier
        .fillMaxWidth()
        .semantics(mergeDescendants = true) {
            focused = focusEnabled
            if (!focusEnabled) {
                invisibleToUser()
            }
        }

    // With accessibility on, the full-width outer row carries the choose-plan click. Otherwise the
    // outer row has no click of its own, so the click is attached exactly once.
    Row(
        modifier = if (accessibilityManager.isEnabled)
            ctaAccesibility.then(clickModifierForChoosePlanST) else ctaAccesibility,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row only wraps the text width, so without accessibility the choose-plan click
        // covers just the CTA area.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .then(
                    if (!accessibilityManager.isEnabled)
                        clickModifierForChoosePlanST
                    else Modifier
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text has its own clickable inside the rows' click, so taps on the text run this
            // handler. More than one plan opens "changePlan".
            Text(
                text = stringResource(id = R.string.change_plan_cta),
                modifier = Modifier.clickable(onClick = {

                    if (viewModel.multipleMyPlans.value.size > 1) {
                        // more than one plan: open the change plan page
                        viewModel.navigateToGenericWebViewActivity(
                            "changePlan",
                            true,
                            "Change plan",
                            context,
                            true
                        )
                    } else {
                        // With one plan, or an empty list, this opens "pay" under the same "Change
                        // plan" title.
                        viewModel.navigateToGenericWebViewActivity(
                                "pay",
                                true,
                                "Change plan",
                                context,
                                true
                            )
                        }
                },
                ),
                color = if (ConstantsUILibV2.isTotal()) LocalContentColor.current
                else if (ConstantsUILibV2.isSelnonia()) myPlanstextBlackcolorTF else Color.White,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = brandingFont,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
