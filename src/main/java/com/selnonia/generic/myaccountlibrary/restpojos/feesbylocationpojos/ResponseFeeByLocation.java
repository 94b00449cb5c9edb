/*
 * Collects a fee-by-location reply from JSON: a status, a list of PlanFeesByLocationItem entries
 * and one Lablels object with the title to show. It is not Parcelable itself, though its item and
 * label types are.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

import java.util.ArrayList;

/**
 * The fees of plans at a ZIP code, and the labels to show them with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseFeeByLocation {
    @JsonProperty("status")
    private ResponseStatus status;
    /**
     * Declared as ArrayList, so Jackson creates an ArrayList. A missing key leaves the field null,
     * not empty.
     */
    @JsonProperty("planFeesByLocation")
    private ArrayList<PlanFeesByLocationItem> planFeesByLocation;
    @JsonProperty("labels")
    private Lablels labels;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public ArrayList<PlanFeesByLocationItem> getPlanFeesByLocation() {
        return planFeesByLocation;
    }

    public void setPlanFeesByLocation(ArrayList<PlanFeesByLocationItem> planFeesByLocation) {
        this.planFeesByLocation = planFeesByLocation;
    }

    public Lablels getLabels() {
        return labels;
    }

    public void setLabels(Lablels labels) {
        this.labels = labels;
    }
}
