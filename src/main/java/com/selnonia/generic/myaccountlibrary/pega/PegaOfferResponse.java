/*
 * Maps the JSON reply to an offer request onto a top-level status and a list of containers, each
 * with its own status, message and ranked offers. Jackson fills the private fields through their
 * @JsonProperty keys. Unknown keys are skipped, and a missing key leaves its field null.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of the offer request: a status and the containers with their ranked offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PegaOfferResponse {
    /**
     * This is the value a caller compares getStatus() against; the class itself keeps whatever
     * text arrives.
     */
    public static final String STATUS_OK = "OK";
    @JsonProperty("status")
    private String status;
    @JsonProperty("containerList")
    private List<Container> containerList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Container> getContainerList() {
        return containerList;
    }

    public void setContainerList(List<Container> containerList) {
        this.containerList = containerList;
    }

    /**
     * Class annotations do not reach nested classes, so the unknown-key rule is declared again
     * here.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Container {
        public static final String STATUS_OK = "OK";
        /**
         * This is a comparison value for getMessage(); like STATUS_OK, nothing inside this class
         * checks it.
         */
        public static final String MESSAGE_NO_OFFER = "NoOffer";
        @JsonProperty("status")
        private String status;
        @JsonProperty("message")
        private String message;
        @JsonProperty("rankedResults")
        private List<Offer> rankedResults;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<Offer> getRankedResults() {
            return rankedResults;
        }

        public void setRankedResults(List<Offer> rankedResults) {
            this.rankedResults = rankedResults;
        }
    }
}
