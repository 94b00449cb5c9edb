/*
 * Holds one item of a finished order, as read from JSON and moved between Android components as
 * Parcels. It carries a nested Product, a list of OrderItemExtension name and value pairs, and an
 * OrderItemPrice. Product in turn holds a serial number, a nickname and a RelatedServicesV1. Both
 * levels parcel their fields in one fixed order, and both drop a JSON property named stability and
 * skip unknown ones.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One item of a completed order.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class OrderItemsResponse implements Parcelable {
    public static final Creator<OrderItemsResponse> CREATOR = new Creator<OrderItemsResponse>() {
        @Override
        public OrderItemsResponse createFromParcel(Parcel in) {
            return new OrderItemsResponse(in);
        }

        @Override
        public OrderItemsResponse[] newArray(int size) {
            return new OrderItemsResponse[size];
        }
    };
    @JsonProperty("product")
    private Product product;
    @JsonProperty("orderItemExtension")
    private ArrayList<OrderItemExtension> orderItemExtension;
    @JsonProperty("orderItemPrice")
    private OrderItemPrice orderItemPrice;

    public OrderItemsResponse() {
        //Empty
    }

    /**
     * Reads product, then the extension list, then the price, matching writeToParcel. The list is
     * rebuilt through OrderItemExtension.CREATOR and comes back null if null was written.
     */
    protected OrderItemsResponse(Parcel in) {
        product = in.readParcelable(Product.class.getClassLoader());
        orderItemExtension = in.createTypedArrayList(OrderItemExtension.CREATOR);
        orderItemPrice = in.readParcelable(OrderItemPrice.class.getClassLoader());
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Returns the stored list rather than a copy. It is null when the JSON had no
     * orderItemExtension key.
     */
    public ArrayList<OrderItemExtension> getOrderItemExtension() {
        return orderItemExtension;
    }

    public void setOrderItemExtension(ArrayList<OrderItemExtension> orderItemExtension) {
        this.orderItemExtension = orderItemExtension;
    }

    /**
     * Returns the price Jackson set from orderItemPrice or the one read from a Parcel. It is null
     * when neither supplied one.
     */
    public OrderItemPrice getOrderItemPrice() {
        return orderItemPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeTypedList(orderItemExtension);
        dest.writeParcelable(orderItemPrice, flags);
    }

    /**
     * Nested inside OrderItemsResponse, this holds the serial number, nickname and related
     * services of the ordered item, and parcels them in that order.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class Product implements Parcelable {
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
        @JsonProperty("productSerialNumber")
        private String productSerialNumber;
        @JsonProperty("nickName")
        private String nickName;
        @JsonProperty("relatedServices")
        private RelatedServicesV1 relatedServices;

        public Product() {
            //Empty
        }

        /**
         * Reads two strings, then one nested parcelable, the same sequence writeToParcel uses.
         * Null strings come back null.
         */
        protected Product(Parcel in) {
            productSerialNumber = in.readString();
            nickName = in.readString();
            relatedServices = in.readParcelable(RelatedServicesV1.class.getClassLoader());
        }

        public String getProductSerialNumber() {
            return productSerialNumber;
        }

        public void setProductSerialNumber(String productSerialNumber) {
            this.productSerialNumber = productSerialNumber;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public RelatedServicesV1 getRelatedServices() {
            return relatedServices;
        }

        public void setRelatedServices(RelatedServicesV1 relatedServices) {
            this.relatedServices = relatedServices;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(productSerialNumber);
            dest.writeString(nickName);
            dest.writeParcelable(relatedServices, flags);
        }
    }
}
