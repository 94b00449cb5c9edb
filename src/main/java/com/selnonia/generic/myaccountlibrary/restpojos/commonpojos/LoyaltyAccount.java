/*
 * Holds a single type string read from JSON and passes it between Android components as a Parcel.
 * A JSON property named stability, and any other unknown property, is skipped on reading.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class LoyaltyAccount implements Parcelable {
    public static final Creator<LoyaltyAccount> CREATOR = new Creator<LoyaltyAccount>() {
        @Override
        public LoyaltyAccount createFromParcel(Parcel in) {
            return new LoyaltyAccount(in);
        }

        @Override
        public LoyaltyAccount[] newArray(int size) {
            return new LoyaltyAccount[size];
        }
    };
    @JsonProperty("type")
    private String type;

    public LoyaltyAccount() {
        //Empty
    }

    /**
     * The parcel holds only the type string, so this read must stay in step with writeToParcel if
     * fields are added. A null type round-trips as null.
     */
    protected LoyaltyAccount(Parcel in) {
        type = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }
}
