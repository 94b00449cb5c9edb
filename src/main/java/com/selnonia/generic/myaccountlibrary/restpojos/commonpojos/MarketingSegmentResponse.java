/*
 * Wraps the location object of a JSON response and ignores all other properties; getLocation
 * returns null when the payload has no location.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The market (state) a ZIP code lies in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketingSegmentResponse {
    @JsonProperty("location")
    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
