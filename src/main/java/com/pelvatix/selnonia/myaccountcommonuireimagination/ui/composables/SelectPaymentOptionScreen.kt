/*
 * Shows a payment-method picker that reads its list from the view model's paymentMethods flow. It
 * splits that list into a saved section and an add-new section. Tapping an entry first stores it
 * through setSelectPaymentMethod, then picks a navigation callback by the entry's concrete type.
 * SelectPaymentOptionContent only renders and reports clicks, so the two preview functions can
 * feed it fixed lists with no view model.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.DigitalWallet
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.tfrefreshcomponents.TFRefreshTopAppBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.CreditCardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PayPalPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.Payment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentOptionsDetails
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.VenmoPayment

/**
 * onNavigateToVenmo defaults to an empty lambda, so a caller that omits it gets no navigation when
 * a Venmo entry is tapped; the selection is still stored.
 */
@Composable
fun SelectPaymentOptionScreen(
    paymentViewModel: PaymentViewModel,
    onNavigateBackToPreviousScreen: () -> Unit,
    onNavigateToAddNewCreditCard: () -> Unit,
    onNavigateToPayPal: () -> Unit,

    onNavigateToVenmo: () -> Unit = {}
) {
    // With the lifecycle-aware collector, the flow is collected only while the lifecycle is at
    // least STARTED, and each new list recomposes the screen.
    val paymentOptions by paymentViewModel.paymentMethods.collectAsStateWithLifecycle()
    // The top bar is built with hideActionButtons = true, and its support and close handlers are
    // empty lambdas.
    Scaffold(
        topBar = {
            TFRefreshTopAppBar(
                title = stringResource(R.string.payment_methods_title),
                onBack = onNavigateBackToPreviousScreen,
                onSupport = {},
                onClose = {},
                hideActionButtons = true
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        SelectPaymentOptionContent(
            onPaymentOptionSelected = remember(
                paymentViewModel,
                onNavigateBackToPreviousScreen,
                onNavigateToAddNewCreditCard,
                onNavigateToPayPal,
                onNavigateToVenmo
            ) {
                { paymentSelected ->
                    paymentViewModel.setSelectPaymentMethod(payment = paymentSelected)
                    // The selection is stored before this branch runs, so each route below sees it
                    // already set. A saved card goes back. A PayPal entry whose service equals
                    // SERVICE_PAYPAL goes back, and any other PayPal entry opens the PayPal flow.
                    // Every Venmo entry opens the Venmo flow.
                    when (paymentSelected) {
                        is CreditCardPayment -> onNavigateBackToPreviousScreen()
                        is PaymentOptionsDetails -> when (paymentSelected.paymentType) {
                            // Only a new-card option leads forward to the add-card screen; the PIN
                            // and rewards options return to the previous screen.
                            PaymentType.CREDIT_CARD -> onNavigateToAddNewCreditCard()
                            PaymentType.PAYMENT_PIN -> onNavigateBackToPreviousScreen()
                            PaymentType.REWARDS -> onNavigateBackToPreviousScreen()
                        }
                        is PayPalPayment -> if (paymentSelected.service == DigitalWallet.SERVICE_PAYPAL) onNavigateBackToPreviousScreen() else onNavigateToPayPal()
                        is VenmoPayment -> onNavigateToVenmo()
                    }
                }
            },
            paymentOptions,
            innerPadding = innerPadding
        )
    }
}

/**
 * innerPadding defaults to zero padding, which the previews rely on because they pass no Scaffold
 * padding.
 */
@Composable
private fun SelectPaymentOptionContent(
    onPaymentOptionSelected: (Payment) -> Unit,
    payments: List<Payment>,
    innerPadding: PaddingValues = PaddingValues()
) {
    // An entry's id decides its section. For example, a PayPal entry with id "" lands in the
    // add-new list, while one with any non-empty id lands in the saved list. Each filter keeps the
    // input order, and a Payment of any other subtype appears in neither list.
    val paymentOptions2   = payments.filter { it is CreditCardPayment || (it is PayPalPayment && it.id.isNotEmpty()) || (it is VenmoPayment && it.id.isNotEmpty()) }
    val paymentOptions3   = payments.filter { it is PaymentOptionsDetails || (it is PayPalPayment && it.id.isEmpty()) || (it is VenmoPayment && it.id.isEmpty())}

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
            .padding(innerPadding)

    ) {

        // The saved heading and rows appear only when there is at least one saved entry. The
        // add-new heading below is always shown, even when its list is empty.
        if(paymentOptions2.isNotEmpty()) {
            item {
                SectionHeading("Saved payment methods")
            }   // Saved payment methods, including Venmo and PayPal if they exist
            // Rows are addressed by index with no keys, so Compose tracks them by position. A
            // Divider follows every row, including the last.
            items(paymentOptions2.size) {
                PaymentOptions(
                    onClick = onPaymentOptionSelected,
                    paymentOptionsDetails = paymentOptions2[it]
                )
                Divider()
            }

        }

        item {
            SectionHeading("Add New Payment Methods")
        }

        items(paymentOptions3.size) {
            PaymentOptions(
                onClick = onPaymentOptionSelected,
                paymentOptionsDetails = paymentOptions3[it]
            )
            Divider()

        }

    }
}

/**
 * Section title with 16dp start, top and end padding and 12dp bottom padding. It is marked as a
 * semantic heading so accessibility services can move between sections.
 */
@Composable
private fun SectionHeading(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.space_16dp),
                top = dimensionResource(R.dimen.space_16dp),
                end = dimensionResource(R.dimen.space_16dp),
                bottom = dimensionResource(R.dimen.space_12dp)
            )
            .semantics { heading() },
        color = textColor,
        fontSize = 20.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        textAlign = TextAlign.Left,
        lineHeight = 30.sp
    )
}

/**
 * Passes two saved cards, the card and PIN add options, and a default PayPalPayment to the
 * content, with a no-op click handler.
 */
@Composable
fun SelectPaymentOptionScreenPreview() {
    val savedPaymentOptions = listOf(
        CreditCardPayment(
            nickname = "Alex's card",
            cardType = CreditCardType.VISA,
            logo = R.drawable.ic_visa_blue,
            cardNumber = "1235"
        ),
        CreditCardPayment(
            nickname = "Nickname",
            cardType = CreditCardType.MASTERCARD,
            logo = R.drawable.ic_mastercard_icon,
            cardNumber = "3448"
        ),
        PaymentOptionsDetails(
            paymentType = PaymentType.CREDIT_CARD
        ),
        PaymentOptionsDetails(
            paymentType = PaymentType.PAYMENT_PIN
        ),
        PayPalPayment()
    )
    SelectPaymentOptionContent(
        onPaymentOptionSelected = {},
        payments = savedPaymentOptions
    )
}

/**
 * Holds no CreditCardPayment, so whether the saved section shows depends only on the id of the
 * default PayPalPayment.
 */
@Composable
fun SelectPaymentOptionNewUserPreview() {
    val savedPaymentOptions = listOf(
        PaymentOptionsDetails(
            paymentType = PaymentType.CREDIT_CARD
        ),
        PayPalPayment(),
        PaymentOptionsDetails(
            paymentType = PaymentType.PAYMENT_PIN
        )
    )
    SelectPaymentOptionContent(
        onPaymentOptionSelected = {},
        payments = savedPaymentOptions
    )
}
