/*
 * Asks for location-based fees for a billing ZIP code, a state and a set of plans, sends a JSON
 * body by POST and returns the raw response text. Callers set the fields with the chained setters,
 * each of which returns this, before the spice framework calls loadDataFromNetwork. That method
 * copies the fields into a RequestZipCodeFees object, adds language, brand and source system from
 * GlobalLibraryValues, and serializes the object with Jackson.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestZipCodeFees;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ZipCodeFeeRequest extends SpiceRequest<String> {
    /**
     * Plan details are copied into the body's plan list; if this stays null, the field is left out
     * of the JSON.
     */
    private ArrayList<PlanDetail> plaList;

    public ArrayList<PlanDetail> getPlaList() {
        return plaList;
    }

    public ZipCodeFeeRequest setPlaList(ArrayList<PlanDetail> plaList) {
        this.plaList = plaList;
        return this;
    }

    String billingZipCode;
    String state;

    public String getBillingZipCode() {

        return billingZipCode;
    }

    public ZipCodeFeeRequest setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
        return this;
    }

    public String getState() {
        return state;
    }

    public ZipCodeFeeRequest setState(String state) {
        this.state = state;
        return this;
    }

    public ArrayList<String> getAirtimePriceList() {
        return airtimePriceList;
    }

    public ZipCodeFeeRequest setAirtimePriceList(ArrayList<String> airtimePriceList) {
        this.airtimePriceList = airtimePriceList;
        return this;
    }

    /**
     * Airtime prices are passed through to the body as given.
     */
    private ArrayList<String> airtimePriceList;

    /**
     * Starts with every field null; fields the caller never sets are dropped from the body.
     */
    public ZipCodeFeeRequest() {
        super(String.class);
    }


    @Override
    public String loadDataFromNetwork() throws Exception {
        String jsonString;
        String functionUrl = String.format(RestfulURL.getUrl(RestfulURL.ZIP_CODE_FEES, GlobalLibraryValues.getBrand()));
        RequestZipCodeFees requestZipCodeFees = new RequestZipCodeFees();
        requestZipCodeFees.setBillingZipCode(billingZipCode);
        requestZipCodeFees.setAirtimePriceList(airtimePriceList);
        requestZipCodeFees.setPlanDetailsList(plaList);
        requestZipCodeFees.setState(state);
        requestZipCodeFees.setLanguage(GlobalLibraryValues.getLanguage());
        requestZipCodeFees.setBrand(GlobalLibraryValues.getBrand());
        requestZipCodeFees.setSourceSystem("APP");
        //convert java object to JSON format, and returned as JSON formatted string
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_DEFAULT omits properties left at null or at their type's default, so any setter the
        // caller skipped has no key in the JSON.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
        jsonString = objectMapper.writeValueAsString(requestZipCodeFees);


        // The POST uses the CCU OAuth type. The body is logged only after executeRequest returns,
        // so a request that throws leaves nothing in the log.
        String result = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, functionUrl, "POST", jsonString, getClass().toString()).executeRequest();
        LogInstrumentation.d(getClass().toString(), "ZipCodeFeeRequest() jsonString -> " + jsonString);
        LogInstrumentation.d(getClass().toString(), "ZipCodeFeeRequest() jsonString -> " + jsonString);
        return result;
}
}
