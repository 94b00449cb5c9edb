/*
 * Draws the footer item of a lazy list: a bottom background image, and over it a rounded card that
 * holds the change-plan section and then a fixed empty gap. The plan list and the change-plan data
 * are read through updated-state holders. This lets the remembered click handler and the section
 * content see the latest arguments without being rebuilt for every new list. A click logs an
 * event, then either opens plan selection or selects index 0 in the view model and opens change
 * plan, in that order.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.pelvatix.theme.appBackground
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardSectionWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan

/**
 * Being an extension on LazyItemScope, this can only be called inside a lazy list item; showDialog
 * is read during composition, so each change to it recolours the card.
 */
@Composable
internal fun LazyItemScope.myPlansTotalFooter(
    showDialog: MutableState<Boolean>,
    multipleMyPlans: List<MyPlan>,
    onNavigateToMyPlan: () -> Unit,
    dashboardViewModel: DashboardViewModel,
    onNavigateToChangePlan: () -> Unit,
    changePlan: ZeldaChangePlan,
) {
    // The handler below is keyed on this holder, which stays the same object across
    // recompositions, so a new list does not recreate the lambda, yet the size check still reads
    // the newest list.
    val multipleMyPlansUiState = rememberUpdatedState(multipleMyPlans)
    val changePlanUiState = rememberUpdatedState(changePlan)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = dimensionResource(R.dimen.space_15dp)), contentAlignment = Alignment.TopStart
    ) {
        // Alpha 0 hides the image but keeps it in layout, so the box measures the same whether or
        // not isTotal() is true.
        Image(
            painter = painterResource(id = R.drawable.ic_app_background_bottom),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .alpha(if (ConstantsUILibV2.isTotal()) 1f else 0f),
            contentScale = ContentScale.FillWidth,
        )
        // Padding comes before background, so the 15dp bottom gap stays outside the coloured
        // rounded area: gray while the dialog flag is true, appBackground otherwise.
        Box(
            modifier =
                Modifier
                    .padding(bottom = dimensionResource(R.dimen.space_15dp))
                    .background(
                        color = if (showDialog.value) Color.Gray else appBackground,
                        RoundedCornerShape(dimensionResource(R.dimen.space_12dp), dimensionResource(R.dimen.space_12dp), dimensionResource(R.dimen.space_12dp), dimensionResource(R.dimen.space_12dp))
                    ),
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DashboardSectionWithContent({
                    // The click lambda is rebuilt only when one of the four remember keys changes,
                    // such as a new onNavigateToMyPlan instance.
                    DashboardChangePlan(
                        zeldaChangePlan = changePlanUiState.value,
                        onClick = remember(
                            multipleMyPlansUiState,
                            onNavigateToMyPlan,
                            dashboardViewModel,
                            onNavigateToChangePlan,
                        ) {
                            {
                                // Logging happens before the branch, so every press is logged
                                // whatever the plan count.
                                MyAccountFirebaseLogs.setEventLogs("AppRe_ChangePlanComponentCTA", "", "", "Button_Press")
                                // With several plans the user picks one first; otherwise the only plan is selected.
                                if (multipleMyPlansUiState.value.size > 1) {
                                    onNavigateToMyPlan.invoke()
                                } else {
                                    // An empty list also lands here: size 0 is not greater than 1,
                                    // so index 0 is selected even with no plans.
                                    dashboardViewModel.updateMyPlanSelected(0)
                                    onNavigateToChangePlan()
                                }
                            }
                        }
                    )
                })
                // The spacer has no content, so its 48dp bottom padding alone sets its height,
                // leaving empty room under the section inside the card.
                Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_48dp)))
            }
        }
    }
}
