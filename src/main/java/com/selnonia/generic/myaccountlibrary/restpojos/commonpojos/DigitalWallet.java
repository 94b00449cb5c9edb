/*
 * Maps a digital wallet's service, name, token and token type from JSON as strings and carries
 * them between Android components as a Parcelable. The four fields go through the parcel in the
 * fixed order service, name, token, tokenType, which the Parcel constructor and writeToParcel must
 * keep identical.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A digital wallet (PayPal or Venmo) account.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class DigitalWallet implements Parcelable {
    /**
     * Service name text that a caller can compare with getService; String.equals on it is
     * case-sensitive.
     */
    public static final String SERVICE_PAYPAL = "PayPal";
    public static final Creator<DigitalWallet> CREATOR = new Creator<DigitalWallet>() {
        @Override
        public DigitalWallet createFromParcel(Parcel in) {
            return new DigitalWallet(in);
        }

        @Override
        public DigitalWallet[] newArray(int size) {
            return new DigitalWallet[size];
        }
    };
    /**
     * Free text as sent; no check ties it to SERVICE_PAYPAL or to any other value.
     */
    @JsonProperty("service")
    private String service;
    @JsonProperty("name")
    private String name;
    @JsonProperty("token")
    private String token;
    @JsonProperty("tokenType")
    private String tokenType;

    public DigitalWallet() {
        //Empty
    }

    /**
     * Reads in write order; a null string written on the sending side comes back as null.
     */
    protected DigitalWallet(Parcel in) {
        service = in.readString();
        name = in.readString();
        token = in.readString();
        tokenType = in.readString();
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service);
        dest.writeString(name);
        dest.writeString(token);
        dest.writeString(tokenType);
    }
}
