/*
 * Wraps a single Service object read from JSON under the service key. It travels through an
 * Android Parcel by delegating to the Parcelable form of Service.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A customer account of a balance reply and its service.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class CustomerAccount implements Parcelable {
    public static final Creator<CustomerAccount> CREATOR = new Creator<CustomerAccount>() {
        @Override
        public CustomerAccount createFromParcel(Parcel in) {
            return new CustomerAccount(in);
        }

        @Override
        public CustomerAccount[] newArray(int size) {
            return new CustomerAccount[size];
        }
    };
    @JsonProperty("service")
    private Service service;

    public CustomerAccount() {
        //Empty
    }

    protected CustomerAccount(Parcel in) {
        // readParcelable uses the class loader of Service to resolve the class name stored by
        // writeParcelable. A null service round-trips as null.
        service = in.readParcelable(Service.class.getClassLoader());
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole state is this one nested object, so its own write order decides what the
        // Parcel constructor reads back.
        dest.writeParcelable(service, flags);
    }
}
