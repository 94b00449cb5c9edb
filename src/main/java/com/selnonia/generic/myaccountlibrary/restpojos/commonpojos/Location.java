/*
 * Maps a JSON location object into a state string and a PostalAddress and skips unknown
 * properties. Jackson fills both through the field annotations and checks neither value, so either
 * may be null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A location: its state and postal address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {
    @JsonProperty("state")
    private String state;
    @JsonProperty("postalAddress")
    private PostalAddress postalAddress;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalAddress(PostalAddress postalAddress) {
        this.postalAddress = postalAddress;
    }
}
