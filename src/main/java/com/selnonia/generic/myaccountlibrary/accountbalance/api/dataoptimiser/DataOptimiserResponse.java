/*
 * Jackson model that reads only dataSaverStatus from the reply and ignores every other field.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.dataoptimiser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the data-saver (video setting) inquiry and update of a line: the line's current setting.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataOptimiserResponse {
    /**
     * Kept as the raw text sent, or null when the reply has none. The value is not checked here.
     */
    @JsonProperty("dataSaverStatus")
    private String dataSaverStatus;

    public String getDataSaverStatus() {
        return dataSaverStatus;
    }

    public void setDataSaverStatus(String dataSaverStatus) {
        this.dataSaverStatus = dataSaverStatus;
    }
}
