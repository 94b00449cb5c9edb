/*
 * Maps the iccid and carrier strings of a JSON object and makes them Parcelable, so the pair can
 * be written to an Android Parcel and rebuilt from it.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The SIM of a device: its serial number and the carrier it belongs to.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Sim implements Parcelable {
    /**
     * Android rebuilds Sim objects through this static field. newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<Sim> CREATOR = new Creator<Sim>() {
        @Override
        public Sim createFromParcel(Parcel in) {
            return new Sim(in);
        }

        @Override
        public Sim[] newArray(int size) {
            return new Sim[size];
        }
    };
    @JsonProperty("iccid")
    private String iccid;
    @JsonProperty("carrier")
    private String carrier;

    public Sim() {
        //Empty
    }

    /**
     * Reads iccid before carrier, matching writeToParcel. Both fields are strings, so a missing
     * value round-trips as null.
     */
    protected Sim(Parcel in) {
        iccid = in.readString();
        carrier = in.readString();
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iccid);
        dest.writeString(carrier);
    }
}
