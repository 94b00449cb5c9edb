/*
 * Jackson model holding only the resourceCategory of what a PIN represents.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a PIN stands for: a service card or a payment card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RepresentedBy {
    /**
     * Raw text from the reply, null when absent. Callers compare it to tell which kind of card the
     * PIN stands for.
     */
    @JsonProperty("resourceCategory")
    private String resourceCategory;

    public String getResourceCategory() {
        return resourceCategory;
    }

    public void setResourceCategory(String resourceCategory) {
        this.resourceCategory = resourceCategory;
    }
}
