/*
 * Describes how an order is paid: a payment type and category plus an optional credit card and
 * loyalty account, moved between JSON and Android Parcels. The two nested objects are child
 * Parcelables, so the parcel holds their own layouts after the two strings, and changing either
 * nested class changes what this one carries.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How an order is paid: a credit card or loyalty points.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class PaymentMean implements Parcelable {
    public static final Creator<PaymentMean> CREATOR = new Creator<PaymentMean>() {
        @Override
        public PaymentMean createFromParcel(Parcel in) {
            return new PaymentMean(in);
        }

        @Override
        public PaymentMean[] newArray(int size) {
            return new PaymentMean[size];
        }
    };
    /**
     * paymentType and category are free-form strings; the code does not tie either of them to
     * which nested object is filled.
     */
    @JsonProperty("paymentType")
    private String paymentType;
    @JsonProperty("category")
    private String category;
    @JsonProperty("creditCard")
    private CreditCardV2 creditCard;
    @JsonProperty("loyaltyAccount")
    private LoyaltyAccount loyaltyAccount;

    public PaymentMean() {
        //Empty
    }

    /**
     * Reads the strings first, then the card, then the loyalty account, mirroring writeToParcel;
     * either nested object comes back null if it was null when written.
     */
    protected PaymentMean(Parcel in) {
        paymentType = in.readString();
        category = in.readString();
        creditCard = in.readParcelable(CreditCardV2.class.getClassLoader());
        loyaltyAccount = in.readParcelable(LoyaltyAccount.class.getClassLoader());
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public CreditCardV2 getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCardV2 creditCard) {
        this.creditCard = creditCard;
    }

    public void setLoyaltyAccount(LoyaltyAccount loyaltyAccount) {
        this.loyaltyAccount = loyaltyAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentType);
        dest.writeString(category);
        // Each nested object is written with its class name, and its own class loader is used when
        // it is read back.
        dest.writeParcelable(creditCard, flags);
        dest.writeParcelable(loyaltyAccount, flags);
    }
}
