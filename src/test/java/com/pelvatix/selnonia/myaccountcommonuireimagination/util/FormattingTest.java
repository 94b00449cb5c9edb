/*
 * Pins the display formatting helpers to exact outputs, so a change in rounding, scale, masking or
 * fallback values shows up here as a failing case.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

/** The dashboard's formatting rules: amounts, data values, dates and numbers on its cards. */
public class FormattingTest {

    @Test
    public void amountsTakeTwoPlacesAndPutTheMinusBeforeTheDollar() {
        assertEquals("$81.05", CommonUiUtilKt.getFormattedAmount(81.05));
        assertEquals("$5.00", CommonUiUtilKt.getFormattedAmount(5.0));
        // A negative double keeps the sign first: -3.4 gives -$3.40.
        assertEquals("-$3.40", CommonUiUtilKt.getFormattedAmount(-3.4));
        // a BigDecimal keeps its own scale
        assertEquals("-$5.5", CommonUiUtilKt.getFormattedAmount(new BigDecimal("-5.5")));
    }

    @Test
    public void balancesDropTrailingZerosAndCutToTwoPlaces() {
        // A whole number drops its decimals, while 3.5 keeps two places.
        assertEquals("5", CommonUiUtilKt.trimToTwoDecimalPlaces(5.0));
        assertEquals("3.50", CommonUiUtilKt.trimToTwoDecimalPlaces(3.5));
        // cut, not rounded
        assertEquals("3.14", CommonUiUtilKt.trimToTwoDecimalPlaces(3.14159));
        // data values round instead, and drop the zeros
        assertEquals("1.24", CommonUiUtilKt.formatDataValue(1.236));
        assertEquals("2.5", CommonUiUtilKt.formatDataValue(2.50));
        // Null gives "0" rather than failing.
        assertEquals("0", CommonUiUtilKt.formatDataValue((Double) null));
        // 1073741824 is 1024 × 1024 × 1024 bytes, so the result is exactly 1.0; text that isn't a
        // number gives 0.0.
        assertEquals(1.0, CommonUiUtilKt.byteToGB("1073741824"), 0.0);
        assertEquals(0.0, CommonUiUtilKt.byteToGB("n/a"), 0.0);
    }

    @Test
    public void datesAndNumbers() {
        assertEquals("01/15/2099", CommonUiUtilKt.convertDateToRequiredFormatF("01-15-2099"));
        // A date that doesn't parse gives an empty string.
        assertEquals("", CommonUiUtilKt.convertDateToRequiredFormatF("not a date"));
        // Only the last four digits stay visible; the masking helper below hides the last five
        // instead.
        assertEquals("XXX-XXX-0101", CommonUiUtilKt.getFormattedPhoneNumber("3055550101"));
        assertEquals("356938035XXXXX", StringExtKt.maskedLastFiveDigit("35693803564380"));
    }
}
