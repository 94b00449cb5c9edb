/*
 * Plain holder for a plan-change decision, built either empty and filled through the setters or in
 * one step with the three-value constructor; when built empty, both flags are false and the date
 * is null.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.common;

/**
 * Whether a new plan may be added now, or only reserved for the renewal date (shown).
 */
public class ChangePlanOptions {
    private boolean allowedAction;
    private boolean reserved;
    /**
     * Date text is kept exactly as given; nothing here parses or checks it.
     */
    private String renewableDate;

    public ChangePlanOptions() {
        //Empty
    }

    public ChangePlanOptions(boolean allowedAction, boolean reserved, String renewableDate) {
        this.allowedAction = allowedAction;
        this.reserved = reserved;
        this.renewableDate = renewableDate;
    }

    public boolean isAllowedAction() {
        return allowedAction;
    }

    public void setAllowedAction(boolean allowedAction) {
        this.allowedAction = allowedAction;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }
}
