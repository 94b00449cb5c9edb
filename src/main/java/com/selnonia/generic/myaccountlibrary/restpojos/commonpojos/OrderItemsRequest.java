/*
 * Holds one item of an order request, built by Jackson from JSON or through the setters, and
 * passed between Android components as a Parcel. It carries id, action and quantity as strings,
 * plus a nested ProductRequest and ProductOffering. The read and write sides both handle the three
 * strings first and the two nested objects after, in the same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One item of an order request: the line's product and the offering bought for it.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class OrderItemsRequest implements Parcelable {
    public static final Creator<OrderItemsRequest> CREATOR = new Creator<OrderItemsRequest>() {
        @Override
        public OrderItemsRequest createFromParcel(Parcel in) {
            return new OrderItemsRequest(in);
        }

        @Override
        public OrderItemsRequest[] newArray(int size) {
            return new OrderItemsRequest[size];
        }
    };
    @JsonProperty("id")
    private String id;
    @JsonProperty("action")
    private String action;
    /**
     * Quantity is kept as text. Nothing here parses or checks it, so any string, including null,
     * passes through unchanged.
     */
    @JsonProperty("quantity")
    private String quantity;
    @JsonProperty("product")
    private ProductRequest product;
    @JsonProperty("productOffering")
    private ProductOffering productOffering;

    public OrderItemsRequest() {
        //Empty
    }

    /**
     * Reads the three strings in the order id, action, quantity. All three are strings, so
     * reordering one side only would swap values without any error. Null strings and null nested
     * objects both come back as null.
     */
    protected OrderItemsRequest(Parcel in) {
        id = in.readString();
        action = in.readString();
        quantity = in.readString();
        product = in.readParcelable(ProductRequest.class.getClassLoader());
        productOffering = in.readParcelable(ProductOffering.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public ProductRequest getProduct() {
        return product;
    }

    public void setProduct(ProductRequest product) {
        this.product = product;
    }

    public ProductOffering getProductOffering() {
        return productOffering;
    }

    public void setProductOffering(ProductOffering productOffering) {
        this.productOffering = productOffering;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(action);
        dest.writeString(quantity);
        dest.writeParcelable(product, flags);
        dest.writeParcelable(productOffering, flags);
    }
}
