/*
 * A name and value pair of strings that Jackson maps from JSON. Android can pass it between
 * components as a Parcelable through CREATOR, the Parcel constructor and writeToParcel.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ServiceExtension implements Parcelable {
    public static final Creator<ServiceExtension> CREATOR = new Creator<ServiceExtension>() {
        @Override
        public ServiceExtension createFromParcel(Parcel in) {
            return new ServiceExtension(in);
        }

        @Override
        public ServiceExtension[] newArray(int size) {
            return new ServiceExtension[size];
        }
    };
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    /**
     * Jackson uses this public no-argument constructor before setting fields; the Parcel
     * constructor serves CREATOR instead.
     */
    public ServiceExtension() {
        //Empty
    }

    /**
     * Field order must mirror writeToParcel, name then value. A null string written there comes
     * back here as null.
     */
    protected ServiceExtension(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
