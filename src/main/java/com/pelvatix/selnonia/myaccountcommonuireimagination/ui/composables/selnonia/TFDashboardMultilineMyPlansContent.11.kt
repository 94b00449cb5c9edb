package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansButtonText
import com.pelvatix.theme.planStrokeColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

/*
 * Button that leads from a plan card to its details or to reactivation.
 */
@Composable
fun MyPlanGetPlanDetailsButtonST(
    context: Context,
    dashboardViewModel: DashboardViewModel,
    cardType: CardType,
    onNavigateTo: (String) -> Unit,
    isVisible: Boolean,
    constraintSetHorizontal: Boolean = false,
    currentPlan: MyPlan
) {
    // This when and both click handlers are exhaustive over CardType, so a new CardType must be
    // added to all three or the file stops compiling.
    val buttonText = when (cardType) {
        CardType.Active -> stringResource(R.string.get_plan_details)
        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> stringResource(
            R.string.get_details
        )

        CardType.Inactive, CardType.New, CardType.Used, CardType.Refurbish, CardType.RiskAssessment, CardType.Stolen ->
            stringResource(R.string.reactivate)
    }
    // The top gap is added only in the vertical layout.
    if (constraintSetHorizontal.not()){
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
    }
    // This one label is passed as planStatus to the reactivation handler and as forWhichFlow to
    // the web view.
    val accessibilitySpeakPayName = stringResource(R.string.icon_label_refill)
    val accessibilitySpeakReactivateName = stringResource(R.string.icon_label_refill)
    Button(
        onClick = {
            when (cardType) {

                CardType.Active -> {
                    onNavigateTo("my_plans")
                }

                CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> {
                    // No action for these states
                }

                CardType.Inactive -> {
                    // Use the reactivation handler
                    handleReactivationClick(
                        plan = currentPlan,
                        model = dashboardViewModel,
                        planStatus = accessibilitySpeakPayName,
                        accessibilitySpeakReactivateName = accessibilitySpeakReactivateName,
                        context = context
                    )
                }

                CardType.New, CardType.Used, CardType.Refurbish -> {
                    onNavigateTo("reActivateNowFlow")
                }

                CardType.RiskAssessment, CardType.Stolen -> {
                    // No action for these states
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.space_50dp))
            .padding(
                start = dimensionResource(id = R.dimen.space_24dp),
                end = dimensionResource(id = R.dimen.space_24dp),
            )
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                // clearAndSetSemantics drops the Text child's semantics, so the role and the
                // onClick label are the only things a screen reader announces.
                role = Role.Button
                // When isVisible is false the button is still drawn and clickable by touch, but
                // accessibility services skip it.
                if (!isVisible) invisibleToUser()
                // Accessibility activation runs this branch, not the Button's onClick, so the two
                // can differ: here Pending, ActivationInProgress, PortInProgress, New, Used,
                // Refurbish, RiskAssessment and Stolen all call onNavigateTo with an empty route,
                // and Inactive opens the "pay" web view instead of the reactivation handler.
                onClick(label = buttonText) {
                    when (cardType) {
                        CardType.Active -> {
                            onNavigateTo("my_plans")
                        }

                        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> {
                            onNavigateTo("")
                        }

                        CardType.Inactive -> {
                            dashboardViewModel.navigateToGenericWebViewActivity(
                                urlLinkId = "pay",
                                isZeroRated = false,
                                forWhichFlow = accessibilitySpeakPayName,
                                context = context
                            )
                        }

                        CardType.New, CardType.Used, CardType.Refurbish -> {
                            onNavigateTo("")
                        }

                        CardType.RiskAssessment, CardType.Stolen -> {
                            onNavigateTo("")
                        }
                    }
                    // Returning true reports the action as handled for every card type.
                    true
                }
            },
        shape = RoundedCornerShape(26.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ),
        border = BorderStroke(
            width = 1.dp,
            color = planStrokeColor
        ),
    ) {
        // The container is transparent, so this colour alone sets the label's contrast: black for
        // Inactive and the theme colour for every other state.
        Text(
            text = buttonText,
            color =  if (cardType == CardType.Inactive) Color.Black else myPlansButtonText,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Black,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
