/*
 * Builds a new DecimalFormat on each call with Locale.US symbols. For example, pattern "0.00"
 * formats 3.5 as "3.50" even where the device locale uses a comma.
 */
package com.selnonia.generic.myaccountlibrary;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formats with US symbols ('.' decimal point), whatever the device locale, since amounts
 * and balances are shown in US conventions.
 */
public class CustomizeLocaleManager {

    public static DecimalFormat LocalizeNumberFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
