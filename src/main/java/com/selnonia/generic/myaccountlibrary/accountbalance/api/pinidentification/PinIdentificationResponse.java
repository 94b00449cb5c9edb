/*
 * Jackson model of the PIN-identification reply: a status code and message plus a
 * ServiceQualification object. Other fields are ignored.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a service PIN is and whether it can be used on the line.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PinIdentificationResponse {
    @JsonProperty("status")
    private Status status;
    /**
     * There is only a getter, but Jackson still fills the field because it writes the annotated
     * private field directly.
     */
    @JsonProperty("serviceQualification")
    private ServiceQualification serviceQualification;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ServiceQualification getServiceQualification() {
        return serviceQualification;
    }

    /**
     * The code reads as 0 and the message as null when absent.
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
