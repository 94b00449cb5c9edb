/*
 * Jackson model of one product entry in the customer profile: its serial number, name/value
 * characteristics, related resources, related services and brand. Characteristic is also used by
 * CustomerProfileResponse and RelatedService, so changing its fields changes the parsing of all
 * three. Unknown fields are ignored and absent ones stay null.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A line of the customer: its serial number, characteristics, resources (e.g. its number) and services.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product {
    @JsonProperty("productSerialNumber")
    private String productSerialNumber;
    @JsonProperty("characteristics")
    private List<Characteristic> characteristics;
    /**
     * Resources are told apart by resourceCategory. Callers pick the one they need by that text,
     * and the list may hold several of one category.
     */
    @JsonProperty("relatedResources")
    private List<RelatedResource> relatedResources;
    /**
     * The elements are RelatedService objects from the same package, each with its own
     * specifications and characteristics.
     */
    @JsonProperty("relatedServices")
    private List<RelatedService> relatedServices;
    @JsonProperty("productSpecification")
    private ProductSpecification productSpecification;

    public String getProductSerialNumber() {
        return productSerialNumber;
    }

    public void setProductSerialNumber(String productSerialNumber) {
        this.productSerialNumber = productSerialNumber;
    }

    public List<Characteristic> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(List<Characteristic> characteristics) {
        this.characteristics = characteristics;
    }

    public List<RelatedResource> getRelatedResources() {
        return relatedResources;
    }

    public void setRelatedResources(List<RelatedResource> relatedResources) {
        this.relatedResources = relatedResources;
    }

    public List<RelatedService> getRelatedServices() {
        return relatedServices;
    }

    public void setRelatedServices(List<RelatedService> relatedServices) {
        this.relatedServices = relatedServices;
    }

    public ProductSpecification getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecification productSpecification) {
        this.productSpecification = productSpecification;
    }

    /**
     * Shared name/value pair. Both parts stay text and are null when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Characteristic {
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

    /**
     * Static so Jackson can build it without an outer instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RelatedResource {
        @JsonProperty("serialNumber")
        private String serialNumber;
        @JsonProperty("resourceCategory")
        private String resourceCategory;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getResourceCategory() {
            return resourceCategory;
        }

        public void setResourceCategory(String resourceCategory) {
            this.resourceCategory = resourceCategory;
        }
    }

    /**
     * Only the brand is mapped from the product specification.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductSpecification {
        @JsonProperty("brand")
        private String brand;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }
    }
}
