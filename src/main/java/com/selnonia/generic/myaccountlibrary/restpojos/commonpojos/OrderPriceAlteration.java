/*
 * Carries a named price adjustment both ways: between JSON, through Jackson field annotations, and
 * Android Parcels, through CREATOR and writeToParcel. The nested Price is written into the same
 * parcel as a child Parcelable, so its layout becomes part of this one.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An adjustment of an order's price (e.g. a proration).
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class OrderPriceAlteration implements Parcelable {
    public static final Creator<OrderPriceAlteration> CREATOR = new Creator<OrderPriceAlteration>() {
        @Override
        public OrderPriceAlteration createFromParcel(Parcel in) {
            return new OrderPriceAlteration(in);
        }

        @Override
        public OrderPriceAlteration[] newArray(int size) {
            return new OrderPriceAlteration[size];
        }
    };
    @JsonProperty("name")
    private String name;
    @JsonProperty("price")
    private Price price;

    public OrderPriceAlteration() {
        //Empty
    }

    /**
     * Reads name, then price, the order writeToParcel uses; a price that was null when written
     * comes back as null here.
     */
    protected OrderPriceAlteration(Parcel in) {
        name = in.readString();
        price = in.readParcelable(Price.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The price is written with its class name, and its flags pass through unchanged, so
        // readParcelable can rebuild it with Price's class loader.
        dest.writeParcelable(price, flags);
    }
}
