/*
 * Holds the parsed reply of a device lookup: a status block under "common" and a Device under
 * "response", with unknown keys ignored. validateValidatedDevice is meant to run after parsing; it
 * fills a missing SIM and a missing group with empty objects, so later reads of those two need no
 * null checks.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;

/**
 * The device found for a serial number or phone number, with its account status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidatedDevice {
    @JsonProperty("common")
    private ResponseStatus common;
    @JsonProperty("response")
    private Device response;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }

    public Device getResponse() {
        return response;
    }

    public void setResponse(Device response) {
        this.response = response;
    }

    /**
     * Gives the device a SIM and a group, so screens read them without null checks.
     */
    public void validateValidatedDevice() {
        // A reply without a device stays without one, so getResponse can still return null after
        // this call.
        if (response == null) {
            return;
        }
        if (response.getSim() == null) {
            response.setSim(new Sim());
        }
        if (response.getGroup() == null) {
            response.setGroup(new Device.Group());
        }
    }
}
