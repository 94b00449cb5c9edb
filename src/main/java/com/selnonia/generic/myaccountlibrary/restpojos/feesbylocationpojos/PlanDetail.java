/*
 * A part number and a price, both kept as strings and mapped to and from JSON by Jackson. Unlike
 * the similar PlanFeesByLocationItem, it is not Parcelable.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A plan whose fees are asked for: its part number and price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanDetail {
    @JsonProperty("partNumber")
    private String partNumber;
    /**
     * The price is text, not a number, so no parsing happens here.
     */
    @JsonProperty("price")
    private String price;

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
