/*
 * Maps the reply that names the account owning a sign-in token. Only the email is kept, and every
 * other key is skipped.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The account the sign-in token belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOauthRO {
    @JsonProperty("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
