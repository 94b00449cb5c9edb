/*
 * Carries one parsed reply, a status plus a usage payload, so it can be passed between Android
 * components as a Parcelable. Jackson fills the two fields from the "status" and "response" keys
 * and skips every other key, so extra server fields never fail parsing. The payload reuses
 * UBIGlobalResponse.Response, so this reply shares that class's tree of accounts, services,
 * products and related services.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

/**
 * International calling (ILD) balance reply for one line.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ILDResponse implements Parcelable {
    /**
     * Android looks this field up by its exact name when it rebuilds the object from a Parcel, so
     * renaming it breaks unmarshalling.
     */
    public static final Creator<ILDResponse> CREATOR = new Creator<ILDResponse>() {
        @Override
        public ILDResponse createFromParcel(Parcel in) {
            return new ILDResponse(in);
        }

        @Override
        public ILDResponse[] newArray(int size) {
            return new ILDResponse[size];
        }
    };
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private UBIGlobalResponse.Response response;

    public ILDResponse() {
        //Empty
    }

    /**
     * Reads in the order writeToParcel writes, status then response. A null field is written as a
     * null class name and comes back as null.
     */
    protected ILDResponse(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        response = in.readParcelable(UBIGlobalResponse.Response.class.getClassLoader());
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public UBIGlobalResponse.Response getResponse() {
        return response;
    }

    public void setResponse(UBIGlobalResponse.Response response) {
        this.response = response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(response, flags);
    }
}
