/*
 * Holds one discount entry read from JSON and carries it between Android components as a Parcel.
 * Jackson fills the single specifications field, which wraps a name string and a value string in
 * the nested Specifications type. Both types drop a JSON property called stability and skip any
 * other unknown property instead of failing. The outer type parcels the inner one through
 * writeParcelable, and each type's constructor must read its fields in the order its writeToParcel
 * writes them.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A discount applied to an order.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Discounts implements Parcelable {
    /**
     * Android rebuilds instances through this creator, which hands the Parcel straight to the
     * protected constructor. newArray only allocates, leaving every slot null.
     */
    public static final Creator<Discounts> CREATOR = new Creator<Discounts>() {
        @Override
        public Discounts createFromParcel(Parcel in) {
            return new Discounts(in);
        }

        @Override
        public Discounts[] newArray(int size) {
            return new Discounts[size];
        }
    };
    @JsonProperty("specifications")
    private Specifications specifications;

    public Discounts() {
        //Empty
    }

    /**
     * Reads back what writeToParcel wrote, so a null specifications comes back as null. The class
     * loader is used only to resolve the class name that writeParcelable stored in the parcel.
     */
    protected Discounts(Parcel in) {
        specifications = in.readParcelable(Specifications.class.getClassLoader());
    }

    public Specifications getSpecifications() {
        return specifications;
    }

    public void setSpecifications(Specifications specifications) {
        this.specifications = specifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(specifications, flags);
    }

    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class Specifications implements Parcelable {
        public static final Creator<Specifications> CREATOR = new Creator<Specifications>() {
            @Override
            public Specifications createFromParcel(Parcel in) {
                return new Specifications(in);
            }

            @Override
            public Specifications[] newArray(int size) {
                return new Specifications[size];
            }
        };
        @JsonProperty("name")
        private String name;
        @JsonProperty("value")
        private String value;

        public Specifications() {
            //Empty
        }

        /**
         * Reads name, then value, in the order writeToParcel uses. Both are strings, so changing
         * the order on one side only would swap them silently rather than fail.
         */
        protected Specifications(Parcel in) {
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
}
