/*
 * Holds the parsed reply of a promotion-code check: a status block under "common" and a Promotion
 * under "response", filled by Jackson with unknown keys skipped. validatePromo has to run after
 * parsing and before the body is read for getResponse to be non-null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the promotion-code check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidatePromotions {
    @JsonProperty("common")
    private ResponseStatus common;
    @JsonProperty("response")
    private Promotion response;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }

    public Promotion getResponse() {
        return response;
    }

    public void setResponse(Promotion response) {
        this.response = response;
    }

    /**
     * An accepted code without details is read as an empty promotion.
     */
    public void validatePromo() {
        // Only a missing body is replaced; a parsed body is kept as it is, even if its fields are
        // null.
        if (response == null) {
            response = new Promotion();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Promotion {
        @JsonProperty("promotionCode")
        private String promotionCode;
        @JsonProperty("promotionDescription")
        private String promotionDescription;
    }
}
