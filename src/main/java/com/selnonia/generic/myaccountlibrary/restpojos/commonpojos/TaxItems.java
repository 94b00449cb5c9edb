/*
 * Pairs one tax amount with a list of TaxItemExtensionItem name and value entries, read from JSON
 * and carried through an Android Parcel. The amount is written first and the list after it, and
 * the Parcel constructor reads them back in that same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One tax or fee line, described by its extensions.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class TaxItems implements Parcelable {
    public static final Creator<TaxItems> CREATOR = new Creator<TaxItems>() {
        @Override
        public TaxItems createFromParcel(Parcel in) {
            return new TaxItems(in);
        }

        @Override
        public TaxItems[] newArray(int size) {
            return new TaxItems[size];
        }
    };
    /**
     * This is a primitive double, so a missing taxAmount key reads as 0.0.
     */
    @JsonProperty("taxAmount")
    private double taxAmount;
    @JsonProperty("taxItemExtension")
    private ArrayList<TaxItemExtensionItem> taxItemExtension;

    public TaxItems() {
        //Empty
    }

    protected TaxItems(Parcel in) {
        taxAmount = in.readDouble();
        // createTypedArrayList uses TaxItemExtensionItem.CREATOR for each element. A list written
        // as null comes back as null, and an empty list comes back as an empty list.
        taxItemExtension = in.createTypedArrayList(TaxItemExtensionItem.CREATOR);
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public ArrayList<TaxItemExtensionItem> getTaxItemExtension() {
        return taxItemExtension;
    }

    public void setTaxItemExtension(ArrayList<TaxItemExtensionItem> taxItemExtension) {
        this.taxItemExtension = taxItemExtension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(taxAmount);
        dest.writeTypedList(taxItemExtension);
    }
}
