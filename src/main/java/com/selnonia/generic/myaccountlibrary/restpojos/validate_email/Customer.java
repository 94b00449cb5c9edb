/*
 * The customer part of the email-check body: an identification that holds the username and a list
 * of contact entries, both written by Jackson under their @JsonProperty names.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.validate_email;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Customer {
    /**
     * No getter exists, but the annotation alone makes Jackson include this field when the body is
     * serialized.
     */
    @JsonProperty("individualIdentification")
    private IndividualIdentification individualIdentification;
    @JsonProperty("contactMedium")
    private ArrayList<ContactMediumItem> contactMedium;

    public void setIndividualIdentification(IndividualIdentification individualIdentification) {
        this.individualIdentification = individualIdentification;
    }

    public ArrayList<ContactMediumItem> getContactMedium() {
        return contactMedium;
    }

    public void setContactMedium(ArrayList<ContactMediumItem> contactMedium) {
        this.contactMedium = contactMedium;
    }
}
