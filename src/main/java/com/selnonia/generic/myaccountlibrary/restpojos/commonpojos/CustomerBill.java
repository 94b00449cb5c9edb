/*
 * Maps a bill from JSON, with its number, points accrued, tax, billing cycle and a list of
 * discounts, and carries it between Android components as a Parcelable. Jackson fills the private
 * fields through their annotations, so fields without setters, such as billNo, pointsAccrued and
 * discounts, are still filled on parse. The parcel layout is billNo, pointsAccrued, tax,
 * customerBillingCycle and then discounts, and the Parcel constructor must read in exactly the
 * order writeToParcel writes. Tax and each Discounts entry are nested Parcelables.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A bill: its number, tax, discounts, points earned and billing cycle.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class CustomerBill implements Parcelable {
    public static final Creator<CustomerBill> CREATOR = new Creator<CustomerBill>() {
        @Override
        public CustomerBill createFromParcel(Parcel in) {
            return new CustomerBill(in);
        }

        @Override
        public CustomerBill[] newArray(int size) {
            return new CustomerBill[size];
        }
    };
    @JsonProperty("billNo")
    private String billNo;
    /**
     * An int, so a missing "pointsAccrued" key leaves it at 0 rather than null.
     */
    @JsonProperty("pointsAccrued")
    private int pointsAccrued;
    @JsonProperty("tax")
    private Tax tax;
    @JsonProperty("customerBillingCycle")
    private CustomerBillingCycle customerBillingCycle;
    /**
     * Declared as ArrayList because createTypedArrayList returns that type when the bill is read
     * back.
     */
    @JsonProperty("discounts")
    private java.util.ArrayList<Discounts> discounts;

    public CustomerBill() {
        //Empty
    }

    protected CustomerBill(Parcel in) {
        billNo = in.readString();
        pointsAccrued = in.readInt();
        tax = in.readParcelable(Tax.class.getClassLoader());
        customerBillingCycle = in.readParcelable(CustomerBillingCycle.class.getClassLoader());
        // createTypedArrayList needs Discounts.CREATOR to rebuild each entry. A list written as
        // null comes back as null, and an empty list comes back empty.
        discounts = in.createTypedArrayList(Discounts.CREATOR);
    }

    public java.util.ArrayList<Discounts> getDiscounts() {
        return discounts;
    }

    public String getBillNo() {
        return billNo;
    }

    public int getPointsAccrued() {
        return pointsAccrued;
    }

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    public CustomerBillingCycle getCustomerBillingCycle() {
        return customerBillingCycle;
    }

    public void setCustomerBillingCycle(CustomerBillingCycle customerBillingCycle) {
        this.customerBillingCycle = customerBillingCycle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billNo);
        dest.writeInt(pointsAccrued);
        dest.writeParcelable(tax, flags);
        dest.writeParcelable(customerBillingCycle, flags);
        dest.writeTypedList(discounts);
    }

    /**
     * The bill's charge date and service expiry date, kept as the strings sent with no date
     * parsing; its parcel layout is chargeDate, then serviceExpiryDate.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class CustomerBillingCycle implements Parcelable {
        public static final Creator<CustomerBillingCycle> CREATOR = new Creator<CustomerBillingCycle>() {
            @Override
            public CustomerBillingCycle createFromParcel(Parcel in) {
                return new CustomerBillingCycle(in);
            }

            @Override
            public CustomerBillingCycle[] newArray(int size) {
                return new CustomerBillingCycle[size];
            }
        };
        @JsonProperty("chargeDate")
        private String chargeDate;
        @JsonProperty("serviceExpiryDate")
        private String serviceExpiryDate;

        public CustomerBillingCycle() {
            //Empty
        }

        /**
         * Reads chargeDate, then serviceExpiryDate, the order writeToParcel uses.
         */
        protected CustomerBillingCycle(Parcel in) {
            chargeDate = in.readString();
            serviceExpiryDate = in.readString();
        }

        public String getChargeDate() {
            return chargeDate;
        }

        public void setChargeDate(String chargeDate) {
            this.chargeDate = chargeDate;
        }

        public String getServiceExpiryDate() {
            return serviceExpiryDate;
        }

        public void setServiceExpiryDate(String serviceExpiryDate) {
            this.serviceExpiryDate = serviceExpiryDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chargeDate);
            dest.writeString(serviceExpiryDate);
        }
    }
}
