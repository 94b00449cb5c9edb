/*
 * Jackson model of one name/value pair returned with a PIN check. Unknown fields are ignored.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A named value found while checking a PIN, e.g. the billing plan type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceEligibilityReason {
    @JsonProperty("name")
    private String name;
    /**
     * Name and value are both kept as text and are null when absent. Callers look up a reason by
     * its name.
     */
    @JsonProperty("value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
