/*
 * Models one service attached to an ordered product: an id and category, recurring and redeem-now
 * flags, a validity period, and lists of specifications, extensions and characteristics. Jackson
 * fills it from JSON, and ProductRequest writes lists of it into Android Parcels, so the field
 * order in writeToParcel and the Parcel constructor is shared by every enclosing parcel. Each flag
 * has two setters that assign the same field.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A service of an ordered product: its category and id, whether it recurs, its term and specification.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class RelatedServicesV1 implements Parcelable {
    public static final Creator<RelatedServicesV1> CREATOR = new Creator<RelatedServicesV1>() {
        @Override
        public RelatedServicesV1 createFromParcel(Parcel in) {
            return new RelatedServicesV1(in);
        }

        @Override
        public RelatedServicesV1[] newArray(int size) {
            return new RelatedServicesV1[size];
        }
    };
    @JsonProperty("id")
    private String id;
    @JsonProperty("category")
    private String category;
    /**
     * Primitive flags: a missing recurring or redeemNow key leaves false.
     */
    @JsonProperty("recurring")
    private boolean recurring;
    @JsonProperty("redeemNow")
    private boolean redeemNow;
    @JsonProperty("validFor")
    private ValidFor validFor;
    @JsonProperty("serviceSpecification")
    private ArrayList<ServiceSpecification> serviceSpecification;
    @JsonProperty("serviceExtension")
    private ArrayList<ServiceExtension> serviceExtension;
    @JsonProperty("characteristicSpecification")
    private ArrayList<CharacteristicSpecification> characteristicSpecification;

    public RelatedServicesV1() {
        //Empty
    }

    protected RelatedServicesV1(Parcel in) {
        id = in.readString();
        category = in.readString();
        // Each flag is one byte, 1 or 0 on write; any non-zero byte reads back as true.
        recurring = in.readByte() != 0;
        redeemNow = in.readByte() != 0;
        validFor = in.readParcelable(ValidFor.class.getClassLoader());
        // The three lists are read with their element types' CREATORs, in the order writeTypedList
        // wrote them; a list written as null comes back null, not empty.
        serviceSpecification = in.createTypedArrayList(ServiceSpecification.CREATOR);
        serviceExtension = in.createTypedArrayList(ServiceExtension.CREATOR);
        characteristicSpecification = in.createTypedArrayList(CharacteristicSpecification.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    @JsonIgnore
    public void setIsRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public boolean isRedeemNow() {
        return redeemNow;
    }

    public void setRedeemNow(boolean redeemNow) {
        this.redeemNow = redeemNow;
    }

    /**
     * Works like setIsRecurring, for redeemNow: "redeemNow" binds in JSON and "isRedeemNow" does
     * not.
     */
    @JsonIgnore
    public void setIsRedeemNow(boolean redeemNow) {
        this.redeemNow = redeemNow;
    }

    public ValidFor getValidFor() {
        return validFor;
    }

    public void setValidFor(ValidFor validFor) {
        this.validFor = validFor;
    }

    public ArrayList<ServiceSpecification> getServiceSpecification() {
        return serviceSpecification;
    }

    public void setServiceSpecification(ArrayList<ServiceSpecification> serviceSpecification) {
        this.serviceSpecification = serviceSpecification;
    }

    /**
     * Returns the held list itself; with no setter, this list is filled only from JSON or a
     * Parcel.
     */
    public ArrayList<ServiceExtension> getServiceExtension() {
        return serviceExtension;
    }

    public ArrayList<CharacteristicSpecification> getCharacteristicSpecification() {
        return characteristicSpecification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
        dest.writeByte((byte) (recurring ? 1 : 0));
        dest.writeByte((byte) (redeemNow ? 1 : 0));
        // validFor is written with its class name, so the constructor can rebuild it with
        // ValidFor's class loader.
        dest.writeParcelable(validFor, flags);
        dest.writeTypedList(serviceSpecification);
        dest.writeTypedList(serviceExtension);
        dest.writeTypedList(characteristicSpecification);
    }
}
