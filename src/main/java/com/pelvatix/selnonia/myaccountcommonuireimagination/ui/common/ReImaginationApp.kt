/*
 * Provides the app's top-level composable, which hands the dashboard and support view models, the
 * navigation controller and the bar-visibility callback straight to NavigationHost, filling all
 * available space.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportViewModel

@Composable
fun ReImaginationApp(
    dashboardViewModel: DashboardViewModel,
    supportViewModel: SupportViewModel,
    navController: NavHostController,
    onShowBars: (Boolean) -> Unit,
) {
    // Adds only the fillMaxSize modifier; onShowBars is passed through unchanged for
    // NavigationHost to call.
    NavigationHost(
        navController = navController,
        dashboardViewModel = dashboardViewModel,
        supportViewModel = supportViewModel,
        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
        onShowBars = onShowBars,
    )
}
