/*
 * Parcelable model of one offer, filled by Jackson from JSON and passed between Android components
 * in a Parcel. JSON keys map to fields through @JsonProperty, and both unknown keys and
 * "stability" are ignored. Jackson builds the object through the public no-argument constructor
 * and then sets its fields. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ranked offer of a Pega container: its identity, the action it leads to and the texts the app shows.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Offer implements Parcelable {
    /**
     * Platform hook that rebuilds an Offer from a Parcel through the protected constructor and
     * creates arrays for typed Parcel reads.
     */
    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
    /**
     * Each key matches its field name exactly, including the upper-case ID in campaignID, so a
     * JSON key spelled campaignId would not bind and would be skipped as unknown.
     */
    @JsonProperty("name")
    private String name;
    @JsonProperty("issue")
    private String issue;
    @JsonProperty("group")
    private String group;
    @JsonProperty("interactionId")
    private String interactionId;
    /**
     * A primitive, so an offer whose JSON has no rank reads as 0 rather than null.
     */
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("treatment")
    private String treatment;
    @JsonProperty("campaignID")
    private String campaignID;
    @JsonProperty("action")
    private String action;
    @JsonProperty("subAction")
    private String subAction;
    @JsonProperty("typeOfTreatment")
    private String typeOfTreatment;
    @JsonProperty("appTitle")
    private String appTitle;
    @JsonProperty("appText")
    private String appText;
    @JsonProperty("appCtaAccept")
    private String appCtaAccept;
    @JsonProperty("appImage")
    private String appImage;
    @JsonProperty("appDisclaimer")
    private String appDisclaimer;

    /**
     * Needed by Jackson, which creates the instance first and then sets each annotated field.
     */
    public Offer() {
        //Empty
    }

    /**
     * Reads back in writeToParcel's order. rank is the only int, fifth in line, and any mismatch
     * would shift every later value into the wrong field.
     */
    protected Offer(Parcel in) {
        name = in.readString();
        issue = in.readString();
        group = in.readString();
        interactionId = in.readString();
        rank = in.readInt();
        treatment = in.readString();
        campaignID = in.readString();
        action = in.readString();
        subAction = in.readString();
        typeOfTreatment = in.readString();
        appTitle = in.readString();
        appText = in.readString();
        appCtaAccept = in.readString();
        appImage = in.readString();
        appDisclaimer = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getCampaignID() {
        return campaignID;
    }

    public void setCampaignID(String campaignID) {
        this.campaignID = campaignID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSubAction() {
        return subAction;
    }

    public void setSubAction(String subAction) {
        this.subAction = subAction;
    }

    public String getTypeOfTreatment() {
        return typeOfTreatment;
    }

    public void setTypeOfTreatment(String typeOfTreatment) {
        this.typeOfTreatment = typeOfTreatment;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppText() {
        return appText;
    }

    public void setAppText(String appText) {
        this.appText = appText;
    }

    public String getAppCtaAccept() {
        return appCtaAccept;
    }

    public void setAppCtaAccept(String appCtaAccept) {
        this.appCtaAccept = appCtaAccept;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppDisclaimer() {
        return appDisclaimer;
    }

    public void setAppDisclaimer(String appDisclaimer) {
        this.appDisclaimer = appDisclaimer;
    }

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format the Parcel constructor reads, so a new field must be added at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(issue);
        dest.writeString(group);
        dest.writeString(interactionId);
        // Paired with readInt in the constructor; writing it any other way would misalign every
        // string after it.
        dest.writeInt(rank);
        dest.writeString(treatment);
        dest.writeString(campaignID);
        dest.writeString(action);
        dest.writeString(subAction);
        dest.writeString(typeOfTreatment);
        dest.writeString(appTitle);
        dest.writeString(appText);
        dest.writeString(appCtaAccept);
        dest.writeString(appImage);
        dest.writeString(appDisclaimer);
    }
}
