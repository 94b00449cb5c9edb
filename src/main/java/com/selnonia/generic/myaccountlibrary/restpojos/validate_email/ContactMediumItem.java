/*
 * One contact entry of the email-check body, holding only its medium type. Jackson writes it under
 * the "mediumType" key and ignores unknown keys when reading.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.validate_email;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactMediumItem {
    @JsonProperty("mediumType")
    private String mediumType;

    public String getMediumType() {
        return mediumType;
    }

    public void setMediumType(String mediumType) {
        this.mediumType = mediumType;
    }
}
