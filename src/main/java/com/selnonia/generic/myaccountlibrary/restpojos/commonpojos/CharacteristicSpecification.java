/*
 * Holds one name/value pair as strings, read from the JSON keys "name" and "value" and passed
 * between Android components as a Parcelable. The Parcel constructor reads name and then value,
 * the order writeToParcel writes them, so both must change together if a field is added.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class CharacteristicSpecification implements Parcelable {
    /**
     * Android finds this field by name to rebuild pairs, and arrays of them through newArray.
     */
    public static final Creator<CharacteristicSpecification> CREATOR = new Creator<CharacteristicSpecification>() {
        @Override
        public CharacteristicSpecification createFromParcel(Parcel in) {
            return new CharacteristicSpecification(in);
        }

        @Override
        public CharacteristicSpecification[] newArray(int size) {
            return new CharacteristicSpecification[size];
        }
    };
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public CharacteristicSpecification() {
        //Empty
    }

    protected CharacteristicSpecification(Parcel in) {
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

    /**
     * A null string is written as a null marker and read back as null, so a missing name or value
     * survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
