package com.pelvatix.selnonia.myaccountcommonuireimagination.util

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DiscountPriceByDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UpcomingRefillDeviceModel
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the formatting functions behind the dashboard's balances, amounts and lines. */
class DashboardFormattingTest {

    @Test
    fun dataValuesRoundToTwoPlacesWithoutTrailingZeros() {
        assertEquals("1.24", formatDataValue(1.236))
        assertEquals("2.5", formatDataValue(2.50))
        assertEquals("3", formatDataValue(3.0))
        assertEquals("0", formatDataValue(null))
        assertEquals("0", formatDataValue(Double.NaN))
    }

    @Test
    fun bytesAreBinaryUnitsAndTextThatIsNoNumberIsZero() {
        assertEquals(1.0, "1073741824".byteToGB(), 0.0)
        assertEquals("1.5", formatDataValue("1610612736".byteToGB()))
        assertEquals(512.0, "536870912".byteToMB(), 0.0)
        assertEquals(0.0, "unlimited".byteToGB(), 0.0)
    }

    @Test
    fun amountsPutTheMinusBeforeTheDollar() {
        assertEquals("$3.40", getFormattedAmount(3.4))
        assertEquals("-$3.40", getFormattedAmount(-3.4))
        assertEquals("$40.00", getFormattedAmount(BigDecimal("40.00")))
        assertEquals("-$5.5", getFormattedAmount(BigDecimal("-5.5")))
    }

    @Test
    fun twoDecimalPlacesAreCutNotRounded() {
        assertEquals("5", trimToTwoDecimalPlaces(5.0))
        assertEquals("3.14", trimToTwoDecimalPlaces(3.14159))
        assertEquals("3.50", trimToTwoDecimalPlaces(3.5))
    }

    @Test
    fun refillPriceIsTheDiscountThenTheTotalOfTheMatchingLine() {
        val prices = listOf(
            UpcomingRefillDeviceModel("5551234567", totalAmount = 40.0, discountedAmount = 35.0),
            UpcomingRefillDeviceModel("5557654321", totalAmount = 25.0, discountedAmount = 0.0),
        )
        assertEquals("35.00", getRefillAmount(prices, "5551234567"))
        assertEquals("25.00", getRefillAmount(prices, "5557654321"))
        assertEquals("0.00", getRefillAmount(prices, "5550000000"))
        assertEquals("0.00", getRefillAmount(emptyList(), "5551234567"))
    }

    @Test
    fun autoRenewalPricesOfALineAndTheirSign() {
        val prices = listOf(DiscountPriceByDeviceModel("5551234567", totalAmount = 45.0, discountedAmount = Double.NaN))
        assertEquals("45.00", getTotalAmount(prices, "5551234567"))
        assertEquals("0.00", getDiscountedAmount(prices, "5551234567"))
        assertEquals("0.00", getTotalAmount(prices, "other"))
        assertTrue(isTotalAmountPositive("0.01"))
        assertFalse(isTotalAmountPositive("0.00"))
        assertFalse(isTotalAmountPositive("n/a"))
    }

    @Test
    fun phoneNumbersShowOnlyTheirLastFourDigits() {
        assertEquals("XXX-XXX-4567", getFormattedPhoneNumber("5551234567"))
        assertEquals("XXXXXXXXXXX2345", getFormattedPhoneNumber("100000000012345"))
        assertEquals("123", getFormattedPhoneNumber("123"))
        assertEquals("", getFormattedPhoneNumber(" "))
    }
}
