/*
 * Holds only the two action-code strings in PlanActionList. Neither class declares a field, so
 * Jackson maps nothing into them, and ignoreUnknown lets any reply parse without error.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What the customer may do with a plan bought while the current one still runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRetentionMatrix {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PlanActionList {
        public static final String RETENTION_ACTION_ADD_NOW = "ADD_NOW";
        public static final String RETENTION_ACTION_ADD_TO_RESERVE = "ADD_TO_RESERVE";
    }
}
