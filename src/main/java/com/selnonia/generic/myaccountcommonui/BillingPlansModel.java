/*
 * An immutable pair of texts: a plan description and a price. The price is kept as given and not
 * parsed, so formatting stays with the caller. Either value may be null.
 */
package com.selnonia.generic.myaccountcommonui;

/**
 * One row of a billing breakdown: a plan's description and its price as the plan list gives it.
 */
public class BillingPlansModel {
    private final String planDescription;
    private final String planPrice;

    public BillingPlansModel(String planDescription, String planPrice) {
        this.planDescription = planDescription;
        this.planPrice = planPrice;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getPlanPrice() {
        return planPrice;
    }
}
