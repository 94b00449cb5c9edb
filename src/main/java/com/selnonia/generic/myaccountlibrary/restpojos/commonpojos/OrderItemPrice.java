/*
 * Holds the price detail of one order item, as Jackson reads it from JSON, and carries it through
 * a Parcel. Three double amounts sit beside nested Price and Tax objects and typed lists of
 * Discounts, OrderPriceAlteration and TaxItems. The Parcel constructor reads exactly the sequence
 * writeToParcel writes: three doubles, two nested parcelables, then three lists. A field added to
 * one side must go in at the same position on the other.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The price of one order item.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class OrderItemPrice implements Parcelable {
    public static final Creator<OrderItemPrice> CREATOR = new Creator<OrderItemPrice>() {
        @Override
        public OrderItemPrice createFromParcel(Parcel in) {
            return new OrderItemPrice(in);
        }

        @Override
        public OrderItemPrice[] newArray(int size) {
            return new OrderItemPrice[size];
        }
    };
    /**
     * The amounts are primitive doubles, so an amount missing from the JSON stays 0.0 and cannot
     * be told apart from a real zero.
     */
    @JsonProperty("forecastAmount")
    private double forecastAmount;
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
    @JsonProperty("taxItems")
    private ArrayList<TaxItems> taxItems;

    public OrderItemPrice() {
        //Empty
    }

    /**
     * Each list is rebuilt through its element type's CREATOR. A list written as null comes back
     * as null rather than empty, so callers of the list getters must handle null. For example, an
     * item whose JSON has no discounts key keeps discounts null, and it is still null after a
     * round trip.
     */
    protected OrderItemPrice(Parcel in) {
        forecastAmount = in.readDouble();
        totalMandatoryTaxAmount = in.readDouble();
        totalOtherTaxAmount = in.readDouble();
        price = in.readParcelable(Price.class.getClassLoader());
        tax = in.readParcelable(Tax.class.getClassLoader());
        discounts = in.createTypedArrayList(Discounts.CREATOR);
        orderPriceAlteration = in.createTypedArrayList(OrderPriceAlteration.CREATOR);
        taxItems = in.createTypedArrayList(TaxItems.CREATOR);
    }

    public double getForecastAmount() {
        return forecastAmount;
    }

    public void setForecastAmount(double forecastAmount) {
        this.forecastAmount = forecastAmount;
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
     * Returns the stored list itself rather than a copy, so a caller that changes the list changes
     * this object.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(forecastAmount);
        dest.writeDouble(totalMandatoryTaxAmount);
        dest.writeDouble(totalOtherTaxAmount);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(tax, flags);
        dest.writeTypedList(discounts);
        dest.writeTypedList(orderPriceAlteration);
        dest.writeTypedList(taxItems);
    }
}
