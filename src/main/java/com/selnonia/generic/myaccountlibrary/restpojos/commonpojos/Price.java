/*
 * Holds a numeric amount and a currency code string, filled from JSON by Jackson and carried in
 * Android Parcels; OrderPriceAlteration nests it as a child Parcelable. Only the amount has a
 * setter, so the currency code comes from JSON or a Parcel.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An amount and its currency (or POINTS).
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Price implements Parcelable {
    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
    /**
     * A primitive double: a missing amount key leaves 0.0, and a value such as 9.99 is stored as a
     * binary approximation, not an exact decimal.
     */
    @JsonProperty("amount")
    private double amount;
    @JsonProperty("currencyCode")
    private String currencyCode;

    public Price() {
        //Empty
    }

    /**
     * Reads the double before the string, as writeToParcel writes them.
     */
    protected Price(Parcel in) {
        amount = in.readDouble();
        currencyCode = in.readString();
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(currencyCode);
    }
}
