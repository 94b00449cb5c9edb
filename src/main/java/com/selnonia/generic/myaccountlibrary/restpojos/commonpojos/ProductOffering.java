/*
 * Describes an offering with an id, a name and a nested product specification, mapped from JSON by
 * Jackson and written to Android Parcels. The specification is a child Parcelable, so in the
 * parcel the two strings here are followed by whatever ProductSpecification writes.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The offering (plan) of an order item.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ProductOffering implements Parcelable {
    public static final Creator<ProductOffering> CREATOR = new Creator<ProductOffering>() {
        @Override
        public ProductOffering createFromParcel(Parcel in) {
            return new ProductOffering(in);
        }

        @Override
        public ProductOffering[] newArray(int size) {
            return new ProductOffering[size];
        }
    };
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * ProductRequest uses the same ProductSpecification type.
     */
    @JsonProperty("productSpecification")
    private ProductSpecification productSpecification;

    public ProductOffering() {
        //Empty
    }

    /**
     * Reads id, then name, then the specification using ProductSpecification's class loader, the
     * order writeToParcel uses.
     */
    protected ProductOffering(Parcel in) {
        id = in.readString();
        name = in.readString();
        productSpecification = in.readParcelable(ProductSpecification.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductSpecification getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(ProductSpecification productSpecification) {
        this.productSpecification = productSpecification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The specification is written with its class name; a null one is written as a null marker
        // and comes back as null.
        dest.writeParcelable(productSpecification, flags);
    }
}
