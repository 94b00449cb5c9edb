/*
 * A name-value pair of strings used in Party's partyExtension list and mapped by Jackson to the
 * keys name and value; unknown keys in incoming JSON are skipped rather than failing.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A named value attached to a party.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyExtension {
    @JsonProperty("name")
    private String name;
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
