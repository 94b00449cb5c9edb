/*
 * Turns each payment-flow event from DashboardViewModel into navigation, collecting only while the
 * lifecycle is at least STARTED, so events are not handled while the screen is in the background.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import kotlinx.coroutines.flow.collectLatest

@Composable
fun PaymentFlowNavigationEffect(
    dashboardViewModel: DashboardViewModel,
    navController: NavHostController
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    
    // Keyed on Unit, so the collector is set up once while this composable stays in composition,
    // and repeatOnLifecycle restarts it on each return to STARTED.
    LaunchedEffect(Unit) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            dashboardViewModel.navigateToPaymentFlowEvent.collectLatest { navigationData ->
                // Create bundle with payment flow data
                val paymentBundle = Bundle().apply {
                    putString("BILLING_PLAN_TYPE", navigationData.billingPlanType)
                    putParcelableArrayList("ORDER_ITEMS", navigationData.orderItems)
                }
                // The bundle is stored on the entry being left before navigateTo runs; with no
                // current entry it is not stored, but navigation still happens.
                navController.currentBackStackEntry?.savedStateHandle?.set("PAYMENT_BUNDLE", paymentBundle)
                // Navigate to the appropriate payment flow
                dashboardViewModel.navigateTo(navigationData.targetRoute)
            }
        }
    }
}
