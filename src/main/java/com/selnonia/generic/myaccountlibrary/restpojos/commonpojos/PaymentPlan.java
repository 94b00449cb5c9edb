/*
 * Pairs a payment mean with a recurring flag for JSON output through Jackson. The flag is a
 * Boolean that stays null until setRecurring runs or JSON supplies it, and the getter is hidden
 * from Jackson, so only the "recurring" key appears.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentPlan {
    @JsonProperty("paymentMean")
    private PaymentMean paymentMean;
    @JsonProperty("recurring")
    private Boolean recurring;

    public void setPaymentMean(PaymentMean paymentMean) {
        this.paymentMean = paymentMean;
    }

    @JsonIgnore
    public Boolean getIsRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }
}
