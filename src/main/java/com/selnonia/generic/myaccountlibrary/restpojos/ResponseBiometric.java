/*
 * Maps the reply of the biometric sign-in status call, keeping only its status block. Any other
 * keys in the JSON are skipped.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the biometric sign-in status request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseBiometric {
    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
