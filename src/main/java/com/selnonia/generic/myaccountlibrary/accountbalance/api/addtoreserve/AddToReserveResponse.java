/*
 * Jackson model of the add-to-reserve reply, of which only the status code and message are read.
 * Unknown fields are ignored.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the request to take a new plan at the next renewal (into the reserve).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddToReserveResponse {
    /**
     * Null when the reply has no status object.
     */
    @JsonProperty("status")
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Static so Jackson can create it without an outer instance. A missing code reads as 0 and a
     * missing message as null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Status {
        @JsonProperty("code")
        private int code;
        @JsonProperty("message")
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
