/*
 * Limits a value's length, as one check in a Rules set.
 */
package com.selnonia.generic.myaccountlibrary;

/**
 * At most MAXIMUM_LENGTH characters.
 */
public class RuleMaximumLength implements Rules.Rule {

    public static final int MAXIMUM_LENGTH = 20;
    private final String value;

    public RuleMaximumLength(String value) {
        this.value = value;
    }

    @Override
    public boolean passed() {
        // length counts UTF-16 units: 20 characters pass and 21 fail.
        return value != null && value.length() <= MAXIMUM_LENGTH;
    }
}
