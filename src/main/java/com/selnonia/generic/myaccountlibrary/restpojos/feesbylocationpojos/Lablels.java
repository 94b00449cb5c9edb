/*
 * Holds a single title string read from the JSON labels object and makes it Parcelable. The Parcel
 * constructor and writeToParcel move only that one string.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The captions of the fee lines.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Lablels implements Parcelable {
    public static final Creator<Lablels> CREATOR = new Creator<Lablels>() {
        @Override
        public Lablels createFromParcel(Parcel in) {
            return new Lablels(in);
        }

        @Override
        public Lablels[] newArray(int size) {
            return new Lablels[size];
        }
    };
    /**
     * A missing or null title in the JSON leaves this null, and that null survives a Parcel round
     * trip.
     */
    @JsonProperty("title")
    private String title;

    public Lablels() {
        //Empty
    }

    /**
     * Reads only the title, matching the single writeString call.
     */
    protected Lablels(Parcel in) {
        title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }
}
