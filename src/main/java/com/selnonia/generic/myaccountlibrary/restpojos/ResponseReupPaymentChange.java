/*
 * Jackson data holder for a reply reduced to its status block. Every other key is ignored, so the
 * caller judges the result only from getStatus().
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of a change of the automatic-refill payment method.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseReupPaymentChange {
    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
