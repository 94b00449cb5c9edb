package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment

/**
 * Orders CreditCardPayment items by their default flag.
 */
class CreditCardPaymentDefaultComparator : Comparator<CreditCardPayment> {
    /**
     * Compares values.
     */
    override fun compare(o1: CreditCardPayment, o2: CreditCardPayment): Int {
        // Booleans order false before true, so an ascending sort puts the default card last.
        return compareValues(o1.isDefault, o2.isDefault)
    }
}
