/*
 * Jackson data holder for a reply that carries only a status block. Any other payload is dropped
 * by ignoreUnknown, so callers learn the outcome only through getStatus().
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the report of the device's resources.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseResourceManagement {
    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
