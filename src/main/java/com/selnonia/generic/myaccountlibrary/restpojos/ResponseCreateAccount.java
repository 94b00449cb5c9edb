/*
 * Maps the account-creation reply into its status block and a CreatedAccount holding the new
 * account's id. Both levels skip unknown keys, so the reply may carry more fields than are read
 * here.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of account creation, as the web page passes it on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCreateAccount {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private CreatedAccount response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public CreatedAccount getResponse() {
        return response;
    }

    public void setResponse(CreatedAccount response) {
        this.response = response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreatedAccount {
        /**
         * Kept as a string, exactly as sent. It is null when the reply has no response object or
         * no accountId key.
         */
        @JsonProperty("accountId")
        private String accountId;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}
