/*
 * Top of the product chain for one account's service. Jackson fills its product list from
 * "products" and skips unknown keys. The Parcel code moves that list through Product.CREATOR,
 * which in turn moves each product's related services.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The service of a customer account: its products.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Service implements Parcelable {
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
    @JsonProperty("products")
    private List<Product> products;

    public Service() {
        //Empty
    }

    /**
     * Returns null, not an empty list, when a null list was written; otherwise the Parcel builds a
     * new ArrayList.
     */
    protected Service(Parcel in) {
        products = in.createTypedArrayList(Product.CREATOR);
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(products);
    }
}
