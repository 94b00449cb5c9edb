/*
 * Status block shared by the account-API replies: response type, code, message and description.
 * Jackson fills it from JSON, and it can travel between Android components as a Parcelable. The
 * two directions of parcelling must agree: the Parcel constructor reads the four strings in the
 * order writeToParcel writes them. SUCCESS, FAILURE and INFO are plain string constants. This
 * class never checks responseType against them, so any string the server sends is stored as is.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The status block of every account-API reply.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ResponseStatus implements Parcelable {
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";
    public static final String INFO = "INFO";
    /**
     * Android uses this CREATOR to rebuild a ResponseStatus or a typed array from a Parcel.
     */
    public static final Creator<ResponseStatus> CREATOR = new Creator<ResponseStatus>() {
        @Override
        public ResponseStatus createFromParcel(Parcel in) {
            return new ResponseStatus(in);
        }

        @Override
        public ResponseStatus[] newArray(int size) {
            return new ResponseStatus[size];
        }
    };
    @JsonProperty("responseType")
    private String responseType;
    @JsonProperty("responseCode")
    private String responseCode;
    @JsonProperty("responseMessage")
    private String responseMessage;
    @JsonProperty("responseDescription")
    private String responseDescription;

    /**
     * Used by Jackson, which then sets each field through its annotated name.
     */
    public ResponseStatus() {
        //Empty
    }

    /**
     * The order here must match writeToParcel. A mismatch, such as swapping code and message,
     * silently stores each string in the wrong field.
     */
    protected ResponseStatus(Parcel in) {
        responseType = in.readString();
        responseCode = in.readString();
        responseMessage = in.readString();
        responseDescription = in.readString();
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseType);
        dest.writeString(responseCode);
        dest.writeString(responseMessage);
        dest.writeString(responseDescription);
    }
}
