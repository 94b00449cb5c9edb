/*
 * Holds five descriptive strings of a service taken from JSON: name, value, valueType, brand and
 * lifecycleStatus. It flattens them into a Parcel so Android can hand the object between
 * components. Rebuilding runs through CREATOR, which calls the protected Parcel constructor, and
 * that constructor reads the strings back in exactly the sequence writeToParcel emits them.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Besides skipping unknown keys, this excludes the stability property from both reading and
 * writing.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ServiceSpecification implements Parcelable {
    public static final Creator<ServiceSpecification> CREATOR = new Creator<ServiceSpecification>() {
        @Override
        public ServiceSpecification createFromParcel(Parcel in) {
            return new ServiceSpecification(in);
        }

        @Override
        public ServiceSpecification[] newArray(int size) {
            return new ServiceSpecification[size];
        }
    };
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;
    @JsonProperty("valueType")
    private String valueType;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("lifecycleStatus")
    private String lifecycleStatus;

    public ServiceSpecification() {
        //Empty
    }

    /**
     * Five sequential reads with no tags. If one field were written at a different position, say
     * brand before valueType, every later field would receive the wrong string without any error.
     */
    protected ServiceSpecification(Parcel in) {
        name = in.readString();
        value = in.readString();
        valueType = in.readString();
        brand = in.readString();
        lifecycleStatus = in.readString();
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLifecycleStatus() {
        return lifecycleStatus;
    }

    public void setLifecycleStatus(String lifecycleStatus) {
        this.lifecycleStatus = lifecycleStatus;
    }

    /**
     * Returns 0 because only strings are flattened, so there are no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(valueType);
        dest.writeString(brand);
        dest.writeString(lifecycleStatus);
    }
}
