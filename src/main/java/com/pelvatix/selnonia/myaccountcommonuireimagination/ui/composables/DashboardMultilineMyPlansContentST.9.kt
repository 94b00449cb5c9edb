package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

@Composable
private fun ChangePlanCtaButton(
    onNavigateTo: (String) -> Unit,
    modifier: Modifier,
    plan: MyPlan,
    isFirst: Boolean
) {
    // The accessibility state is read during composition, so which row is clickable follows the
    // state at the last recomposition.
    val context = LocalContext.current
    val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // This one click modifier goes on exactly one of the two rows, so a tap never fires navigation
    // twice.
    val clickModifier = Modifier.getClickModifierForChoosePlanST(onNavigateTo, plan)
    // With accessibility on, the whole row is clickable; otherwise only the inner CTA
    Row(
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {
                // Only the first plan's button takes focus and is exposed to accessibility
                // services; later ones are hidden so the same control is not announced again.
                focused = isFirst
                if (!isFirst) {
                    invisibleToUser()
                }
            }.then(if (manager.isEnabled) clickModifier else Modifier),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Wraps its content so that, without accessibility, the touch target is just the label and
        // arrow.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .then(if (manager.isEnabled.not()) clickModifier else Modifier),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // White text unless the brand is Total, where it inherits the surrounding content
            // color.
            Text(
                text = stringResource(id = R.string.change_plan_cta),
                color = if (ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )

            // No content description; the merged row is announced through the label text alone.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.space_20dp))
                    .height(dimensionResource(id = R.dimen.space_20dp))
                    .padding(start = dimensionResource(id = R.dimen.space_5dp)),
                tint = if (ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White
            )
        }
    }
}

/**
 * Navigates to "change_plan" when the plan has a SIM swap alert, otherwise to
 * "change_plan_device_plan".
 */
fun Modifier.getClickModifierForChoosePlanST(
    onNavigateTo: (String) -> Unit,
    myPlan: MyPlan
): Modifier = this.then(Modifier.clickable(
    role = Role.Button,
    onClick = {
        val defaultChoosePlanRedirectLink = if (myPlan.simSwapAlert) "change_plan" else "change_plan_device_plan"
        val link = defaultChoosePlanRedirectLink
        onNavigateTo(link)
    }
))
