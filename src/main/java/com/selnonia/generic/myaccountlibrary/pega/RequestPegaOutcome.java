/*
 * Builds the body that reports an outcome: the customer id plus a list of ranked results, each
 * naming one offer and what the customer did with it. Jackson writes every field under its
 * @JsonProperty key, so spellings here such as customerID and campaignID are exactly the keys the
 * service receives.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body that reports the customer's response to an offer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestPegaOutcome {
    @JsonProperty("customerID")
    private String customerID;
    /**
     * Each entry describes one offer, and the list is sent as given, in the order the caller built
     * it.
     */
    @JsonProperty("rankedResults")
    private List<RankedResult> rankedResults;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public List<RankedResult> getRankedResults() {
        return rankedResults;
    }

    public void setRankedResults(List<RankedResult> rankedResults) {
        this.rankedResults = rankedResults;
    }

    /**
     * Nested classes do not inherit the outer class's annotations, so the unknown-key rule is
     * declared again.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RankedResult {
        @JsonProperty("name")
        private String name;
        @JsonProperty("issue")
        private String issue;
        @JsonProperty("group")
        private String group;
        @JsonProperty("interactionId")
        private String interactionId;
        /**
         * This is free text set by the caller; nothing here limits it to known outcome values.
         */
        @JsonProperty("outcome")
        private String outcome;
        /**
         * Because rank is a primitive int, it is always written, as 0 when the caller never set
         * it, and a missing key on read also gives 0.
         */
        @JsonProperty("rank")
        private int rank;
        @JsonProperty("treatment")
        private String treatment;
        @JsonProperty("campaignID")
        private String campaignID;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getInteractionId() {
            return interactionId;
        }

        public void setInteractionId(String interactionId) {
            this.interactionId = interactionId;
        }

        public String getOutcome() {
            return outcome;
        }

        public void setOutcome(String outcome) {
            this.outcome = outcome;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getTreatment() {
            return treatment;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }

        public String getCampaignID() {
            return campaignID;
        }

        public void setCampaignID(String campaignID) {
            this.campaignID = campaignID;
        }
    }
}
