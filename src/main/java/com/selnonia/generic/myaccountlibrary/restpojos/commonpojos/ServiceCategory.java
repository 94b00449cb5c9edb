/*
 * A plain pair of type and value strings that Jackson fills from JSON and writes back under the
 * same keys. Unknown keys in the input are ignored, and neither field is checked.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A category a service request is about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCategory {
    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
