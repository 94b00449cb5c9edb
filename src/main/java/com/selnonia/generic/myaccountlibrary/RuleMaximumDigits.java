/*
 * Counts the digits in a value, as one check in a Rules set.
 */
package com.selnonia.generic.myaccountlibrary;

/**
 * At most MAXIMUM_DIGITS digits, so that a nickname can't hold a whole phone or card number.
 */
public class RuleMaximumDigits implements Rules.Rule {

    public static final int MAXIMUM_DIGITS = 4;
    private final String value;

    public RuleMaximumDigits(String value) {
        this.value = value;
    }

    @Override
    public boolean passed() {
        if (value == null) {
            return false;
        }
        int digits = 0;
        // Digits are counted anywhere in the text, not only in a row, and Character.isDigit also
        // accepts non-ASCII digits. "a1b2c3d4" has 4 digits and passes; "ab12345" has 5 and fails.
        for (int i = 0; i < value.length(); i++) {
            if (Character.isDigit(value.charAt(i))) {
                digits++;
            }
        }
        return digits <= MAXIMUM_DIGITS;
    }
}
