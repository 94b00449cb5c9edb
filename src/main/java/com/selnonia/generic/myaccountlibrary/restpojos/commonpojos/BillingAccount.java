/*
 * Maps a billing account's "paymentPlan" JSON object to a PaymentPlan through a plain getter and
 * setter; Jackson skips any other keys in the object when parsing.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingAccount {
    @JsonProperty("paymentPlan")
    private PaymentPlan paymentPlan;

    public PaymentPlan getPaymentPlan() {
        return paymentPlan;
    }

    public void setPaymentPlan(PaymentPlan paymentPlan) {
        this.paymentPlan = paymentPlan;
    }
}
