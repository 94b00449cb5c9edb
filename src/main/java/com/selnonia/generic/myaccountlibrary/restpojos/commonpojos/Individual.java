/*
 * Maps a JSON object down to its id string and ignores every other property; the id stays null
 * when the payload has no id.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The person behind a party, by account id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Individual {
    @JsonProperty("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
