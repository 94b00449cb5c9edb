/*
 * A Parcelable carrier for a deep-link action key and its optional parameters, written and read as
 * six strings. Every field starts as "", so values that are never set travel as empty strings. A
 * Parcel keeps no field names, so the read constructor and writeToParcel depend on the same field
 * order.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A deep link's action (e.g. deep_link_ua_action_enroll) and its parameters, handed from the link
 * or web screens to the dashboard and the flows it opens (extra "deep_link"). Empty strings when absent.
 */
public class DeepLink implements Parcelable {
    private String action = "";
    private String deviceId = "";
    private String augeoWebUrl = "";
    private String planId = "";
    private String planType = "";
    private String last4DigitsCreditCard = "";

    public DeepLink() {
    }

    /**
     * The six strings are read in exactly the order writeToParcel writes them, so a new field has
     * to go at the same position in both methods.
     */
    protected DeepLink(Parcel in) {
        action = in.readString();
        deviceId = in.readString();
        augeoWebUrl = in.readString();
        planId = in.readString();
        planType = in.readString();
        last4DigitsCreditCard = in.readString();
    }

    public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
        @Override
        public DeepLink createFromParcel(Parcel in) {
            return new DeepLink(in);
        }

        @Override
        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAugeoWebUrl() {
        return augeoWebUrl;
    }

    public void setAugeoWebUrl(String augeoWebUrl) {
        this.augeoWebUrl = augeoWebUrl;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setLast4DigitsCreditCard(String last4DigitsCreditCard) {
        this.last4DigitsCreditCard = last4DigitsCreditCard;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null passed to a setter is written as a null string and read back as null, so the ""
        // defaults hold only for fields that are never set.
        dest.writeString(action);
        dest.writeString(deviceId);
        dest.writeString(augeoWebUrl);
        dest.writeString(planId);
        dest.writeString(planType);
        dest.writeString(last4DigitsCreditCard);
    }
}
