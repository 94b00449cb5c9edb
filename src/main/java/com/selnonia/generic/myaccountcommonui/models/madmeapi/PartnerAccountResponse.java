/*
 * Beans for the partner account reply. The top level holds a Status (code and message) and a
 * Customer, the customer holds an id and ExternalReference entries, and each entry holds Extension
 * name/value pairs.
 */
package com.selnonia.generic.myaccountcommonui.models.madmeapi;

import java.util.List;

/**
 * The partner account reply: a status and the customer with its external references.
 */
public class PartnerAccountResponse {
    /**
     * Null until set, so callers check it before reading the code or message.
     */
    private Status status;
    private Customer customer;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public static class Status {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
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
     * The customer whose external references are walked to find a given reference type and its
     * extension values.
     */
    public static class Customer {
        private String id;
        private List<ExternalReference> externalReferences;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returned as stored, which is null when no references were set.
         */
        public List<ExternalReference> getExternalReferences() {
            return externalReferences;
        }

        public void setExternalReferences(List<ExternalReference> externalReferences) {
            this.externalReferences = externalReferences;
        }
    }
}
