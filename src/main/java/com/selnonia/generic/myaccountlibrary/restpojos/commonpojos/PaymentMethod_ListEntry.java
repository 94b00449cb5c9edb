/*
 * Represents one saved payment method in a list: an id, type, nickname and default flag, a nested
 * card or wallet object, a billing address and contact details. Jackson fills it from JSON, and
 * Android Parcels carry it between components through CREATOR, the protected constructor and
 * writeToParcel, which must walk the eleven fields in one shared order. The type string is stored
 * as given; nothing here checks that it matches the nested object that is present.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A stored payment method: a credit card (paymentMethodCC) or a digital wallet (paymentMethodDW).
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class PaymentMethod_ListEntry implements Parcelable {
    public static final Creator<PaymentMethod_ListEntry> CREATOR = new Creator<PaymentMethod_ListEntry>() {
        @Override
        public PaymentMethod_ListEntry createFromParcel(Parcel in) {
            return new PaymentMethod_ListEntry(in);
        }

        @Override
        public PaymentMethod_ListEntry[] newArray(int size) {
            return new PaymentMethod_ListEntry[size];
        }
    };
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("nickName")
    private String nickName;
    /**
     * A primitive boolean, so an entry whose JSON lacks isDefault reads as false rather than null.
     */
    @JsonProperty("isDefault")
    private boolean isDefault;
    @JsonProperty("paymentMethodCC")
    private CreditCardV2 paymentMethodCC;
    @JsonProperty("paymentMethodDW")
    private DigitalWallet paymentMethodDW;
    @JsonProperty("billingAddress")
    private PostalAddress billingAddress;
    @JsonProperty("email")
    private String email;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("phoneNumber")
    private String phoneNumber;

    public PaymentMethod_ListEntry() {
        //Empty
    }

    protected PaymentMethod_ListEntry(Parcel in) {
        id = in.readString();
        type = in.readString();
        nickName = in.readString();
        // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isDefault = in.readByte() != 0;
        // The card, the wallet and the address are nested Parcelables read with their own class
        // loaders; each is null if it was null on write, so an entry can carry a card, a wallet,
        // both or neither.
        paymentMethodCC = in.readParcelable(CreditCardV2.class.getClassLoader());
        paymentMethodDW = in.readParcelable(DigitalWallet.class.getClassLoader());
        billingAddress = in.readParcelable(PostalAddress.class.getClassLoader());
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @JsonIgnore
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The setter's name matches the isDefault field, so Jackson can use it for the "isDefault" key
     * on input.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public CreditCardV2 getPaymentMethodCC() {
        return paymentMethodCC;
    }

    public void setPaymentMethodCC(CreditCardV2 paymentMethodCC) {
        this.paymentMethodCC = paymentMethodCC;
    }

    public DigitalWallet getPaymentMethodDW() {
        return paymentMethodDW;
    }

    public void setPaymentMethodDW(DigitalWallet paymentMethodDW) {
        this.paymentMethodDW = paymentMethodDW;
    }

    public PostalAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(PostalAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads; a new field needs the same
        // position in both, or every later field shifts.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(nickName);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeParcelable(paymentMethodCC, flags);
        dest.writeParcelable(paymentMethodDW, flags);
        dest.writeParcelable(billingAddress, flags);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
    }
}
