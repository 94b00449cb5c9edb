/*
 * Root of the email-check request body. Jackson writes it as a "customer" object, holding the
 * username and contact entries, and a "relatedParties" array of role and party pairs, each class
 * serialized from its annotated fields.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.validate_email;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Body of the request that checks an email address as a username.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateEmail {
    @JsonProperty("customer")
    private Customer customer;
    @JsonProperty("relatedParties")
    private ArrayList<RelatedPartiesItem> relatedParties;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public ArrayList<RelatedPartiesItem> getRelatedParties() {
        return relatedParties;
    }

    public void setRelatedParties(ArrayList<RelatedPartiesItem> relatedParties) {
        this.relatedParties = relatedParties;
    }
}
