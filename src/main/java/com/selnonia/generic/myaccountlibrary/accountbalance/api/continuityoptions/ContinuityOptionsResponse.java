/*
 * Jackson model of the continuity-options reply: a status and a list of services, each with an id
 * and name/value characteristics that carry the options. Unknown fields are ignored at every
 * level, so extra data in the reply never makes parsing fail. Absent fields stay null, or 0 for
 * the code.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.continuityoptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * What may be done with a new plan for each service: add it now, or add it to the reserve.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuityOptionsResponse {
    @JsonProperty("status")
    private Status status;
    /**
     * Null, not empty, when the reply has no services array, so callers must check before
     * iterating.
     */
    @JsonProperty("services")
    private List<Service> services;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    /**
     * Same shape as AddToReserveResponse.Status, but a separate class, so the two replies don't
     * share a type.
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

    /**
     * The nested classes are static so Jackson can build them without an outer instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Service {
        @JsonProperty("id")
        private String id;
        /**
         * A service's options are found by name in this list. Nothing here merges duplicates, so
         * one name may appear more than once.
         */
        @JsonProperty("characteristics")
        private List<Characteristic> characteristics;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<Characteristic> getCharacteristics() {
            return characteristics;
        }

        public void setCharacteristics(List<Characteristic> characteristics) {
            this.characteristics = characteristics;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Characteristic {
            /**
             * Name and value are both kept as text and are null when absent.
             */
            @JsonProperty("name")
            private String name;
            @JsonProperty("value")
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
