/*
 * Holds a name, a value and a value type as three strings, bound to JSON keys of the same names
 * and copied through Android Parcels. Jackson skips unknown keys and any "stability" key. The
 * Parcel path relies on CREATOR calling the protected constructor, which reads the fields in the
 * order writeToParcel writes them.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A named value attached to an order's price.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class OrderPriceExtension implements Parcelable {
    public static final Creator<OrderPriceExtension> CREATOR = new Creator<OrderPriceExtension>() {
        @Override
        public OrderPriceExtension createFromParcel(Parcel in) {
            return new OrderPriceExtension(in);
        }

        @Override
        public OrderPriceExtension[] newArray(int size) {
            return new OrderPriceExtension[size];
        }
    };
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;
    /**
     * valueType is kept as free text; nothing here checks it against value.
     */
    @JsonProperty("valueType")
    private String valueType;

    public OrderPriceExtension() {
        //Empty
    }

    /**
     * The order must stay name, value, valueType to match writeToParcel; a new field has to go at
     * the same position in both.
     */
    protected OrderPriceExtension(Parcel in) {
        name = in.readString();
        value = in.readString();
        valueType = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(valueType);
    }
}
