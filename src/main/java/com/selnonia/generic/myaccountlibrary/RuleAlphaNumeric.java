/*
 * Checks that a value holds only letters, digits and spaces, as one check in a Rules set.
 */
package com.selnonia.generic.myaccountlibrary;

/**
 * Letters, digits and spaces only (an empty value passes); null fails.
 */
public class RuleAlphaNumeric implements Rules.Rule {

    private final String value;

    public RuleAlphaNumeric(String value) {
        this.value = value;
    }

    @Override
    public boolean passed() {
        // matches requires the whole string to fit, and the character class is ASCII only. "Main
        // 2" passes; "Main-2" or an accented letter fails.
        return value != null && value.matches("[A-Za-z0-9 ]*");
    }
}
