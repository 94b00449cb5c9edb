/*
 * Maps one entry of the planFeesByLocation JSON array, a part number with its price, both as
 * strings. It can move through an Android Parcel, and ResponseFeeByLocation holds a list of these.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fees of one plan at the requested ZIP code.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class PlanFeesByLocationItem implements Parcelable {
    /**
     * Android uses this static factory to rebuild instances from a Parcel.
     */
    public static final Creator<PlanFeesByLocationItem> CREATOR = new Creator<PlanFeesByLocationItem>() {
        @Override
        public PlanFeesByLocationItem createFromParcel(Parcel in) {
            return new PlanFeesByLocationItem(in);
        }

        @Override
        public PlanFeesByLocationItem[] newArray(int size) {
            return new PlanFeesByLocationItem[size];
        }
    };
    @JsonProperty("partNumber")
    private String partNumber;
    /**
     * The price is a string, so its formatting from the JSON is kept and any arithmetic requires
     * the caller to parse it.
     */
    @JsonProperty("price")
    private String price;

    public PlanFeesByLocationItem() {
        //Empty
    }

    /**
     * Reads partNumber then price, the order writeToParcel writes them. A mismatch would swap the
     * two strings.
     */
    protected PlanFeesByLocationItem(Parcel in) {
        partNumber = in.readString();
        price = in.readString();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partNumber);
        dest.writeString(price);
    }
}
