/*
 * Holds the price of a whole order, as Jackson reads it from JSON, and carries it through Parcels.
 * Six double amounts sit beside nested Price and Tax objects and four typed lists: Discounts,
 * OrderPriceAlteration, OrderPriceExtension and TaxItems. Compared with OrderItemPrice, it adds
 * balance, total and multi-line-discount forecast amounts and the extension list. The Parcel
 * constructor reads the same sequence writeToParcel writes: six doubles, two nested objects, then
 * four lists. A new field needs the same position in both.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The price of an order: amounts, tax, discounts, price alterations and extensions.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class OrderPrice implements Parcelable {
    public static final Creator<OrderPrice> CREATOR = new Creator<OrderPrice>() {
        @Override
        public OrderPrice createFromParcel(Parcel in) {
            return new OrderPrice(in);
        }

        @Override
        public OrderPrice[] newArray(int size) {
            return new OrderPrice[size];
        }
    };
    /**
     * All amounts are primitive doubles, so an amount missing from the JSON stays 0.0. A caller
     * cannot tell an absent total from a zero one.
     */
    @JsonProperty("balanceAmount")
    private double balanceAmount;
    @JsonProperty("totalAmount")
    private double totalAmount;
    @JsonProperty("forecastAmount")
    private double forecastAmount;
    @JsonProperty("forecastAmountWithMultiLineDiscount")
    private double forecastAmountWithMultiLineDiscount;
    @JsonProperty("totalMandatoryTaxAmount")
    private double totalMandatoryTaxAmount;
    @JsonProperty("totalOtherTaxAmount")
    private double totalOtherTaxAmount;
    @JsonProperty("price")
    private Price price;
    @JsonProperty("tax")
    private Tax tax;
    @JsonProperty("discounts")
    private ArrayList<Discounts> discounts;
    @JsonProperty("orderPriceAlteration")
    private ArrayList<OrderPriceAlteration> orderPriceAlteration;
    @JsonProperty("orderPriceExtension")
    private ArrayList<OrderPriceExtension> orderPriceExtension;
    @JsonProperty("taxItems")
    private ArrayList<TaxItems> taxItems;

    public OrderPrice() {
        //Empty
    }

    /**
     * Each readDouble takes the next value with no field tag, so the six reads must match the six
     * writes one for one. Moving totalAmount before balanceAmount on one side only would silently
     * swap the two values. The lists are rebuilt through each element type's CREATOR and come back
     * null when null was written.
     */
    protected OrderPrice(Parcel in) {
        balanceAmount = in.readDouble();
        totalAmount = in.readDouble();
        forecastAmount = in.readDouble();
        forecastAmountWithMultiLineDiscount = in.readDouble();
        totalMandatoryTaxAmount = in.readDouble();
        totalOtherTaxAmount = in.readDouble();
        price = in.readParcelable(Price.class.getClassLoader());
        tax = in.readParcelable(Tax.class.getClassLoader());
        discounts = in.createTypedArrayList(Discounts.CREATOR);
        orderPriceAlteration = in.createTypedArrayList(OrderPriceAlteration.CREATOR);
        orderPriceExtension = in.createTypedArrayList(OrderPriceExtension.CREATOR);
        taxItems = in.createTypedArrayList(TaxItems.CREATOR);
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getForecastAmount() {
        return forecastAmount;
    }

    public void setForecastAmount(double forecastAmount) {
        this.forecastAmount = forecastAmount;
    }

    /**
     * Returns the multi-line-discount forecast as Jackson set it from JSON or as read from a
     * Parcel, and 0.0 when neither supplied it.
     */
    public double getForecastAmountWithMultiLineDiscount() {
        return forecastAmountWithMultiLineDiscount;
    }

    public double getTotalMandatoryTaxAmount() {
        return totalMandatoryTaxAmount;
    }

    public void setTotalMandatoryTaxAmount(double totalMandatoryTaxAmount) {
        this.totalMandatoryTaxAmount = totalMandatoryTaxAmount;
    }

    public double getTotalOtherTaxAmount() {
        return totalOtherTaxAmount;
    }

    public void setTotalOtherTaxAmount(double totalOtherTaxAmount) {
        this.totalOtherTaxAmount = totalOtherTaxAmount;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    /**
     * The list getters return the stored lists themselves, so a caller that edits one changes this
     * object. Each list is null when its JSON key was absent.
     */
    public ArrayList<Discounts> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(ArrayList<Discounts> discounts) {
        this.discounts = discounts;
    }

    public ArrayList<OrderPriceAlteration> getOrderPriceAlteration() {
        return orderPriceAlteration;
    }

    public void setOrderPriceAlteration(ArrayList<OrderPriceAlteration> orderPriceAlteration) {
        this.orderPriceAlteration = orderPriceAlteration;
    }

    public ArrayList<OrderPriceExtension> getOrderPriceExtension() {
        return orderPriceExtension;
    }

    public void setOrderPriceExtension(ArrayList<OrderPriceExtension> orderPriceExtension) {
        this.orderPriceExtension = orderPriceExtension;
    }

    public ArrayList<TaxItems> getTaxItems() {
        return taxItems;
    }

    public void setTaxItems(ArrayList<TaxItems> taxItems) {
        this.taxItems = taxItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads. writeTypedList writes each element
     * through its own writeToParcel without storing the class name, so the reading side must
     * supply the matching CREATOR for each list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(balanceAmount);
        dest.writeDouble(totalAmount);
        dest.writeDouble(forecastAmount);
        dest.writeDouble(forecastAmountWithMultiLineDiscount);
        dest.writeDouble(totalMandatoryTaxAmount);
        dest.writeDouble(totalOtherTaxAmount);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(tax, flags);
        dest.writeTypedList(discounts);
        dest.writeTypedList(orderPriceAlteration);
        dest.writeTypedList(orderPriceExtension);
        dest.writeTypedList(taxItems);
    }
}
