/*
 * Request body that holds just the customer id, which Jackson writes under the key customerID; the
 * ignore-unknown rule matters only if the class is read back.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the request for a line's offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestPegaOffer {
    @JsonProperty("customerID")
    private String customerID;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }
}
