/*
 * Models an address that arrives already split into street line, city, state and zipcode; Jackson
 * reads it from JSON and Android components pass it as a Parcel. All four fields are plain strings
 * with no validation, so any of them is null when the JSON lacks its key.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An address as the address service parsed it.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ParsedAddress implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<ParsedAddress> CREATOR = new Creator<ParsedAddress>() {
        @Override
        public ParsedAddress createFromParcel(Parcel in) {
            return new ParsedAddress(in);
        }

        @Override
        public ParsedAddress[] newArray(int size) {
            return new ParsedAddress[size];
        }
    };
    @JsonProperty("addressLine1")
    private String addressLine1;
    @JsonProperty("city")
    private String city;
    @JsonProperty("state")
    private String state;
    @JsonProperty("zipcode")
    private String zipcode;

    public ParsedAddress() {
        //Empty
    }

    /**
     * Must read the four strings in the order writeToParcel writes them; swapping two lines would
     * silently exchange, say, city and state.
     */
    protected ParsedAddress(Parcel in) {
        addressLine1 = in.readString();
        city = in.readString();
        state = in.readString();
        zipcode = in.readString();
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written with a marker and read back as null.
        dest.writeString(addressLine1);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipcode);
    }
}
