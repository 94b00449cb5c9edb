/*
 * One product in the usage reply, holding only its list of related services, which Jackson parses
 * from "relatedServices" while skipping unknown keys. The Parcel constructor and writeToParcel
 * move that list as a typed list, and each element goes through RelatedService's own CREATOR and
 * writeToParcel.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A product of a service and its related services (plan, add-ons, balances).
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Product implements Parcelable {
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    @JsonProperty("relatedServices")
    private List<RelatedService> relatedServices;

    public Product() {
        //Empty
    }

    /**
     * A list written as null is stored as a length of -1, so createTypedArrayList returns null
     * rather than an empty list, and callers must still check for null.
     */
    protected Product(Parcel in) {
        relatedServices = in.createTypedArrayList(RelatedService.CREATOR);
    }

    public List<RelatedService> getRelatedServices() {
        return relatedServices;
    }

    public void setRelatedServices(List<RelatedService> relatedServices) {
        this.relatedServices = relatedServices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(relatedServices);
    }
}
