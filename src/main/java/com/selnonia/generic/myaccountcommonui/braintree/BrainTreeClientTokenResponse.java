/*
 * Jackson maps the account API's client-token reply onto this class. It reads the "status" and
 * "token" members and ignores any others, and callers read the result through the two getters.
 */
package com.selnonia.generic.myaccountcommonui.braintree;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

/**
 * The payment provider's client token for this account, as the account API gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrainTreeClientTokenResponse {
    /**
     * The class has no setters, so Jackson fills these private fields through their annotations; a
     * member missing from the reply leaves its field null.
     */
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("token")
    private String token;

    public ResponseStatus getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
