/*
 * Holds three integer point counts that Jackson fills from JSON and that Android carries between
 * components in a Parcel. Jackson uses the no-argument constructor and the annotated fields, and
 * skips a "stability" property along with any unknown ones. The Parcel constructor and
 * writeToParcel must handle the ints in the same order: available, total, then pending.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The account's loyalty rewards points.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class LoyaltyRewardsInfo implements Parcelable {
    /**
     * Android finds this factory by name when it unparcels the class, as the holder's
     * readParcelable does, so it must stay public, static and called CREATOR.
     */
    public static final Creator<LoyaltyRewardsInfo> CREATOR = new Creator<LoyaltyRewardsInfo>() {
        @Override
        public LoyaltyRewardsInfo createFromParcel(Parcel in) {
            return new LoyaltyRewardsInfo(in);
        }

        @Override
        public LoyaltyRewardsInfo[] newArray(int size) {
            return new LoyaltyRewardsInfo[size];
        }
    };
    @JsonProperty("availablePoints")
    private int availablePoints;
    @JsonProperty("totalPoints")
    private int totalPoints;
    @JsonProperty("pendingPoints")
    private int pendingPoints;

    /**
     * Jackson needs this constructor to create the object before it sets the fields. All counts
     * start at zero.
     */
    public LoyaltyRewardsInfo() {
        //Empty
    }

    /**
     * A Parcel stores no field names. Swapping any two of these reads would hand, for example, the
     * total count to availablePoints.
     */
    protected LoyaltyRewardsInfo(Parcel in) {
        availablePoints = in.readInt();
        totalPoints = in.readInt();
        pendingPoints = in.readInt();
    }

    public int getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(int availablePoints) {
        this.availablePoints = availablePoints;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getPendingPoints() {
        return pendingPoints;
    }

    public void setPendingPoints(int pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly.
        dest.writeInt(availablePoints);
        dest.writeInt(totalPoints);
        dest.writeInt(pendingPoints);
    }
}
