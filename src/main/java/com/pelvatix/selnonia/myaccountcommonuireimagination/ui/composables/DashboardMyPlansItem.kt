/*
 * Renders the my-plans section of a dashboard lazy list, choosing one of two layouts from
 * ConstantsUILibV2.isTotal(). Both branches take their title from a string resource and hand a
 * content lambda to a wrapper composable, passing the lambda's argument straight through to the
 * inner content. Only the false branch uses the rewards list, the snackbar flag and the mutable
 * current index. Only that branch also gives its wrapper a trailing lambda that forwards a value
 * to dashboardViewModel.navigateTo.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

@Composable
internal fun LazyItemScope.DashboardMyPlansItem(
    dashboardViewModel: DashboardViewModel,
    navController: NavHostController,
    refill: String,
    activation: String,
    context: Context,
    multipleMyPlansUiState: State<List<MyPlan>>,
    multipleRewardsUiState: State<List<ZeldaRewardModel>>,
    snackBarVisibleCheck: State<Boolean>,
    currentIndex: MutableState<Int>
) {
    // The space_12dp gap comes before the branch, so both layouts get the same top spacing.
    Spacer(Modifier.height(dimensionResource(R.dimen.space_12dp)))

    // The check runs again on every recomposition, and the branches differ in title string,
    // wrapper and content composable.
    when (ConstantsUILibV2.isTotal()) {
        true -> {
            // The state objects are passed in, not their values, so the content reads the current
            // plans list when it composes.
            MyPlansWithContent(
                stringResource(R.string.my_plans),
                content = {
                    DashboardMyPlansContent(
                        navController = navController,
                        dashboardViewModel,
                        refill,
                        activation,
                        context,
                        multipleMyPlansUiState,
                        it
                    )
                },
            )
        }

        false -> {
            MyPlansWithContentST(
                stringResource(R.string.my_plans_dashboard),
                content = {
                    MyPlansDashboardContent(
                        dashboardViewModel,
                        navController,
                        refill,
                        activation,
                        context,
                        multipleMyPlansUiState,
                        multipleRewardsUiState,
                        snackBarVisibleCheck,
                        currentIndex,
                        it
                    )
                },
            ) {
                // The value the wrapper passes back goes unchanged to the view model's navigation,
                // while the true branch supplies no such callback.
                dashboardViewModel.navigateTo(it)
            }
        }
    }
}
