/*
 * Wraps the fccCards JSON array into a list of FccCardsItem objects. When the key is absent the
 * list stays null, and unknown keys are ignored.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The broadband facts labels of the plans.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FccCardResponse {
    @JsonProperty("fccCards")
    private List<FccCardsItem> fccCards;

    public List<FccCardsItem> getFccCards() {
        return fccCards;
    }

    public void setFccCards(List<FccCardsItem> fccCards) {
        this.fccCards = fccCards;
    }
}
