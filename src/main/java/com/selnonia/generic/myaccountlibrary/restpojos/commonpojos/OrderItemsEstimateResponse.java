/*
 * Models one item of an estimate reply, filled from JSON by Jackson and moved between Android
 * components as Parcels. The top level holds an OrderProductInfo, a ProductOffering, an
 * OrderItemPrice and a list of CharacteristicSpecification. OrderProductInfo nests
 * RelatedServices, which nests its own Specifications holding a billing plan type and a
 * tax-inclusive flag. Each level writes and reads its fields in one fixed order and hands nested
 * objects to their own writeToParcel and CREATOR, so a change at one level needs matching edits
 * only in that level's two methods. Every level skips a JSON property named stability and any
 * unknown property.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One item of an order estimate: the line, the offering and its price.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class OrderItemsEstimateResponse implements Parcelable {
    /**
     * Android calls createFromParcel when unparcelling a single object and newArray when
     * unparcelling an array. newArray only allocates, leaving every slot null.
     */
    public static final Creator<OrderItemsEstimateResponse> CREATOR = new Creator<OrderItemsEstimateResponse>() {
        @Override
        public OrderItemsEstimateResponse createFromParcel(Parcel in) {
            return new OrderItemsEstimateResponse(in);
        }

        @Override
        public OrderItemsEstimateResponse[] newArray(int size) {
            return new OrderItemsEstimateResponse[size];
        }
    };
    @JsonProperty("orderProductInfo")
    private OrderProductInfo orderProductInfo;
    @JsonProperty("productOffering")
    private ProductOffering productOffering;
    @JsonProperty("orderPrice")
    private OrderItemPrice orderPrice;
    @JsonProperty("characteristicSpecification")
    private ArrayList<CharacteristicSpecification> characteristicSpecification;

    public OrderItemsEstimateResponse() {
        //Empty
    }

    /**
     * Mirrors writeToParcel: three nested parcelables, then the list. The class loaders resolve
     * the class names that writeParcelable stored, and a nested object written as null is read
     * back as null.
     */
    protected OrderItemsEstimateResponse(Parcel in) {
        orderProductInfo = in.readParcelable(OrderProductInfo.class.getClassLoader());
        productOffering = in.readParcelable(ProductOffering.class.getClassLoader());
        orderPrice = in.readParcelable(OrderItemPrice.class.getClassLoader());
        characteristicSpecification = in.createTypedArrayList(CharacteristicSpecification.CREATOR);
    }

    public OrderProductInfo getOrderProductInfo() {
        return orderProductInfo;
    }

    public void setOrderProductInfo(OrderProductInfo orderProductInfo) {
        this.orderProductInfo = orderProductInfo;
    }

    public ProductOffering getProductOffering() {
        return productOffering;
    }

    public void setProductOffering(ProductOffering productOffering) {
        this.productOffering = productOffering;
    }

    public OrderItemPrice getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(OrderItemPrice orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Returns the stored list, which stays null when the JSON has no characteristicSpecification
     * key.
     */
    public ArrayList<CharacteristicSpecification> getCharacteristicSpecification() {
        return characteristicSpecification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(orderProductInfo, flags);
        dest.writeParcelable(productOffering, flags);
        dest.writeParcelable(orderPrice, flags);
        dest.writeTypedList(characteristicSpecification);
    }

    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class OrderProductInfo implements Parcelable {
        public static final Creator<OrderProductInfo> CREATOR = new Creator<OrderProductInfo>() {
            @Override
            public OrderProductInfo createFromParcel(Parcel in) {
                return new OrderProductInfo(in);
            }

            @Override
            public OrderProductInfo[] newArray(int size) {
                return new OrderProductInfo[size];
            }
        };
        @JsonProperty("productSerialNumber")
        private String productSerialNumber;
        @JsonProperty("relatedServices")
        private RelatedServices relatedServices;

        public OrderProductInfo() {
            //Empty
        }

        /**
         * Reads the serial number string before the nested RelatedServices, the same order
         * writeToParcel uses.
         */
        protected OrderProductInfo(Parcel in) {
            productSerialNumber = in.readString();
            relatedServices = in.readParcelable(RelatedServices.class.getClassLoader());
        }

        public String getProductSerialNumber() {
            return productSerialNumber;
        }

        public void setProductSerialNumber(String productSerialNumber) {
            this.productSerialNumber = productSerialNumber;
        }

        public RelatedServices getRelatedServices() {
            return relatedServices;
        }

        public void setRelatedServices(RelatedServices relatedServices) {
            this.relatedServices = relatedServices;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(productSerialNumber);
            dest.writeParcelable(relatedServices, flags);
        }

        /**
         * Holds a category string and a Specifications object. Here Specifications means the class
         * nested inside RelatedServices, not Discounts.Specifications, so the class loader and
         * CREATOR used below belong to that inner class.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class RelatedServices implements Parcelable {
            public static final Creator<RelatedServices> CREATOR = new Creator<RelatedServices>() {
                @Override
                public RelatedServices createFromParcel(Parcel in) {
                    return new RelatedServices(in);
                }

                @Override
                public RelatedServices[] newArray(int size) {
                    return new RelatedServices[size];
                }
            };
            @JsonProperty("category")
            private String category;
            @JsonProperty("specifications")
            private Specifications specifications;

            public RelatedServices() {
                //Empty
            }

            /**
             * Reads category first, then the nested object. readParcelable returns null if null
             * was written.
             */
            protected RelatedServices(Parcel in) {
                category = in.readString();
                specifications = in.readParcelable(Specifications.class.getClassLoader());
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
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
                dest.writeString(category);
                dest.writeParcelable(specifications, flags);
            }

            /**
             * The deepest level of this parcel tree, holding the billing plan type string and the
             * tax-inclusive flag.
             */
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
                @JsonProperty("billingPlanType")
                private String billingPlanType;
                /**
                 * A primitive boolean, so a payload that omits taxInclusive leaves it false.
                 * Callers cannot tell a missing flag from an explicit false.
                 */
                @JsonProperty("taxInclusive")
                private boolean taxInclusive;

                public Specifications() {
                    //Empty
                }

                /**
                 * The flag travels as one byte: writeToParcel stores 1 for true and 0 for false,
                 * and any nonzero byte reads back as true. For example, a taxInclusive of true
                 * writes byte 1, and this line turns it back into true.
                 */
                protected Specifications(Parcel in) {
                    billingPlanType = in.readString();
                    taxInclusive = in.readByte() != 0;
                }

                public String getBillingPlanType() {
                    return billingPlanType;
                }

                public void setBillingPlanType(String billingPlanType) {
                    this.billingPlanType = billingPlanType;
                }

                /**
                 * getTaxInclusive and isTaxInclusive both return the same field and have no side
                 * effects.
                 */
                public boolean getTaxInclusive() {
                    return taxInclusive;
                }

                public boolean isTaxInclusive() {
                    return taxInclusive;
                }

                public void setTaxInclusive(boolean taxInclusive) {
                    this.taxInclusive = taxInclusive;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(billingPlanType);
                    // Writes the flag after the billing plan type, the order in which the Parcel
                    // constructor reads them.
                    dest.writeByte((byte) (taxInclusive ? 1 : 0));
                }
            }
        }
    }
}
