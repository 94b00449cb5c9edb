/*
 * Holds a reply that Jackson reads from JSON: a status plus the list of stored payment method
 * entries. Any JSON property not mapped here is skipped instead of failing the read.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

import java.util.List;

/**
 * The payment methods stored for the account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePaymentsMethodsList {
    @JsonProperty("status")
    private ResponseStatus status;
    /**
     * A missing responsePaymentMethodsList key leaves this null rather than an empty list, so
     * callers need a null check before iterating.
     */
    @JsonProperty("responsePaymentMethodsList")
    private List<PaymentMethod_ListEntry> responsePaymentMethodsList;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public List<PaymentMethod_ListEntry> getResponsePaymentMethodsList() {
        return responsePaymentMethodsList;
    }

    public void setResponsePaymentMethodsList(List<PaymentMethod_ListEntry> responsePaymentMethodsList) {
        this.responsePaymentMethodsList = responsePaymentMethodsList;
    }
}
