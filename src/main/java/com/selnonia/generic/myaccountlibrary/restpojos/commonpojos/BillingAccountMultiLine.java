/*
 * Maps a multi-line billing account from JSON: its id and an extension object under
 * "billingAccountExtension", with unknown keys skipped at both levels. The nested
 * BillingAccountExtension carries the zip code and the active and available line counts, all kept
 * as text.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The multi-line billing account of an account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingAccountMultiLine {
    @JsonProperty("id")
    private String id;
    @JsonProperty("billingAccountExtension")
    private BillingAccountExtension billingAccountExtension;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BillingAccountExtension getBillingAccountExtension() {
        return billingAccountExtension;
    }

    public void setBillingAccountExtension(BillingAccountExtension billingAccountExtension) {
        this.billingAccountExtension = billingAccountExtension;
    }

    /**
     * The nested class needs its own ignoreUnknown, because the outer class's annotation does not
     * reach it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BillingAccountExtension {
        @JsonProperty("zipcodeValue")
        private String zipcodeValue;
        /**
         * The line counts are strings, not numbers, so a caller doing arithmetic must parse them
         * and handle a null or non-numeric value itself.
         */
        @JsonProperty("activeLines")
        private String activeLines;
        @JsonProperty("availableLines")
        private String availableLines;

        public String getZipcodeValue() {
            return zipcodeValue;
        }

        public void setZipcodeValue(String zipcodeValue) {
            this.zipcodeValue = zipcodeValue;
        }

        public String getActiveLines() {
            return activeLines;
        }

        public void setActiveLines(String activeLines) {
            this.activeLines = activeLines;
        }

        public String getAvailableLines() {
            return availableLines;
        }

        public void setAvailableLines(String availableLines) {
            this.availableLines = availableLines;
        }
    }
}
