/*
 * Maps the reply of the rewards enrolment order, keeping only its common status block and skipping
 * every other key.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the rewards enrolment order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseLRPRewardsEnroll {
    @JsonProperty("common")
    private ResponseStatus common;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }
}
