/*
 * Identifies a product by id and brand, two strings read from JSON by Jackson and carried in
 * Android Parcels. ProductOffering and ProductRequest write it as a child Parcelable, so its field
 * order also shapes those parcels.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ProductSpecification implements Parcelable {
    /**
     * readParcelable in the enclosing classes finds this CREATOR to rebuild the object and arrays
     * of it.
     */
    public static final Creator<ProductSpecification> CREATOR = new Creator<ProductSpecification>() {
        @Override
        public ProductSpecification createFromParcel(Parcel in) {
            return new ProductSpecification(in);
        }

        @Override
        public ProductSpecification[] newArray(int size) {
            return new ProductSpecification[size];
        }
    };
    @JsonProperty("id")
    private String id;
    @JsonProperty("brand")
    private String brand;

    public ProductSpecification() {
        //Empty
    }

    /**
     * Reads id before brand, matching writeToParcel; both may be null.
     */
    protected ProductSpecification(Parcel in) {
        id = in.readString();
        brand = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(brand);
    }
}
