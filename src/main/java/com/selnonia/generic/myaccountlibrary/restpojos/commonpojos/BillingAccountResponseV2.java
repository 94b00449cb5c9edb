/*
 * Models an order's billing account for both JSON and Android parcels: the bill, a payment with
 * its method and wallet, and a customer payment with its card. Jackson fills each object through
 * its annotated private fields and skips unknown keys and any "stability" property. Every class
 * also implements Parcelable, so the whole tree can pass between Android components. Each class
 * writes its fields to a parcel in one fixed order, and its Parcel constructor reads them back in
 * that same order. Nested objects go through writeParcelable and readParcelable, which also carry
 * nulls, so absent parts survive the round trip.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The billing account of an order: the bill and how it was paid.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class BillingAccountResponseV2 implements Parcelable {
    /**
     * Rebuilds instances on the receiving side through the protected Parcel constructor; Android
     * looks this field up by name, so it must stay public static final and be named CREATOR.
     */
    public static final Creator<BillingAccountResponseV2> CREATOR = new Creator<BillingAccountResponseV2>() {
        @Override
        public BillingAccountResponseV2 createFromParcel(Parcel in) {
            return new BillingAccountResponseV2(in);
        }

        @Override
        public BillingAccountResponseV2[] newArray(int size) {
            return new BillingAccountResponseV2[size];
        }
    };
    @JsonProperty("customerBill")
    private CustomerBill customerBill;
    @JsonProperty("payment")
    private Payment payment;
    @JsonProperty("customerPayment")
    private CustomerPayment customerPayment;

    /**
     * No-argument constructor for Jackson, which then fills the fields directly.
     */
    public BillingAccountResponseV2() {
        //Empty
    }

    /**
     * Reads customerBill, payment and customerPayment in the order writeToParcel wrote them;
     * changing the order on one side only would give each slot the wrong object. Each read passes
     * the class loader of the expected type so the nested class can be found.
     */
    protected BillingAccountResponseV2(Parcel in) {
        customerBill = in.readParcelable(CustomerBill.class.getClassLoader());
        payment = in.readParcelable(Payment.class.getClassLoader());
        customerPayment = in.readParcelable(CustomerPayment.class.getClassLoader());
    }

    public CustomerBill getCustomerBill() {
        return customerBill;
    }

    public void setCustomerBill(CustomerBill customerBill) {
        this.customerBill = customerBill;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public CustomerPayment getCustomerPayment() {
        return customerPayment;
    }

    public void setCustomerPayment(CustomerPayment customerPayment) {
        this.customerPayment = customerPayment;
    }

    /**
     * No file descriptors are carried, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three parts in the order the Parcel constructor reads them, passing the flags on
     * to each nested object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerBill, flags);
        dest.writeParcelable(payment, flags);
        dest.writeParcelable(customerPayment, flags);
    }

    /**
     * A payment: whether it recurs and which method was used.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class Payment implements Parcelable {
        public static final Creator<Payment> CREATOR = new Creator<Payment>() {
            @Override
            public Payment createFromParcel(Parcel in) {
                return new Payment(in);
            }

            @Override
            public Payment[] newArray(int size) {
                return new Payment[size];
            }
        };
        @JsonProperty("recurring")
        private boolean recurring;
        @JsonProperty("paymentMethod")
        private PaymentMethod paymentMethod;

        public Payment() {
            //Empty
        }

        /**
         * Reads the recurring byte first, then the method, as writeToParcel writes them; any
         * nonzero byte counts as true.
         */
        protected Payment(Parcel in) {
            recurring = in.readByte() != 0;
            paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        }

        /**
         * Hidden from Jackson because a getter named getIsRecurring would otherwise add an extra
         * "isRecurring" property. The value still maps through the "recurring" field and
         * setRecurring.
         */
        @JsonIgnore
        public boolean getIsRecurring() {
            return recurring;
        }

        public void setRecurring(boolean recurring) {
            this.recurring = recurring;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A boolean goes into the parcel as one byte, 1 for true and 0 for false, because the
            // Parcel constructor decodes it with readByte.
            dest.writeByte((byte) (recurring ? 1 : 0));
            dest.writeParcelable(paymentMethod, flags);
        }

        /**
         * How the payment was made: a type string and an optional DigitalWallet. The wallet has no
         * setter; Jackson writes it straight into the annotated field.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class PaymentMethod implements Parcelable {
            public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
                @Override
                public PaymentMethod createFromParcel(Parcel in) {
                    return new PaymentMethod(in);
                }

                @Override
                public PaymentMethod[] newArray(int size) {
                    return new PaymentMethod[size];
                }
            };
            @JsonProperty("paymentType")
            private String paymentType;
            @JsonProperty("digitalWallet")
            private DigitalWallet digitalWallet;

            public PaymentMethod() {
                //Empty
            }

            /**
             * Reads paymentType, then the wallet, in the order writeToParcel writes them.
             */
            protected PaymentMethod(Parcel in) {
                paymentType = in.readString();
                digitalWallet = in.readParcelable(DigitalWallet.class.getClassLoader());
            }

            public String getPaymentType() {
                return paymentType;
            }

            public void setPaymentType(String paymentType) {
                this.paymentType = paymentType;
            }

            public DigitalWallet getDigitalWallet() {
                return digitalWallet;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(paymentType);
                dest.writeParcelable(digitalWallet, flags);
            }
        }
    }

    /**
     * A second payment form holding a recurring flag and a PaymentMeanV2; as in Payment, the
     * parcel holds the byte flag first and then the nested object.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class CustomerPayment implements Parcelable {
        public static final Creator<CustomerPayment> CREATOR = new Creator<CustomerPayment>() {
            @Override
            public CustomerPayment createFromParcel(Parcel in) {
                return new CustomerPayment(in);
            }

            @Override
            public CustomerPayment[] newArray(int size) {
                return new CustomerPayment[size];
            }
        };
        @JsonProperty("recurring")
        private boolean recurring;
        @JsonProperty("paymentMeanV2")
        private PaymentMeanV2 paymentMeanV2;

        public CustomerPayment() {
            //Empty
        }

        protected CustomerPayment(Parcel in) {
            recurring = in.readByte() != 0;
            paymentMeanV2 = in.readParcelable(PaymentMeanV2.class.getClassLoader());
        }

        /**
         * Ignored by Jackson for the same reason as Payment.getIsRecurring; "recurring" is still
         * read through the field.
         */
        @JsonIgnore
        public boolean getIsRecurring() {
            return recurring;
        }

        public void setRecurring(boolean recurring) {
            this.recurring = recurring;
        }

        public PaymentMeanV2 getPaymentMeanV2() {
            return paymentMeanV2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (recurring ? 1 : 0));
            dest.writeParcelable(paymentMeanV2, flags);
        }

        /**
         * Wraps a CreditCardV2. It has only a getter, so Jackson fills creditCardV2 through the
         * annotated field.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class PaymentMeanV2 implements Parcelable {
            public static final Creator<PaymentMeanV2> CREATOR = new Creator<PaymentMeanV2>() {
                @Override
                public PaymentMeanV2 createFromParcel(Parcel in) {
                    return new PaymentMeanV2(in);
                }

                @Override
                public PaymentMeanV2[] newArray(int size) {
                    return new PaymentMeanV2[size];
                }
            };
            @JsonProperty("creditCardV2")
            private CreditCardV2 creditCardV2;

            public PaymentMeanV2() {
                //Empty
            }

            protected PaymentMeanV2(Parcel in) {
                creditCardV2 = in.readParcelable(CreditCardV2.class.getClassLoader());
            }

            public CreditCardV2 getCreditCardV2() {
                return creditCardV2;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(creditCardV2, flags);
            }
        }
    }
}
