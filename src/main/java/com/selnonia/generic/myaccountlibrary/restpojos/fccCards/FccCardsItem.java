/*
 * Maps one card entry from JSON: a clfyPartNumber string, an error string and a nested
 * PlanDescription object. It lets the whole tree travel through an Android Parcel. writeToParcel
 * writes the two strings and then hands the nested object to writeParcelable, and the Parcel
 * constructor reads them back in the same order. The nested class must therefore keep its own
 * CREATOR and its write and read steps in step.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The broadband facts label of one plan (by part number); error is set when none exists.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class FccCardsItem implements Parcelable {
    public static final Creator<FccCardsItem> CREATOR = new Creator<FccCardsItem>() {
        @Override
        public FccCardsItem createFromParcel(Parcel in) {
            return new FccCardsItem(in);
        }

        @Override
        public FccCardsItem[] newArray(int size) {
            return new FccCardsItem[size];
        }
    };
    @JsonProperty("clfyPartNumber")
    private String clfyPartNumber;
    @JsonProperty("error")
    private String error;
    @JsonProperty("planDescription")
    private PlanDescription planDescription;

    public FccCardsItem() {
        //Empty
    }

    protected FccCardsItem(Parcel in) {
        clfyPartNumber = in.readString();
        error = in.readString();
        // readParcelable needs the class loader of PlanDescription to find its CREATOR from the
        // class name that writeParcelable stored. A null planDescription is written and read back
        // as null.
        planDescription = in.readParcelable(PlanDescription.class.getClassLoader());
    }

    public String getClfyPartNumber() {
        return clfyPartNumber;
    }

    public void setClfyPartNumber(String clfyPartNumber) {
        this.clfyPartNumber = clfyPartNumber;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public PlanDescription getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(PlanDescription planDescription) {
        this.planDescription = planDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clfyPartNumber);
        dest.writeString(error);
        // Passing flags through lets the nested object see the same write context as this one.
        dest.writeParcelable(planDescription, flags);
    }

    /**
     * This is a static nested class, so Jackson and CREATOR can build it without an enclosing
     * FccCardsItem. It holds the price and the plan name as strings.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class PlanDescription implements Parcelable {
        public static final Creator<PlanDescription> CREATOR = new Creator<PlanDescription>() {
            @Override
            public PlanDescription createFromParcel(Parcel in) {
                return new PlanDescription(in);
            }

            @Override
            public PlanDescription[] newArray(int size) {
                return new PlanDescription[size];
            }
        };
        /**
         * The price is kept as a string, so this class does no numeric parsing or rounding of it.
         */
        @JsonProperty("monthlyPlanPriceValue")
        private String monthlyPlanPriceValue;
        /**
         * planName has a getter but no setter; Jackson sets it through the annotated field.
         */
        @JsonProperty("planName")
        private String planName;

        public PlanDescription() {
            //Empty
        }

        protected PlanDescription(Parcel in) {
            monthlyPlanPriceValue = in.readString();
            planName = in.readString();
        }

        public String getMonthlyPlanPriceValue() {
            return monthlyPlanPriceValue;
        }

        public void setMonthlyPlanPriceValue(String monthlyPlanPriceValue) {
            this.monthlyPlanPriceValue = monthlyPlanPriceValue;
        }

        public String getPlanName() {
            return planName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(monthlyPlanPriceValue);
            dest.writeString(planName);
        }
    }
}
