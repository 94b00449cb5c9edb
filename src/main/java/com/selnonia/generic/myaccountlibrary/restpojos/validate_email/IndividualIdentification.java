/*
 * Carries the username being checked; Jackson writes it under "username" and skips unknown keys
 * when reading.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.validate_email;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IndividualIdentification {
    @JsonProperty("username")
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
