/*
 * Only the status object of the reply is kept and Jackson drops every other key, so callers judge
 * the outcome from the status alone.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.validate_email;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

/**
 * Reply of the email check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidateEmail {
    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
