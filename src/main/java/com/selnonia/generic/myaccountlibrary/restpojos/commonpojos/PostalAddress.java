/*
 * Models a postal address with street line, city, state or province, country and zipcode; Jackson
 * reads it from JSON and it travels inside Android Parcels. It is also the billing address of
 * PaymentMethod_ListEntry, which writes it as a child Parcelable, so its parcel layout is part of
 * that class's layout too.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A postal address.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class PostalAddress implements Parcelable {
    public static final Creator<PostalAddress> CREATOR = new Creator<PostalAddress>() {
        @Override
        public PostalAddress createFromParcel(Parcel in) {
            return new PostalAddress(in);
        }

        @Override
        public PostalAddress[] newArray(int size) {
            return new PostalAddress[size];
        }
    };
    @JsonProperty("addressLine1")
    private String addressLine1;
    @JsonProperty("city")
    private String city;
    /**
     * Bound to the JSON key stateOrProvince, while ParsedAddress uses state for the same kind of
     * value.
     */
    @JsonProperty("stateOrProvince")
    private String stateOrProvince;
    @JsonProperty("country")
    private String country;
    @JsonProperty("zipcode")
    private String zipcode;

    public PostalAddress() {
        //Empty
    }

    /**
     * Reads five strings in writeToParcel's order; a mismatch would not fail but would put values
     * in the wrong fields, for example a country in stateOrProvince.
     */
    protected PostalAddress(Parcel in) {
        addressLine1 = in.readString();
        city = in.readString();
        stateOrProvince = in.readString();
        country = in.readString();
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

    public String getStateOrProvince() {
        return stateOrProvince;
    }

    public void setStateOrProvince(String stateOrProvince) {
        this.stateOrProvince = stateOrProvince;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getzipcode() {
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
        // Every field may be null; a null is written with a marker and survives the round trip as
        // null.
        dest.writeString(addressLine1);
        dest.writeString(city);
        dest.writeString(stateOrProvince);
        dest.writeString(country);
        dest.writeString(zipcode);
    }
}
