/*
 * Holds a category string and two lists of name/value/unit entries, parsed by Jackson with unknown
 * keys skipped. It sits under Product in the usage tree. Its Parcel code hands each list element
 * to ServiceCharacteristic or ServiceSpecification, so those classes must keep their own write and
 * read orders matched.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A plan, add-on or balance of a product, described by characteristics and specifications.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class RelatedService implements Parcelable {
    public static final Creator<RelatedService> CREATOR = new Creator<RelatedService>() {
        @Override
        public RelatedService createFromParcel(Parcel in) {
            return new RelatedService(in);
        }

        @Override
        public RelatedService[] newArray(int size) {
            return new RelatedService[size];
        }
    };
    /**
     * Kept as the raw string from the reply; nothing here checks it against a fixed set of values.
     */
    @JsonProperty("category")
    private String category;
    @JsonProperty("serviceCharacteristics")
    private List<ServiceCharacteristic> serviceCharacteristics;
    @JsonProperty("serviceSpecification")
    private List<ServiceSpecification> serviceSpecification;

    public RelatedService() {
        //Empty
    }

    /**
     * The order is category, then characteristics, then specifications, the same as writeToParcel.
     * Swapping the two list reads would parse one list's data with the other list's CREATOR.
     */
    protected RelatedService(Parcel in) {
        category = in.readString();
        serviceCharacteristics = in.createTypedArrayList(ServiceCharacteristic.CREATOR);
        serviceSpecification = in.createTypedArrayList(ServiceSpecification.CREATOR);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ServiceCharacteristic> getServiceCharacteristics() {
        return serviceCharacteristics;
    }

    public void setServiceCharacteristics(List<ServiceCharacteristic> serviceCharacteristics) {
        this.serviceCharacteristics = serviceCharacteristics;
    }

    public List<ServiceSpecification> getServiceSpecification() {
        return serviceSpecification;
    }

    public void setServiceSpecification(List<ServiceSpecification> serviceSpecification) {
        this.serviceSpecification = serviceSpecification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString and writeTypedList both mark nulls, so a null category or a null list
     * round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeTypedList(serviceCharacteristics);
        dest.writeTypedList(serviceSpecification);
    }
}
