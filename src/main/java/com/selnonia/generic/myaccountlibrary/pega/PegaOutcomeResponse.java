/*
 * Reads the reply to an outcome report and keeps only the status key, skipping every other key. A
 * missing status leaves null, which does not equal STATUS_OK.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the outcome report.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PegaOutcomeResponse {
    public static final String STATUS_OK = "OK";
    @JsonProperty("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
