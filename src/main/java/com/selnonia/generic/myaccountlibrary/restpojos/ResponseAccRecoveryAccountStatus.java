/*
 * Maps the account-status reply of account recovery: a common status block plus an inner object
 * whose accountStatus string is kept as sent. Unknown keys are skipped at both levels.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The status of the account found for an account-recovery identifier.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAccRecoveryAccountStatus {
    @JsonProperty("common")
    private ResponseStatus common;
    /**
     * Jackson sets this field directly through its annotation when parsing. It stays null when the
     * reply has no accRecoveryStatusResponse object.
     */
    @JsonProperty("accRecoveryStatusResponse")
    private AccRecoveryStatusResponse accRecoveryStatusResponse;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }

    public AccRecoveryStatusResponse getAccRecoveryStatusResponse() {
        return accRecoveryStatusResponse;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccRecoveryStatusResponse {
        /**
         * The status arrives as free text and is not checked against any set of values here.
         */
        @JsonProperty("accountStatus")
        private String accountStatus;

        public String getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }
    }
}
