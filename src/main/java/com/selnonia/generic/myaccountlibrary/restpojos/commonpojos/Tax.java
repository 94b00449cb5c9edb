/*
 * Holds the money amounts of a tax breakdown, read from JSON as doubles, and lets them cross
 * Android components as a Parcelable. validatePurchaseTax clamps the tax parts to zero or more in
 * place, so it only has an effect when called after the values are read or set. It leaves
 * totalDiscount and totalAmountWithDiscountAndTax as they are. The Parcel constructor and
 * writeToParcel move all ten doubles in one fixed order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The taxes and fees of an order or item.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Tax implements Parcelable {
    public static final Creator<Tax> CREATOR = new Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };
    /**
     * All amounts are primitive doubles, so a key absent from the JSON leaves its field at 0.0
     * rather than null.
     */
    @JsonProperty("totalDiscount")
    private double totalDiscount;
    @JsonProperty("salesTaxTaxes")
    private double salesTaxTaxes;
    @JsonProperty("e911RateAmount")
    private double e911RateAmount;
    @JsonProperty("e911FlatAmount")
    private double e911FlatAmount;
    @JsonProperty("ostRateAmount")
    private double ostRateAmount;
    @JsonProperty("ostFlatAmount")
    private double ostFlatAmount;
    @JsonProperty("usfTax")
    private double usfTax;
    @JsonProperty("rcrfTax")
    private double rcrfTax;
    @JsonProperty("totalTax")
    private double totalTax;
    @JsonProperty("totalAmountWithDiscountAndTax")
    private double totalAmountWithDiscountAndTax;

    public Tax() {
        //Empty
    }

    protected Tax(Parcel in) {
        totalDiscount = in.readDouble();
        salesTaxTaxes = in.readDouble();
        e911RateAmount = in.readDouble();
        e911FlatAmount = in.readDouble();
        ostRateAmount = in.readDouble();
        ostFlatAmount = in.readDouble();
        usfTax = in.readDouble();
        rcrfTax = in.readDouble();
        totalTax = in.readDouble();
        totalAmountWithDiscountAndTax = in.readDouble();
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getSalesTaxTaxes() {
        return salesTaxTaxes;
    }

    public void setSalesTaxTaxes(double salesTaxTaxes) {
        this.salesTaxTaxes = salesTaxTaxes;
    }

    public double getE911RateAmount() {
        return e911RateAmount;
    }

    public double getE911FlatAmount() {
        return e911FlatAmount;
    }

    public double getOstRateAmount() {
        return ostRateAmount;
    }

    public double getOstFlatAmount() {
        return ostFlatAmount;
    }

    public double getUsfTax() {
        return usfTax;
    }

    public double getRcrfTax() {
        return rcrfTax;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getTotalAmountWithDiscountAndTax() {
        return totalAmountWithDiscountAndTax;
    }

    @JsonIgnore
    public double getTotalAmountsWithDiscountAndTaxes() {
        return totalAmountWithDiscountAndTax;
    }

    public void setTotalAmountWithDiscountAndTax(double totalAmountWithDiscountAndTax) {
        this.totalAmountWithDiscountAndTax = totalAmountWithDiscountAndTax;
    }

    /**
     * No tax amount is shown negative: a negative amount is taken as 0.
     */
    public void validatePurchaseTax() {
        // Math.max(x, 0) widens 0 to 0.0. For example, -1.25 becomes 0.0, 3.5 stays 3.5, and NaN
        // stays NaN.
        salesTaxTaxes = Math.max(salesTaxTaxes, 0);
        e911RateAmount = Math.max(e911RateAmount, 0);
        e911FlatAmount = Math.max(e911FlatAmount, 0);
        ostRateAmount = Math.max(ostRateAmount, 0);
        ostFlatAmount = Math.max(ostFlatAmount, 0);
        usfTax = Math.max(usfTax, 0);
        rcrfTax = Math.max(rcrfTax, 0);
        // totalTax is clamped on its own and is not recomputed from the parts, so after clamping
        // it need not equal their sum.
        totalTax = Math.max(totalTax, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order matches the Parcel constructor field for field. Reordering either side
        // shifts every later amount into the wrong field.
        dest.writeDouble(totalDiscount);
        dest.writeDouble(salesTaxTaxes);
        dest.writeDouble(e911RateAmount);
        dest.writeDouble(e911FlatAmount);
        dest.writeDouble(ostRateAmount);
        dest.writeDouble(ostFlatAmount);
        dest.writeDouble(usfTax);
        dest.writeDouble(rcrfTax);
        dest.writeDouble(totalTax);
        dest.writeDouble(totalAmountWithDiscountAndTax);
    }
}
