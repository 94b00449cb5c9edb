/*
 * Jackson target for the qualification part of the PIN identification response: the overall result
 * string and the list of checked items, read straight into the annotated private fields, with
 * unknown JSON keys skipped.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Whether a PIN qualifies, with one item per resource checked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceQualification {
    @JsonProperty("qualificationResult")
    private String qualificationResult;
    /**
     * Stays null when the response has no such key, so check it before iterating.
     */
    @JsonProperty("serviceQualificationItems")
    private List<ServiceQualificationItem> serviceQualificationItems;

    public String getQualificationResult() {
        return qualificationResult;
    }

    public void setQualificationResult(String qualificationResult) {
        this.qualificationResult = qualificationResult;
    }

    public List<ServiceQualificationItem> getServiceQualificationItems() {
        return serviceQualificationItems;
    }
}
