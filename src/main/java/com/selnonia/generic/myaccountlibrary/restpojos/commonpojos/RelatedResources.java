/*
 * Describes a resource named in a request by name, type, serial number and product identifier,
 * four strings that Jackson maps to keys of the same names. It is JSON-only, with no Parcel
 * support, and nothing checks or links the four values.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A resource (SIM, device, airtime card) a qualification request is about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedResources {
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    /**
     * serialNumber and productIdentifier are separate keys; either one can be set without the
     * other.
     */
    @JsonProperty("serialNumber")
    private String serialNumber;
    @JsonProperty("productIdentifier")
    private String productIdentifier;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }
}
