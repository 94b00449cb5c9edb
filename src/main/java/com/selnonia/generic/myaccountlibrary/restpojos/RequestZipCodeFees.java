/*
 * Holds the body sent to ask for plan fees at a billing ZIP code. Callers fill it through the
 * setters, and Jackson then writes each annotated field under its JSON key. When a body is read
 * back, unknown keys are skipped, and any field left unset stays null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;

import java.util.ArrayList;

/**
 * Body of the request for the fees of plans at a ZIP code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestZipCodeFees {
    /**
     * The JSON key names come from the annotations, so renaming a field in Java does not change
     * what goes over the wire.
     */
    @JsonProperty("billingZipCode")
    private String billingZipCode;
    @JsonProperty("state")
    private String state;
    @JsonProperty("language")
    private String language;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("sourceSystem")
    private String sourceSystem;
    /**
     * Price list entries travel as plain strings. Jackson writes a null list as null and an empty
     * list as [], so the two are not the same on the wire.
     */
    @JsonProperty("airtimePriceList")
    private ArrayList<String> airtimePriceList;
    /**
     * Jackson reads and writes this field directly through its annotation, so it is serialized
     * with the rest of the body.
     */
    @JsonProperty("planDetailsList")
    private ArrayList<PlanDetail> planDetailsList;

    public String getBillingZipCode() {
        return billingZipCode;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSourceSystem() {
        return sourceSystem;
    }

    public void setSourceSystem(String sourceSystem) {
        this.sourceSystem = sourceSystem;
    }

    public ArrayList<String> getAirtimePriceList() {
        return airtimePriceList;
    }

    public void setAirtimePriceList(ArrayList<String> airtimePriceList) {
        this.airtimePriceList = airtimePriceList;
    }

    public void setPlanDetailsList(ArrayList<PlanDetail> planDetailsList) {
        this.planDetailsList = planDetailsList;
    }
}
