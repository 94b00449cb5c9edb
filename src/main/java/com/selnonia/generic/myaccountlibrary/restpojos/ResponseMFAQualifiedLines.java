/*
 * Maps the reply listing the lines that can get a verification code: a status block, and a
 * customer whose products each carry a category and a serial number. The customer, products and
 * product fields are public and are read directly, with no getters. Any of them is null when its
 * key is absent, so a caller must check each level before looping over products.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The lines of the customer that can receive a verification code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMFAQualifiedLines {
    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    @JsonProperty("customer")
    public Customer customer;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Customer {

        @JsonProperty("products")
        public List<Product> products;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Product {

        @JsonProperty("productCategory")
        public String productCategory;
        @JsonProperty("productSerialNumber")
        public String productSerialNumber;
    }
}
