package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentPlan {
    @JsonProperty("paymentMean")
    private PaymentMean paymentMean;

    public void setPaymentMean(PaymentMean paymentMean) {
        this.paymentMean = paymentMean;
    }
}
