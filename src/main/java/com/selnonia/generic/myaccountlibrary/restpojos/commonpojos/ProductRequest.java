/*
 * Carries one product line of an order: its category, serial number, specification and the list of
 * related services ordered with it, mapped from JSON by Jackson and moved through Android Parcels.
 * The service list is written as a typed list of RelatedServicesV1 and rebuilt with that class's
 * CREATOR. A request read from a parcel therefore holds new service objects rather than references
 * to the originals.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The line of an order item and the services ordered for it.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ProductRequest implements Parcelable {
    public static final Creator<ProductRequest> CREATOR = new Creator<ProductRequest>() {
        @Override
        public ProductRequest createFromParcel(Parcel in) {
            return new ProductRequest(in);
        }

        @Override
        public ProductRequest[] newArray(int size) {
            return new ProductRequest[size];
        }
    };
    @JsonProperty("productCategory")
    private String productCategory;
    @JsonProperty("productSerialNumber")
    private String productSerialNumber;
    @JsonProperty("productSpecification")
    private ProductSpecification productSpecification;
    @JsonProperty("relatedServices")
    private ArrayList<RelatedServicesV1> relatedServices;

    public ProductRequest() {
        //Empty
    }

    protected ProductRequest(Parcel in) {
        productCategory = in.readString();
        productSerialNumber = in.readString();
        productSpecification = in.readParcelable(ProductSpecification.class.getClassLoader());
        // createTypedArrayList rebuilds each element with RelatedServicesV1.CREATOR; it returns
        // null when a null list was written, and an empty list stays empty.
        relatedServices = in.createTypedArrayList(RelatedServicesV1.CREATOR);
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductSerialNumber() {
        return productSerialNumber;
    }

    public void setProductSerialNumber(String productSerialNumber) {
        this.productSerialNumber = productSerialNumber;
    }

    public ProductSpecification getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecification productSpecification) {
        this.productSpecification = productSpecification;
    }

    /**
     * Returns the held list itself, so a caller that adds or removes services changes this
     * request.
     */
    public ArrayList<RelatedServicesV1> getRelatedServices() {
        return relatedServices;
    }

    public void setRelatedServices(ArrayList<RelatedServicesV1> relatedServices) {
        this.relatedServices = relatedServices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCategory);
        dest.writeString(productSerialNumber);
        dest.writeParcelable(productSpecification, flags);
        // writeTypedList writes the size and then each element without its class name, which is
        // why the reader has to name RelatedServicesV1.CREATOR.
        dest.writeTypedList(relatedServices);
    }
}
