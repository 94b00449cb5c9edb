/*
 * Hosts the payment flow as a Compose navigation graph with four routes: payment summary, payment
 * method selection, auto-pay management and auto-pay enrollment. The start route is picked from
 * the view model's payment flow type, so one host serves purchase, plan change and both auto-pay
 * flows. Each route sets the action bar title, builds remembered callbacks and hands the shared
 * PaymentViewModel to its screen. Moves between routes go through one NavController created here.
 * Leaving the graph, adding a card, PayPal, Venmo and switching flow are left to the caller's
 * lambdas.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.EnrollInAutoPayScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.ManageAutoPayScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.SelectPaymentOptionScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.PaymentDetailsScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants

/**
 * onValidateToken is given a block that reloads payment methods, and the caller decides whether
 * and when that block runs.
 */
@Composable
fun PaymentNavigationHost(
    paymentViewModel: PaymentViewModel,
    updateActionBarTitle: (String) -> Unit,
    onValidateToken: (() -> Unit) -> Unit,
    navigateToAddNewCreditCard: () -> Unit,
    navigateToPayPal: () -> Unit,
    navigateToVenmo: () -> Unit = {},
    changePaymentFlow: (Constants.PaymentFlowType) -> Unit,
    onCloseEnrollInAutoPayFlow: () -> Unit,
    onNavigateBack: () -> Unit = {}
) {
    // The controller survives recomposition and holds the single back stack shared by every route
    // below.
    val navController = rememberNavController()
    // Used as an expression, this when must cover every flow type. For example,
    // RefillAndPurchaseFlow and ChangePlanFlow both start on "paymentSummary", while
    // EnrollInAutoPayFlow opens straight on enrollment.
    val startDestination = when (paymentViewModel.paymentFlowType) {
        Constants.PaymentFlowType.RefillAndPurchaseFlow,
        Constants.PaymentFlowType.ChangePlanFlow -> "paymentSummary"

        Constants.PaymentFlowType.ManageAutoPayFlow -> "manageAutoPay"

        Constants.PaymentFlowType.EnrollInAutoPayFlow -> "enrollInAutoPay"
    }
    MaterialTheme {
        Scaffold { padding ->
            NavHost(
                navController = navController,
                startDestination = startDestination
            ) {
                // Summary screen, the start route for purchase and plan change flows.
                composable(route = "paymentSummary") {
                    updateActionBarTitle(stringResource(id = R.string.payment_title))
                    // Navigation is requested first, then the payment method reload is handed to
                    // onValidateToken. The lambda is rebuilt only when the controller, the
                    // validator or the view model changes.
                    val navigateToSelectPaymentMethod = remember(navController, onValidateToken, paymentViewModel) {
                        {
                            navController.navigateToSelectPayment()
                            onValidateToken {
                                paymentViewModel.performRetrievePaymentMethods()
                            }
                        }
                    }
                    // Pushes enrollment on top of the summary, so popping from enrollment returns
                    // here.
                    val navigateToEnrollInAutoPay = remember(navController) {
                        {
                            navController.navigate("enrollInAutoPay")
                        }
                    }
                    val navigateToManageAutoPay = remember(navController) {
                        {
                            navController.navigate("manageAutoPay")
                        }
                    }
                    PaymentDetailsScreen(
                        paymentViewModel = paymentViewModel,
                        onNavigateBack = onNavigateBack,
                        onNavigateToSelectPaymentMethod = navigateToSelectPaymentMethod,
                        onNavigateToEnrollInAutoPay = navigateToEnrollInAutoPay,
                        onNavigateToMangeAutoPay = navigateToManageAutoPay,
                        onChangePaymentFlow = changePaymentFlow
                    )
                }
                // The selection screen is reached from the summary, manage and enroll routes
                // through the same navigateToSelectPayment call.
                composable(route = "selectPaymentMethod") {
                    updateActionBarTitle(stringResource(id = R.string.payment_methods_title))
                    // Popping returns to whichever route opened the selection screen.
                    val onUpPressed: () -> Unit = remember(navController) {
                        {
                            navController.popBackStack()
                        }
                    }
                    // Keyed on the caller's lambda, so a new lambda passed in by the caller yields
                    // a new wrapper.
                    val onAddNewCreditCard = remember(navigateToAddNewCreditCard) {
                        {
                            navigateToAddNewCreditCard()
                        }
                    }
                    val onPayPal = remember(navigateToPayPal) {
                        {
                            navigateToPayPal()
                        }
                    }
                    val onVenmo = remember(navigateToVenmo) {
                        {
                            navigateToVenmo()
                        }
                    }
                    SelectPaymentOptionScreen(
                        paymentViewModel = paymentViewModel,
                        onNavigateBackToPreviousScreen = onUpPressed,
                        onNavigateToAddNewCreditCard = onAddNewCreditCard,
                        onNavigateToPayPal = onPayPal,
                        onNavigateToVenmo = onVenmo
                    )
                }
                // Auto-pay management, the start route in ManageAutoPayFlow. Its back action goes
                // to the caller, not to the controller.
                composable(route = "manageAutoPay") {
                    updateActionBarTitle(stringResource(id = R.string.auto_pay_title))
                    // Same navigate-then-validate order as on the summary route.
                    val navigateToSelectPayment = remember(navController, onValidateToken, paymentViewModel) {
                        {
                            navController.navigateToSelectPayment()
                            onValidateToken {
                                paymentViewModel.performRetrievePaymentMethods()
                            }
                        }
                    }
                    ManageAutoPayScreen(
                        paymentViewModel = paymentViewModel,
                        onNavigateToSelectPaymentMethod = navigateToSelectPayment,
                        onNavigateBack = onNavigateBack
                    )
                }
                // Enrollment can be either the start route or pushed from the summary, and its
                // back handling covers both cases.
                composable(route = "enrollInAutoPay") {
                    updateActionBarTitle(stringResource(id = R.string.auto_pay_title))
                    val navigateToSelectPayment = remember(navController, onValidateToken, paymentViewModel) {
                        {
                            navController.navigateToSelectPayment()
                            onValidateToken {
                                paymentViewModel.performRetrievePaymentMethods()
                            }
                        }
                    }
                    // popBackStack returns false when nothing was popped, such as when enrollment
                    // is the graph's start destination. In that case the flow is left through
                    // onNavigateBack.
                    val onUpPressed = remember(navController, onNavigateBack) {
                        {
                            val popped = navController.popBackStack()
                            if (!popped) {
                                onNavigateBack.invoke()
                            }
                        }
                    }
                    // Gives the graph's start route. For example, it is "enrollInAutoPay" in
                    // EnrollInAutoPayFlow and "paymentSummary" in RefillAndPurchaseFlow, with a
                    // null route turned into an empty string.
                    val getTopScreenRoute = remember(navController) {
                        {
                            navController.graph.findStartDestination().route.orEmpty()
                        }
                    }
                    // Unlike the other screens, enrollment gets both the flow-change and close
                    // callbacks, plus the start-route lookup.
                    EnrollInAutoPayScreen(
                        onNavigateToSelectPaymentMethod = navigateToSelectPayment,
                        onNavigateBackToPreviousScreen = onUpPressed,
                        onChangePaymentFlow = changePaymentFlow,
                        onRetrieveStartDestination = getTopScreenRoute,
                        onCloseEnrollInAutoPayFlow = onCloseEnrollInAutoPayFlow,
                        paymentViewModel = paymentViewModel
                    )
                }
            }
        }
    }

}
