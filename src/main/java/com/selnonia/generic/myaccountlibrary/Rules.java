/*
 * Combines Rule checks added in order and reports whether all of them pass.
 */
package com.selnonia.generic.myaccountlibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of checks on one value; passed() is true when every rule passes.
 */
public class Rules {

    /**
     * One check on a value.
     */
    public interface Rule {
        boolean passed();
    }

    private final List<Rule> rules = new ArrayList<>();

    public void add(Rule rule) {
        rules.add(rule);
    }

    public boolean passed() {
        // Rules run in the order they were added and stop at the first failure. A set with no
        // rules passes.
        for (Rule rule : rules) {
            if (!rule.passed()) {
                return false;
            }
        }
        return true;
    }
}
