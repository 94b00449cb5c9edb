/*
 * A plain name, value and unit triple, parsed by Jackson with unknown keys skipped and copied
 * through a Parcel as three strings. All three stay strings, so any number in value is left for
 * the caller to parse, using the unit in valueType.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A named value of a related service, with its unit (valueType).
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ServiceCharacteristic implements Parcelable {
    public static final Creator<ServiceCharacteristic> CREATOR = new Creator<ServiceCharacteristic>() {
        @Override
        public ServiceCharacteristic createFromParcel(Parcel in) {
            return new ServiceCharacteristic(in);
        }

        @Override
        public ServiceCharacteristic[] newArray(int size) {
            return new ServiceCharacteristic[size];
        }
    };
    @JsonProperty("name")
    private String name;
    /**
     * Held as text even when it carries an amount: a reply of "500" stays the string "500" until a
     * caller converts it.
     */
    @JsonProperty("value")
    private String value;
    @JsonProperty("valueType")
    private String valueType;

    public ServiceCharacteristic() {
        //Empty
    }

    /**
     * Reads name, value and valueType in writeToParcel's order. Each may be null, since readString
     * returns null for a null string that was written.
     */
    protected ServiceCharacteristic(Parcel in) {
        name = in.readString();
        value = in.readString();
        valueType = in.readString();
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

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(valueType);
    }
}
