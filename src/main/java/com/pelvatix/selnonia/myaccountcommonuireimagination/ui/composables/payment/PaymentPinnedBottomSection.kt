/*
 * Chooses and shows the bottom payment panel for the currently selected payment. The panel is
 * picked from the runtime type of the selected payment, and for PaymentOptionsDetails also from
 * its paymentType. The label for the main button comes from the payment flow type. All callbacks
 * pass straight through to the chosen child composable, so entering a PIN or CVV, changing the
 * payment method and tapping pay are all handled by the caller.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PayPalPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.Payment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentOptionsDetails
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.VenmoPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants

/**
 * Bottom section with payment method details, PIN entry, and Pay Now button.
 * 
 * For AutoPay enrollment/management flow, the button text is determined by paymentFlowType:
 * - EnrollInAutoPayFlow: enroll button text
 * - ManageAutoPayFlow: save button text
 */
@Composable
fun PinnedPaymentBottomSection(
    paymentFlowType: Constants.PaymentFlowType,
    selectedPayment: Payment,
    showPinEntry: Boolean,
    backgroundColor: Color = Color.White,
    onNavigateToSelectPaymentMethod: () -> Unit,
    onCVVChanged: (String) -> Unit,
    onPaymentPINChanged: (String) -> Unit,
    onClickPayNow: () -> Unit,
    isPayNowEnabled: () -> Boolean = { true },
    isPinValid: Boolean
) {
    // The label is worked out on every recomposition, but only the CVV panel and the
    // no-payment-saved panel receive it. For example, ManageAutoPayFlow gives the save_button
    // string, and any flow not listed here falls back to pay_now.
    val buttonText = when (paymentFlowType) {
        Constants.PaymentFlowType.RefillAndPurchaseFlow -> stringResource(R.string.pay_now)
        Constants.PaymentFlowType.EnrollInAutoPayFlow -> stringResource(R.string.enroll_button)
        Constants.PaymentFlowType.ManageAutoPayFlow -> stringResource(R.string.save_button)
        else -> stringResource(R.string.pay_now)
    }

    // This is a when statement with no else branch, so a Payment subtype not matched below emits
    // no UI at all.
    when (selectedPayment) {
        is PaymentOptionsDetails -> {
            val playmentOptions = (selectedPayment as PaymentOptionsDetails)

            //PaymentOption method
            when (playmentOptions.paymentType) {
                // The PIN panel receives showPinEntry as its server invalid-PIN flag and
                // isPinValid as its old-PIN redemption error flag.
                PaymentType.PAYMENT_PIN -> PaymentDetailsPaymentPinComponent(
                    onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod,
                    onPaymentPINChanged = onPaymentPINChanged,
                    onClickPayNow = onClickPayNow,
                    isServerErrorInvalidPIN = showPinEntry,
                    isOldPINRedemptionError = isPinValid
                )

                // The rewards panel receives the whole options object, not just the paymentType.
                PaymentType.REWARDS -> PaymentDetailsRewardPointsComponent(
                    playmentOptions,
                    onNavigateToSelectPaymentMethod,
                    onClickPayNow
                )

                // A credit-card payment type under PaymentOptionsDetails shows the panel for
                // having no saved payment, together with the flow-specific button label.
                PaymentType.CREDIT_CARD -> PaymentDetailsNoPaymentSavedComponent(
                    buttonText,
                    onNavigateToSelectPaymentMethod,
                    backgroundColor = Color.White
                )
            }
        }

        is CreditCardPayment -> PaymentDetailsCvvComponent(
            buttonText,
            (selectedPayment as CreditCardPayment),
            backgroundColor,
            onNavigateToSelectPaymentMethod,
            onCVVChanged,
            isPayNowEnabled,
            onClickPayNow
        )

        is PayPalPayment -> PaymentDetailsPaypalMethodComponent(
            (selectedPayment as PayPalPayment),
            onNavigateToSelectPaymentMethod,
            onClickPayNow
        )

        is VenmoPayment -> PaymentDetailsVenmoMethodComponent(
            (selectedPayment as VenmoPayment),
            onNavigateToSelectPaymentMethod,
            onClickPayNow
        )
    }
}
