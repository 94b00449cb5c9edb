/*
 * Request body part that names a party, either by partyID or through a language, an individual and
 * a list of name-value extensions. Jackson only turns it into JSON; it has setters for building
 * requests, a getter only for individual, and no Parcel support.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A party of a request: the customer (by id) or the calling application (brand, language, extensions).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Party {
    /**
     * A fixed partyID value; nothing in this class applies it by itself.
     */
    public static final String PARTY_ID_TFAPP_BRAND = "TFAPP_BRAND";
    @JsonProperty("partyID")
    private String partyID;
    @JsonProperty("languageAbility")
    private String languageAbility;
    @JsonProperty("individual")
    private Individual individual;
    @JsonProperty("partyExtension")
    private ArrayList<PartyExtension> partyExtension;

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setLanguageAbility(String languageAbility) {
        this.languageAbility = languageAbility;
    }

    public Individual getIndividual() {
        return individual;
    }

    public void setIndividual(Individual individual) {
        this.individual = individual;
    }

    public void setPartyExtension(ArrayList<PartyExtension> partyExtension) {
        this.partyExtension = partyExtension;
    }
}
