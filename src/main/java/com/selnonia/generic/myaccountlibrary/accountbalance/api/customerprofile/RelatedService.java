/*
 * Jackson model of one service attached to a product, read from Product's relatedServices list. It
 * carries an id, a category, a Specifications object with billing plan type and part number, and
 * name/value characteristics shared with Product. Unknown fields are ignored and absent ones are
 * null.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A service of a line (its plan or an add-on): id, category, specifications and characteristics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedService {
    @JsonProperty("id")
    private String id;
    @JsonProperty("category")
    private String category;
    @JsonProperty("specifications")
    private Specifications specifications;
    /**
     * Uses Product.Characteristic, so any change there also changes how this list is parsed.
     */
    @JsonProperty("characteristics")
    private List<Product.Characteristic> characteristics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Specifications getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Specifications specifications) {
        this.specifications = specifications;
    }

    public List<Product.Characteristic> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(List<Product.Characteristic> characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Static so Jackson can create it without a RelatedService. Both fields are text and null when
     * missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Specifications {
        @JsonProperty("billingPlanType")
        private String billingPlanType;
        @JsonProperty("partNumber")
        private String partNumber;

        public String getBillingPlanType() {
            return billingPlanType;
        }

        public void setBillingPlanType(String billingPlanType) {
            this.billingPlanType = billingPlanType;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public void setPartNumber(String partNumber) {
            this.partNumber = partNumber;
        }
    }
}
