/*
 * Jackson data holder for a service-alert reply: a status block and a list of Service entries.
 * Each entry holds a list of ServiceCharacteristic and the RelatedProduct it concerns. The list
 * sits at the root under "services" instead of inside a "response" object. Any list or object
 * whose key is missing stays null, so callers check services, characteristics and relatedProduct
 * before using them.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;

import java.util.List;

/**
 * Alerts about the line's service, each described by characteristics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceAlert {
    @JsonProperty("status")
    private ResponseStatus status;
    /**
     * Read from the root of the JSON, beside status, not from a nested response wrapper.
     */
    @JsonProperty("services")
    private List<Service> services;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Service {
        /**
         * One alert's details as ServiceCharacteristic entries; nothing here reads them by name.
         */
        @JsonProperty("characteristics")
        private List<ServiceCharacteristic> characteristics;
        @JsonProperty("relatedProduct")
        private RelatedProduct relatedProduct;

        public List<ServiceCharacteristic> getCharacteristics() {
            return characteristics;
        }

        public void setCharacteristics(List<ServiceCharacteristic> characteristics) {
            this.characteristics = characteristics;
        }

        public RelatedProduct getRelatedProduct() {
            return relatedProduct;
        }

        public void setRelatedProduct(RelatedProduct relatedProduct) {
            this.relatedProduct = relatedProduct;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RelatedProduct {
            @JsonProperty("productSerialNumber")
            private String productSerialNumber;

            public String getProductSerialNumber() {
                return productSerialNumber;
            }

            public void setProductSerialNumber(String productSerialNumber) {
                this.productSerialNumber = productSerialNumber;
            }
        }
    }
}
