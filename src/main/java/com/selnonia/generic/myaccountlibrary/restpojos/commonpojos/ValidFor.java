/*
 * Keeps a start and an end date-time as raw strings exactly as they appear in JSON, and makes the
 * pair Parcelable. Nothing parses them or checks that the start comes before the end.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class ValidFor implements Parcelable {
    public static final Creator<ValidFor> CREATOR = new Creator<ValidFor>() {
        @Override
        public ValidFor createFromParcel(Parcel in) {
            return new ValidFor(in);
        }

        @Override
        public ValidFor[] newArray(int size) {
            return new ValidFor[size];
        }
    };
    /**
     * No format is enforced here; whatever text the JSON carries, or null, is kept as is.
     */
    @JsonProperty("startDatetime")
    private String startDatetime;
    @JsonProperty("endDatetime")
    private String endDatetime;

    public ValidFor() {
        //Empty
    }

    /**
     * Reads startDatetime before endDatetime, matching writeToParcel. Swapping one side would
     * silently exchange the two dates.
     */
    protected ValidFor(Parcel in) {
        startDatetime = in.readString();
        endDatetime = in.readString();
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDatetime);
        dest.writeString(endDatetime);
    }
}
